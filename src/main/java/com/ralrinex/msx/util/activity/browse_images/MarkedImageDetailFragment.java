/*
 * Shows one downloaded image with marks painted over it, and lets the host switch between a plain
 * and a marked copy. newInstance packs the mark bean and a has-marks flag into the arguments, and
 * onCreate reads them back. onActivityCreated starts the download through ImageLoader; on success,
 * drawAreas outlines "area" marks to form mBitmap, and when marks are wanted drawMarks adds shapes
 * and icons onto a second copy, mMarkedBitmap. showImageMarks and the load callback share mCurShow
 * and mWillShow, so a toggle made before loading finishes still takes effect. onDestroyView
 * recycles both copies.
 */
package com.ralrinex.msx.util.activity.browse_images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralrinex.msx.tab_yjy.bean.JsMarkBean;
import com.ralrinex.msx.tab_yjy.bean.JsMarkItemBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitmapScale;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MarkedImageDetailFragment extends Fragment {
    /**
     * Values for mCurShow and mWillShow: 1 means mBitmap (areas only), 2 means mMarkedBitmap (all
     * marks).
     */
    private final int SHOW_RESOURCE_IMAGE = 1;
    private final int SHOW_MARKED_IMAGE = 2;

    private JsMarkBean mMarkBean;
    private boolean mHasMarks = false;

    private Bitmap mBitmap;
    private Bitmap mMarkedBitmap;
    /**
     * The copy now set on the image view; it changes only once that copy has actually been set.
     */
    private int mCurShow;
    /**
     * The copy last requested by showImageMarks; it may run ahead of mCurShow while the bitmaps
     * are still null.
     */
    private int mWillShow;
    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;

    /**
     * The bean goes into the arguments as a Serializable, so it is restored with the fragment and
     * read back in onCreate under the same keys.
     */
    public static MarkedImageDetailFragment newInstance(JsMarkBean markBean, boolean hasMarks) {
        final MarkedImageDetailFragment f = new MarkedImageDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable("MarkBean", markBean);
        args.putBoolean("HasMarks", hasMarks);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the bean stays null and onActivityCreated loads nothing; mHasMarks
        // then stays false.
        final Bundle bundle = getArguments();
        if (null != bundle) {
            mMarkBean = (JsMarkBean) bundle.getSerializable("MarkBean");
            mHasMarks = bundle.getBoolean("HasMarks");
        }

        //Default
        mCurShow = SHOW_RESOURCE_IMAGE;
        // A new fragment shows the area-only copy first and expects to switch to the marked copy
        // once it exists.
        mWillShow = SHOW_MARKED_IMAGE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_marked_image_detail, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);

        // Any tap on the photo releases the attacher and closes the whole host activity.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                mAttacher.cleanup();
                getActivity().finish();
            }

            public void onOutsidePhotoTap() {

            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both copies are recycled here and set to null, so a later onActivityCreated sees no
        // bitmaps and loads again.
        if ((mBitmap != null) && (!mBitmap.isRecycled())) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if ((mMarkedBitmap != null) && (!mMarkedBitmap.isRecycled())) {
            mMarkedBitmap.recycle();
            mMarkedBitmap = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mMarkBean != null) {
            // When both copies still exist, no new download is started.
            if ((mBitmap != null) && (mMarkedBitmap != null)) {
                return;
            }

            ImageLoader.getInstance().displayImage(mMarkBean.url, mImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // The toast text is chosen by failure type; any other type leaves the message
                    // null.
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
                    // The fragment may already be detached when the callback runs, so the toast is
                    // shown only while an activity is attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                    mImageView.setImageResource(R.drawable.image_loadfail);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    // The attacher is refreshed so its zoom and pan state fit the newly loaded
                    // drawable.
                    mAttacher.update();
                    // drawAreas may recycle loadedImage and hand back a new bitmap, so loadedImage
                    // is not used again after this call.
                    mBitmap = drawAreas(loadedImage, mMarkBean);
                    // Without marks, drawMarks is never run, so mMarkedBitmap stays null and
                    // showImageMarks(true) does nothing.
                    if (!mHasMarks) {
                        mImageView.setImageBitmap(mBitmap);
                    } else {
                        mMarkedBitmap = drawMarks(mBitmap, mMarkBean);
                        // Shows the copy that the latest request asks for, including a
                        // showImageMarks call that arrived before the bitmaps were ready.
                        if (mWillShow == SHOW_RESOURCE_IMAGE) {
                            mImageView.setImageBitmap(mBitmap);
                        } else {
                            mImageView.setImageBitmap(mMarkedBitmap);
                        }
                        mCurShow = mWillShow;
                    }
                }
            });

        }
    }

    public void showImageMarks(boolean show) {
        mWillShow = (show ? SHOW_MARKED_IMAGE : SHOW_RESOURCE_IMAGE);
        // Requests that match what is already on screen do nothing. If the wanted copy is still
        // null, the method returns with only mWillShow changed, and onLoadingComplete applies that
        // request later.
        if (mWillShow != mCurShow) {
            if (mWillShow == SHOW_RESOURCE_IMAGE) {
                if (null == mBitmap) {
                    return;
                }
                mImageView.setImageBitmap(mBitmap);
            } else {
                if (null == mMarkedBitmap) {
                    return;
                }
                mImageView.setImageBitmap(mMarkedBitmap);
            }
            mCurShow = mWillShow;
        }
    }

    /**
     * Mark coordinates are fractions of the image size. For example, x = 0.25 on an 800-pixel-wide
     * image gives 200 pixels. When no mark has type "area", the input is returned unchanged.
     */
    private Bitmap drawAreas(Bitmap bitmap, JsMarkBean mMarkBean) {
        if (null == mMarkBean || mMarkBean.marks == null || mMarkBean.marks.size() == 0) {
            return bitmap;
        }

        ArrayList<JsMarkItemBean> areaMarks = new ArrayList<JsMarkItemBean>();
        for (JsMarkItemBean js : mMarkBean.marks) {
            // Marks with a null or empty type are skipped; only "area" marks are collected.
            if (js.type == null || js.type.length() == 0) {

            } else if (js.type.equals("area")) {
                areaMarks.add(js);
            }
        }

        if (areaMarks.size() == 0) {
            return bitmap;
        }

        Bitmap bm = bitmap;
        // The drawing goes onto a new bitmap of the same size and config, and the source is copied
        // in first.
        Bitmap bitmapAltered = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Canvas canvas = new Canvas(bitmapAltered);
        Paint paint = new Paint();
        canvas.drawBitmap(bm, 0, 0, paint);

        double right_Width = bm.getWidth();
        double right_Height = bm.getHeight();

        for (JsMarkItemBean js : areaMarks) {
            float x = (float) (js.x * right_Width);
            float y = (float) (js.y * right_Height);
            float bx = (float) (js.width * right_Width);
            float by = (float) (js.height * right_Height);
            // A zero size is widened to 2 pixels so a line or point mark still shows. For example,
            // height 0 on any image gives a 2-pixel-tall outline.
            if (by == 0) {
                by = 2;
            }
            if (bx == 0) {
                bx = 2;
            }

            // Each area is drawn as a 1 dp rounded outline in one fixed color, with 12-pixel
            // corner radii.
            paint.setStrokeWidth(UtilMethod.dp2px(getActivity(), 1));
            paint.setColor(Color.parseColor("#00a0ff"));
            paint.setStyle(Paint.Style.STROKE);
            RectF rect = new RectF(x, y, (x + bx), (y + by));
            canvas.drawRoundRect(rect, 12, 12, paint);
        }

        // The source bitmap is recycled once it has been copied, so callers must use only the
        // returned bitmap.
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            bm = null;
        }

        return bitmapAltered;
    }

    /**
     * Always returns a new RGB_565 copy, even when there are no marks. mMarkedBitmap is therefore never
     * the same object as mBitmap, and onDestroyView recycles them separately.
     */
    private Bitmap drawMarks(Bitmap bitmap, JsMarkBean mMarkBean) {
        Bitmap bm = bitmap;
        Bitmap bitmapAltered = bm.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(bitmapAltered);
        Paint paint = new Paint();
        canvas.drawBitmap(bm, 0, 0, paint);

        if (null == mMarkBean || mMarkBean.marks == null || mMarkBean.marks.size() <= 0) {
            return bitmapAltered;
        }

        double right_Width = bm.getWidth();
        double right_Height = bm.getHeight();

        // "area" marks and marks with an empty type are skipped, since drawAreas has already drawn
        // the areas. Types that match no branch below draw nothing.
        for (JsMarkItemBean js : mMarkBean.marks) {
            if (js.type == null || js.type.length() == 0) {

            } else if (js.type.equals("area")) {

            } else {
                float x = (float) (js.x * right_Width);
                float y = (float) (js.y * right_Height);
                float bx = (float) (js.width * right_Width);
                float by = (float) (js.height * right_Height);
                if (by == 0) {
                    by = 2;
                }
                if (bx == 0) {
                    bx = 2;
                }

                // Rectangles and circles are 2 dp red outlines; a circle is the oval inscribed in
                // the same box.
                if (js.type.equals("rectangle")) {
                    paint.setStrokeWidth(UtilMethod.dp2px(getActivity(), 2));
                    paint.setColor(Color.RED);
                    paint.setStyle(Paint.Style.STROKE);
                    RectF rect = new RectF(x, y, (x + bx), (y + by));
                    canvas.drawRoundRect(rect, 12, 12, paint);
                } else if (js.type.equals("circle")) {
                    paint.setStrokeWidth(UtilMethod.dp2px(getActivity(), 2));
                    paint.setColor(Color.RED);
                    paint.setStyle(Paint.Style.STROKE);
                    RectF rect = new RectF(x, y, (x + bx), (y + by));
                    canvas.drawOval(rect, paint);
                } else {// 其他图标
                    // Each icon type loads its own drawable; the loaded bitmap is recycled after
                    // drawing.
                    Bitmap pic = null;
                    if (js.type.equals("right")) {
                        pic = BitmapScale.ReadBitmapById(getActivity(), R.drawable.icon_right);
                    } else if (js.type.equals("error")) {
                        pic = BitmapScale.ReadBitmapById(getActivity(), R.drawable.icon_error);
                    } else if (js.type.equals("half-right")) {
                        pic = BitmapScale.ReadBitmapById(getActivity(), R.drawable.icon_halfright);
                    } else if (js.type.equals("arrow")) {
                        pic = BitmapScale.ReadBitmapById(getActivity(), R.drawable.icon_arrow);
                    }
                    if (pic != null) {
                        double rotate = js.rotate;
                        Matrix matrix = new Matrix();
                        // Negative angles are moved into range by adding 360. For example, -30
                        // becomes 330, which is the same rotation.
                        if (rotate < 0) {
                            float js_rotate = (float) (360 + rotate);// 如果角度是负数的话
                            matrix.postRotate(js_rotate);
                        } else {
                            matrix.postRotate((float) js.rotate);
                        }
                        int w = pic.getWidth();
                        int h = pic.getHeight();
                        // The box size is divided by the icon size to get the scale factors, then
                        // doubled. For example, a 40-pixel box and a 40-pixel icon give sx = 1, so
                        // the icon is drawn 80 pixels wide.
                        float sx = bx / w;
                        float sy = by / h;
                        // An icon is drawn only when both scales are positive and the anchor point
                        // is not above or left of the image.
                        if (sx > 0 && sy > 0 && x >= 0 && y >= 0) {
                            // postScale comes after postRotate, so the icon is rotated first and
                            // then scaled in image axes.
                            matrix.postScale(sx * 2, sy * 2);
                            Bitmap tmpBitmap = Bitmap.createBitmap(pic, 0, 0, pic.getWidth(), pic.getHeight(),
                                    matrix, true);
                            // The transformed icon is centred on (x, y) rather than placed with
                            // its corner there, and its temporary bitmap is recycled right after
                            // drawing.
                            canvas.drawBitmap(tmpBitmap, x - tmpBitmap.getWidth() / 2, y
                                    - tmpBitmap.getHeight() / 2, paint);
                            tmpBitmap.recycle();
                            tmpBitmap = null;
                        }
                        pic.recycle();
                        pic = null;
                    }
                }
            }
        }

        return bitmapAltered;
    }
}
