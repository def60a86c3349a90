/*
 * Shows a full-width placeholder page made of a hint image and an optional action button, with the
 * look chosen by a Type value. Callers pick the look with setType or setHintImg. Sizing runs on
 * the first layout pass or when setViewHeight is called; both set haveSetDefaultParam, so the
 * first-layout margin setup runs only if setViewHeight has not already run. setImageViewWH scales
 * the hint image to mWidth and scales the button by the same ratio. Button taps go, by the current
 * Type, to login, class joining or a reload listener that the caller supplies.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.LoginForPhoneActivity;
import com.ralrinex.msx.tab_set.activity.TabMySchoolActivity;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.bitmap.BitmapScale;

public class CommonNoticeView extends RelativeLayout {
    private float mWidth;        /** 提示图片的显示宽度（屏幕宽度的65%） **/

    /**
     * Set by the first onLayout or by either setViewHeight and never cleared, so the default 13%
     * margin is applied at most once.
     */
    private boolean haveSetDefaultParam = false; // 是否已经设置了默认的一些参数
    private Context mContext;
    /**
     * Starts true, so the button is shown unless setIsNeedBtn(false) is called before sizing runs.
     */
    private boolean mNeedNotBtn; // 是否需要按钮

    private RelativeLayout mRlParent; // 父布局
    private ImageView mIvInfo, mIvBtn; // 信息、和按钮
    private Type mType; // 空布局的类型
    private CommonNoticeView.ClickReloadListener mClickReloadListener;

    public CommonNoticeView(Context context) {
        this(context, null);
    }

    public CommonNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNeedNotBtn = true;
        mContext = context;
        init();
    }

    public interface ClickReloadListener {
        void reloadRequest();
    }

    public void setmClickReloadListener(ClickReloadListener mClickReloadListener) {
        this.mClickReloadListener = mClickReloadListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first pass sets the margin, because setting the child's layout params requests
        // another layout, and each such pass would otherwise redo the setup. For example, a height
        // of 1000 px gives a top margin of 130 px.
        if (!haveSetDefaultParam) {
            haveSetDefaultParam = true;
            // 首次布局时将父布局的MarginTop设为控件高度的13%
            RelativeLayout.LayoutParams params = (LayoutParams) mRlParent.getLayoutParams();
            params.setMargins(0, (int) (getHeight() * 0.13f), 0, 0);
            mRlParent.setLayoutParams(params);
            // mType must already be set by setType or setHintImg, since setImageViewWH switches on
            // it.
            setImageViewWH();
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Inflates the layout into this view itself, so the findViewById lookups below search its
        // children.
        View.inflate(mContext, R.layout.view_common_notice, this);

        mWidth = UtilMethod.getScreenWidth(mContext) / 100 * 65;
        mRlParent = (RelativeLayout) findViewById(R.id.rl_notice_parent);
        mIvInfo = (ImageView) findViewById(R.id.iv_notice_info);
        mIvBtn = (ImageView) findViewById(R.id.iv_notice_button);
        mIvBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // BLANK has no case here, so a tap with that type does nothing. NONET does nothing
                // either unless a reload listener was set.
                if (!UtilMethod.isFastDoubleClick()) { // 忽略快速重复点击
                    switch (mType) {
                        case NOLOGIN: // 登陆
                            LoginForPhoneActivity.launch(mContext);
                            break;
                        case NOCLASS: // 加入班级
                            TabMySchoolActivity.launchActivity(mContext);
                            break;
                        case NONET: // 重新连接
                            if(mClickReloadListener != null) {
                                mClickReloadListener.reloadRequest();
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * 设置空布局的类型(会对图片重新赋值)
     *
     * @param type 空布局类型
     */
    public void setType(Type type) {
        // Stored before the switch so that later sizing and button taps follow this type.
        mType = type;
        // 设置空数据页面的提示图片和按钮
        switch (type) {
            case NOLOGIN: // 没有登陆
                mIvInfo.setVisibility(View.VISIBLE);
                mIvBtn.setVisibility(View.VISIBLE);
                Bitmap mBitmapMSDL = BitmapScale.ReadBitmapById(mContext, R.drawable.none_ch_msdl);
                mIvInfo.setImageBitmap(mBitmapMSDL);
                mIvBtn.setImageResource(R.drawable.btn_msdl);
                break;
            case NOCLASS: // 没有绑定班级
                mIvInfo.setVisibility(View.VISIBLE);
                mIvBtn.setVisibility(View.VISIBLE);
                Bitmap mBitmapMSBD = BitmapScale.ReadBitmapById(mContext, R.drawable.none_ch_msbd);
                mIvInfo.setImageBitmap(mBitmapMSBD);
                mIvBtn.setImageResource(R.drawable.btn_msjr);
                break;
            case NONET: // 没有网络
                mIvInfo.setVisibility(View.VISIBLE);
                mIvBtn.setVisibility(View.VISIBLE);
                Bitmap mBitmapNULL = BitmapScale.ReadBitmapById(mContext, R.drawable.none_wl_null);
                mIvInfo.setImageBitmap(mBitmapNULL);
                mIvBtn.setImageResource(R.drawable.btn_reload);
                break;
            case BLANK: // 空白布局
                // BLANK hides both views, and setImageViewWH also keeps the button hidden for this
                // type.
                mIvInfo.setVisibility(View.GONE);
                mIvBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 指定布局的类型及提示图片
     *
     * @param imgReSource 外部指定的提示图片资源
     * @param type        控件类型
     */
    public void setHintImg(@DrawableRes int imgReSource, Type type) {
        // Only the hint image changes; visibility and the button image stay as the last setType
        // left them. setImageViewWH still sizes the image from the type's built-in drawable, not
        // from imgReSource.
        mType = type;
        mIvInfo.setImageResource(imgReSource);
    }

    /**
     * 设置是否需要隐藏空布局中的按钮
     *
     * @param isNeedBtn false为需要隐藏按钮（默认显示）
     */
    public void setIsNeedBtn(boolean isNeedBtn) {
        // Takes effect at the next setImageViewWH call, made by the first onLayout or by
        // setViewHeight; false hides the button.
        mNeedNotBtn = isNeedBtn;
    }

    /**
     * 设置 空数据页面Layout 的宽高（宽度强制为屏幕宽度）
     */
    public void setViewHeight(int viewHeight) {
        // Setting the flag first stops the first onLayout from replacing this margin with its own
        // 13% value.
        haveSetDefaultParam = true;
        // 重新设置View布局参数(设置了宽高和父布局的MarginTop)
        RelativeLayout.LayoutParams params = new LayoutParams(UtilMethod.getScreenWH(getContext())[0], viewHeight);
        setLayoutParams(params);
        RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) mRlParent.getLayoutParams();
        // Integer division runs before the multiply, so a height of 850 gives 8 * 13 = 104 px
        // rather than 110.
        pl.setMargins(0, (viewHeight / 100) * 13, 0, 0);
        mRlParent.setLayoutParams(pl);
        setImageViewWH();
    }

    /**
     * 设置 空数据页面Layout 的宽高及MarginTop（宽度强制为屏幕宽度）
     */
    public void setViewHeight(int viewHeight, int marginTop) {
        haveSetDefaultParam = true;
        // 重新设置View布局参数(设置了宽高和父布局的MarginTop)
        RelativeLayout.LayoutParams params = new LayoutParams(UtilMethod.getScreenWH(getContext())[0], viewHeight);
        setLayoutParams(params);
        RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) mRlParent.getLayoutParams();
        // The margin is used exactly as given, instead of as a share of the height.
        pl.setMargins(0, marginTop, 0, 0);
        mRlParent.setLayoutParams(pl);
        setImageViewWH();
    }

    /**
     * 按图片尺寸设置提示图片和按钮的宽高
     */
    private void setImageViewWH() {
        int[] mImageWH = new int[2];
        switch (mType) {
            case NOLOGIN: // 没有登陆
                mImageWH = BitMapUtil.getBitmapWH(mContext, R.drawable.none_ch_msdl);
                break;
            case NOCLASS: // 没有绑定班级
                mImageWH = BitMapUtil.getBitmapWH(mContext, R.drawable.none_ch_msbd);
                break;
            case NONET: // 服务器异常或没有网络
                mImageWH = BitMapUtil.getBitmapWH(mContext, R.drawable.none_wl_null);
                break;
            case BLANK: // 空白布局
                // BLANK measures the login hint image, even though the image is hidden for that
                // type.
                mImageWH = BitMapUtil.getBitmapWH(mContext, R.drawable.none_ch_msdl);
                break;
        }
        float mImageWidth = mImageWH[0];
        float mImageHeight = mImageWH[1];
        // Worked example: mWidth 702 with a 540 x 400 image gives a scale of 1.3, so the hint view
        // becomes 702 x 520.
        float mScaleScale = mWidth / mImageWidth;
        float mShowHeight = mScaleScale * mImageHeight;
        RelativeLayout.LayoutParams params = (LayoutParams) mIvInfo.getLayoutParams();
        params.width = (int) mWidth;
        params.height = (int) mShowHeight;
        mIvInfo.setLayoutParams(params);

        // The button is hidden when setIsNeedBtn(false) was called or the type is BLANK.
        if (!mNeedNotBtn || mType == Type.BLANK) {
            mIvBtn.setVisibility(View.GONE);
        } else {
            mIvBtn.setVisibility(View.VISIBLE);
            // 按钮按提示图片相同的比例缩放
            if (mType != Type.NONET) { // 网络出错 按钮随意
                int[] wh = BitMapUtil.getBitmapWH(mContext, R.drawable.btn_msjr_dow);
                float mSetBtnWidth = wh[0];
                float mSetBtnHeight = wh[1];
                float mNeboWidth = mSetBtnWidth * mScaleScale;// 最终的按钮的宽度
                float mNeboHeight = mSetBtnHeight * mScaleScale;// 最终的按钮的高度
                RelativeLayout.LayoutParams lp = (LayoutParams) mIvBtn.getLayoutParams();
                lp.width = (int) mNeboWidth;
                lp.height = (int) mNeboHeight;
                mIvBtn.setLayoutParams(lp);
            }
        }
    }

    /**
     * 空数据页面提示的类型
     * 1.NOLOGIN:没有登陆，有登陆按钮，跳转登陆页面
     * 2.NOCLASS:没有绑定班级，有加入班级按钮，跳转加入班级子页面
     * 3.NONET:服务器异常或没有网络，有重新加载按钮，重新请求该页数据
     * 4.BLANK:空白布局，没有任何控件
     */
    public static enum Type {
        NOLOGIN, NOCLASS, NONET, BLANK
    }
}
