/*
 * Shows one image in a pinch-zoom view, taking its url from the fragment arguments set by
 * newInstance and read back in onCreate. onCreateView inflates the layout and wraps the ImageView
 * in a PhotoViewAttacher, and onActivityCreated then starts the load through the shared
 * ImageLoader. The load listener works on the views and attacher from onCreateView, so that method
 * has to run first. While loading, a progress bar shows; a failure shows a toast and a fallback
 * drawable.
 */
package com.ralrinex.msx.util.activity.browse_images;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peldevo.msx.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable image of BrowseImagesActivity, loaded from its url; a tap closes the viewer.
 * Same page as MarkedImageDetailFragment, without marks.
 */
public class ImageDetailFragment extends Fragment {
    private String mImageUrl;
    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // The url goes into the arguments bundle, which the framework hands back when it recreates
        // the fragment, so onCreate can read it again.
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the url stays null and the loader gets a null uri.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The marked-image layout is reused, so it must hold the ids image and loading.
        View v = inflater.inflate(R.layout.fragment_marked_image_detail, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                // A tap on the photo releases the attacher and closes the whole host activity.
                mAttacher.cleanup();
                getActivity().finish();
            }

            // Part of the listener in newer PhotoView versions (MarkedImageDetailFragment
            // overrides it); nothing happens on a tap beside the photo.
            public void onOutsidePhotoTap() {

            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Each listed failure type picks its own message; any other type reaches the
                // default branch and leaves the message null.
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                    default:
                        break;
                }
                // The load can end after the fragment has left its activity, so the toast is shown
                // only while an activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                mImageView.setImageResource(R.drawable.image_loadfail);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                // The attacher is told to recompute its zoom bounds for the new bitmap, or it
                // keeps the bounds of the earlier drawable.
                mAttacher.update();
            }
        });
    }
}
