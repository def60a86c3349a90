/*
 * Displays one image read from a file path in a zoomable SubsamplingScaleImageView and forwards
 * taps on it to a listener. Landscape pictures are scaled to the screen width, portrait or square
 * ones to the screen height, keeping the aspect ratio. newInstance stores the path in the
 * arguments, and onCreate reads it back. onCreateView inflates the layout first, then
 * onActivityCreated binds the image view through CreatedView and loads the bitmap.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;

public class WeekExerAnswerPictureFragment extends BaseFragment implements View.OnClickListener{
    private String bitmapPath;
    private int mWidth;
    private int mHeight;

    View view;
    private int ImgViewHeight;
    private SubsamplingScaleImageView mScaleImageView;

    /**
     * Plain field set by the host after newInstance; it is not kept in the arguments, so onClick
     * checks it for null.
     */
    private OnFragmentInteractionListener onFragmentInteractionListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args!=null){
            bitmapPath = args.getString("bitmapPath");
        }
    }

    public static WeekExerAnswerPictureFragment newInstance(String bitmapPath) {
        WeekExerAnswerPictureFragment newFragment = new WeekExerAnswerPictureFragment();
        Bundle bundle=new Bundle();
        bundle.putString("bitmapPath", bitmapPath);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    boolean isScaleType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_weekexer_answer_picture, null);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CreatedView();

        // The full image is loaded first, and its width and height decide which branch below sets
        // the target size.
        Bitmap bitmap = BitMapUtil.readSDCardImg(getContext(), bitmapPath);

        int mImgWidth =bitmap.getWidth();
        int mImgHeight = bitmap.getHeight();

        /** 横图按屏幕宽度、竖图按屏幕高度等比缩放 */
        if(mImgWidth > mImgHeight) {
            // Example: a 2000x1000 image on a screen whose width (index 0) is 1080 gives f = 0.54
            // and a 1080x540 target. A square image takes the else branch.
            float f = (float) UtilMethod.getScreenWH(getActivity())[0] / mImgWidth;
            mHeight = (int) (mImgHeight * f);
            mWidth = UtilMethod.getScreenWH(getActivity())[0];
        } else {
            // Example: a 1000x2000 image with a screen height (index 1) of 1920 gives f = 0.96 and
            // a 960x1920 target.
            float f = (float) UtilMethod.getScreenWH(getActivity())[1] / mImgHeight;
            mHeight = UtilMethod.getScreenWH(getActivity())[1];
            mWidth = (int) (mImgWidth * f);
        }

        //缩放图片大小
        bitmap = zoomImg(bitmap, mWidth, mHeight);

        //加载图片
        mScaleImageView.setImage(ImageSource.bitmap(bitmap));

        // CENTER_INSIDE makes the smallest zoom level the one that fits the whole image inside the
        // view.
        mScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
    }

    @Override
    protected void initView() {

    }

    private void CreatedView() {
        mScaleImageView = view.findViewById(R.id.imageView);
        mScaleImageView.setOnClickListener(this);
    }

    //缩放图片到任意的大小
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        // The width and height factors are independent, so the result is exactly newWidth x
        // newHeight. The aspect ratio only holds when the caller passes proportional sizes, as
        // onActivityCreated does.
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Example: 2000x1000 scaled to 1080x540 gives 0.54 on both axes; the true flag below turns
        // on filtering when resampling.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    public void setOnFragmentInteractionListener(OnFragmentInteractionListener onFragmentInteractionListener) {
        this.onFragmentInteractionListener = onFragmentInteractionListener;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                // When no host has registered a listener, a tap does nothing.
                if (onFragmentInteractionListener != null) {
                    onFragmentInteractionListener.onFragmentInteraction();
                }
                break;
        }
    }
}
