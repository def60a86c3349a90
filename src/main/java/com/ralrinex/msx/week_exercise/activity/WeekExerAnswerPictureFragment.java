/*
 * Loads a picture from the path given in the fragment arguments, scales it to the screen and shows
 * it in a zoomable image view, passing taps on it to a listener. newInstance stores the path and
 * onCreate reads it back. onCreateView inflates the layout, and onActivityCreated binds the view
 * before it decodes and sets the image, so the view must exist before the bitmap step runs.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public class WeekExerAnswerPictureFragment extends BaseFragment implements View.OnClickListener {

    private String bitmapPath;
    private SubsamplingScaleImageView mScaleImageView;

    private OnFragmentInteractionListener onFragmentInteractionListener;

    View view;

    private int mWidth;
    private int mHeight;
    private int ImgViewHeight;

    boolean isScaleType;

    public WeekExerAnswerPictureFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bitmapPath = bundle.getString("bitmapPath");
        }

    }


    /**
     * Use this factory rather than the constructor. The path travels in the arguments bundle under
     * "bitmapPath", which onCreate reads back, so the path survives when the system recreates the
     * fragment.
     */
    public static WeekExerAnswerPictureFragment newInstance(String bitmapPath) {
        WeekExerAnswerPictureFragment fragment = new WeekExerAnswerPictureFragment();
        Bundle args = new Bundle();
        args.putString("bitmapPath", bitmapPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_weekexer_answer_picture, null);
        return view;
    }

        @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CreatedView();

        Bitmap bitmap = BitMapUtil.readSDCardImg(getContext(), bitmapPath);
        final int mImgWidth = bitmap.getWidth();
        final int mImgHeight = bitmap.getHeight();
        // Wider images are fitted to the screen width and all others to the screen height, keeping
        // the aspect ratio; index 0 of getScreenWH is used as width and index 1 as height. A
        // 2000x1000 image on a 1080-wide screen gets rate 0.54 and becomes 1080x540. A 1000x2000
        // image on a 1920-high screen gets 0.96 and becomes 960x1920. Square images take the
        // height branch.
        if (mImgWidth > mImgHeight) {
            float mScaleRate = (float) UtilMethod.getScreenWH(getActivity())[0] / mImgWidth;
            mHeight = (int) (mImgHeight * mScaleRate);
            mWidth = UtilMethod.getScreenWH(getActivity())[0];

        } else {
            float mScaleRate = (float) UtilMethod.getScreenWH(getActivity())[1] / mImgHeight;
            mHeight = UtilMethod.getScreenWH(getActivity())[1];
            mWidth = (int) (mImgWidth * mScaleRate);
        }
            bitmap = zoomImg(bitmap, mWidth, mHeight);
            mScaleImageView.setImage(ImageSource.bitmap(bitmap));
            mScaleImageView.setMinimumScaleType(1);

    }

    @Override
    protected void initView() {

    }



    private void CreatedView() {
        mScaleImageView = (SubsamplingScaleImageView)view.findViewById(R.id.imageView);
        mScaleImageView.setOnClickListener(this);
    }


    /**
     * Scales each axis separately, so the result is exactly newWidth by newHeight and is stretched
     * if the two ratios differ. For 2000x1000 to 1080x540, both factors are 0.54. The final true
     * argument turns on filtering for a smoother result.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    public void setOnFragmentInteractionListener(OnFragmentInteractionListener listener) {
        onFragmentInteractionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the picture view's id is handled, and a tap does nothing while no listener is set.
        switch (v.getId()) {
            case R.id.imageView:
                if (onFragmentInteractionListener != null) {
                    onFragmentInteractionListener.onFragmentInteraction();
                }
                break;
        }
    }

    /**
     * Notified when the picture in this fragment is clicked.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
