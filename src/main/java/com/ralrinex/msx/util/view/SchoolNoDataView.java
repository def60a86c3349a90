/*
 * Fills the space below the page chrome with a single placeholder image. At construction it sets
 * its own size to the screen width by the screen height minus the status bar and 132 dp, and
 * setViewHeight later swaps in a shorter height that takes off 204 dp. setImage frees any bitmap
 * held as the image view's background before it shows a scaled bitmap from a resource.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitmapScale;

/**
 * 信息展示
 * 存在于学校页面中的这种
 * 缺省页
 */

public class SchoolNoDataView extends RelativeLayout {

    private ImageView mIv;
    private Context mContext;

    public SchoolNoDataView(Context context) {
        this(context, null);
    }

    public SchoolNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    } public SchoolNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * The background is cleared before its bitmap is recycled, so the view never draws a recycled
     * bitmap. The new bitmap goes in as the image content, not the background, so a later call
     * recycles only a background bitmap.
     */
    public void setImage(@DrawableRes int resId){


        BitmapDrawable bitmapDrawable = (BitmapDrawable) mIv.getBackground();
        if(bitmapDrawable!=null){
            Bitmap hisBitmap = bitmapDrawable.getBitmap();
            mIv.setBackgroundResource(0);
            if (!hisBitmap.isRecycled()) {
                hisBitmap.recycle();
            }
        }

        Bitmap bitmap = BitmapScale.ReadBitmapById(mContext,resId);
        mIv.setImageBitmap(bitmap);
    }

    private void init() {

        View.inflate(mContext, R.layout.activity_tab_mark_home_null, this);

        // For example, a 1920 px screen, a 72 px status bar and 396 px for 132 dp give a height of
        // 1452 px.
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(UtilMethod.getScreenWH(getContext())[0],
                UtilMethod.getScreenWH(getContext())[1]- UtilMethod.getStatusBarHeight(getContext())-UtilMethod.dp2px(getContext(), 132));
        setLayoutParams(params1);
        mIv = (ImageView) findViewById(R.id.v_null_IV);
    }

    /**
     * Takes off 204 dp instead of 132 dp, so this view is 72 dp shorter than the initial height.
     */
    public void setViewHeight(){
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(UtilMethod.getScreenWH(getContext())[0],
                UtilMethod.getScreenWH(getContext())[1]- UtilMethod.getStatusBarHeight(getContext())-UtilMethod.dp2px(getContext(), 204));
        setLayoutParams(params1);
    }
}
