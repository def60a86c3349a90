/*
 * A header view for the pull-to-refresh layout that shows a status text, a last-update time and an
 * image that animates while loading. It inflates its layout once in the constructor and then
 * responds to the layout's UI callbacks. Prepare and complete reset the texts, begin starts the
 * frame animation, and a position change swaps in the release prompt once the pull percent passes
 * 1. The pull mode picks refresh wording for down and load-more wording for up, and in up mode the
 * texts also depend on the mode of the layout given to setPtrFrameLayout. An optional listener is
 * told to show all items when a load-more pull is prepared and to hide them when the position
 * returns to zero.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * @desc 下拉刷新的自定义header
 */
public class PullToRefreshHeaderViewForYjy extends RelativeLayout implements
        PtrUIHandler {

    // 刷新句柄
    PtrFrameLayout mPFL;

    // 更新成功的时间
    private long laseUpdateTime = 0;
    // 拉动的是下拉还是上拉,默认为下拉
    private int pullMode = PULL_DOWN;

    /**
     * Lets the position callback change the prompt only once per pull; it is cleared when the
     * prompt changes and set again in onUIReset.
     */
    private boolean isFirstToViewH = true;

    /**
     * These are the values for setPullMode; any other value makes the mode branches leave the
     * texts unchanged.
     */
    public static final int PULL_DOWN = 0;
    public static final int PULL_UP = 1;

    private TextView v_msx_pull_header_TV;
    private TextView v_msx_pull_sub_TV;
    private ImageView v_msx_pull_IV;

    public PullToRefreshHeaderViewForYjy(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshHeaderViewForYjy(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullToRefreshHeaderViewForYjy(Context context, AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置拉动模式
     */
    public void setPullMode(int mode) {
        // Up mode hides the sub text, which shows the last-update time, and down mode shows it
        // again.
        pullMode = mode;
        if (pullMode == PULL_DOWN) {
            v_msx_pull_sub_TV.setVisibility(View.VISIBLE);
        } else if (pullMode == PULL_UP) {
            v_msx_pull_sub_TV.setVisibility(View.GONE);
        }
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the root's own layout params are ignored, and it is then
        // added centred at wrap-content size.
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_pull_to_refresh_header, null);
        v_msx_pull_header_TV = (TextView) view
                .findViewById(R.id.v_msx_pull_header_TV);
        v_msx_pull_sub_TV = (TextView) view
                .findViewById(R.id.v_msx_pull_sub_TV);
        v_msx_pull_IV = (ImageView) view
                .findViewById(R.id.v_msx_pull_IV);
        // This runs in the default down mode, so mPFL, which is still null here, is never read.
        resetPullToRefreshView();
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(CENTER_IN_PARENT);
        addView(view, rlp);
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        LogUtil.i("PullToRefreshHeaderView", "onUIReset");
        isFirstToViewH = true;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        LogUtil.i("PullToRefreshHeaderView", "onUIRefreshPrepare");
        // In up mode the mode of mPFL is copied onto the callback's layout, and for load-more the
        // listener is also asked to show all items.
        if (pullMode == PULL_UP) {
            if (mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH)) {
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
            } else if (mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)) {
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
                if (onUpdateItemListener != null) {
                    onUpdateItemListener.onShowAllItemListener();
                }
            } else {
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
        resetPullToRefreshView();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        LogUtil.i("PullToRefreshHeaderView", "onUIRefreshBegin");
        loadingPullToRefreshView();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        LogUtil.i("PullToRefreshHeaderView", "onUIRefreshComplete");
        resetPullToRefreshView();
        // The time is recorded after the reset, so the text shows the previous update until the
        // next reset reads this new value.
        laseUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout,
                                   boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
        if (isFirstToViewH) {
            // A percent above 1, such as 1.2, switches the prompt and clears the flag, while 0.8
            // changes nothing.
            if (mPtrIndicator.getCurrentPercent() > 1) {
                isFirstToViewH = false;
                if (pullMode == PULL_DOWN) {
                    v_msx_pull_header_TV.setText("松开马上刷新");
                } else if (pullMode == PULL_UP) {
                    if (mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH) || mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)) {
                        v_msx_pull_header_TV.setText("松开马上加载");
                    } else {
                        v_msx_pull_header_TV.setText("没有更多");
                    }
                }
            } else if (mPtrIndicator.getCurrentPercent() == 0){
                if (onUpdateItemListener != null) {
                    onUpdateItemListener.onGoneAllItemListener();
                }
            }
        }
    }

    /**
     * mPFL 可刷新的控件
     */
    public void setPtrFrameLayout(PtrFrameLayout pfl) {
        // Must be called before any up-mode callback, because the up-mode branches call
        // mPFL.getMode().
        mPFL = pfl;
    }

    private void resetPullToRefreshView() {
        // Puts back the static pull image, replacing any animation drawable set while loading.
        v_msx_pull_IV.setImageResource(R.drawable.yjy_ani_pull_img);
        if (pullMode == PULL_DOWN) {
            v_msx_pull_header_TV.setText("下拉可刷新");
        } else if (pullMode == PULL_UP){
            if (mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH) || mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)) {
                v_msx_pull_header_TV.setText("上拉可加载");
            } else {
                v_msx_pull_header_TV.setText("没有更多");
            }
        }
        // The sub text is always refreshed with the formatted last-update time, even while it is
        // hidden in up mode.
        v_msx_pull_sub_TV.setText(UtilMethod.parseTime(laseUpdateTime));
    }

    private void loadingPullToRefreshView() {
        if (pullMode == PULL_DOWN) {
            v_msx_pull_IV.setImageResource(R.drawable.ani_pull_img_array);
            // The drawable is read back as an AnimationDrawable and started so its frames play.
            AnimationDrawable ad = (AnimationDrawable) v_msx_pull_IV.getDrawable();// 获取动画帧
            ad.start();
            v_msx_pull_header_TV.setText("正在刷新......");
        } else if (pullMode == PULL_UP) {
            if (mPFL.getMode().equals(PtrFrameLayout.Mode.BOTH) || mPFL.getMode().equals(PtrFrameLayout.Mode.LOAD_MORE)) {
                v_msx_pull_IV.setImageResource(R.drawable.ani_pull_img_array);
                AnimationDrawable ad = (AnimationDrawable) v_msx_pull_IV.getDrawable();// 获取动画帧
                ad.start();
                v_msx_pull_header_TV.setText("正在加载......");
            } else {
                v_msx_pull_header_TV.setText("没有更多");
            }
        }
    }

    /**
     * 显示所有Item
     */
    public void setOnUpdateItemListener(OnUpdateItemListener mOnPositiveListener) {
        // The listener is optional, and each call site checks it for null before using it.
        this.onUpdateItemListener = mOnPositiveListener;
    }

    private OnUpdateItemListener onUpdateItemListener;

    /**
     * onShowAllItemListener fires when a load-more pull is prepared, and onGoneAllItemListener
     * fires when the header position is back at zero.
     */
    public interface OnUpdateItemListener {
        public void onShowAllItemListener();

        public void onGoneAllItemListener();
    }
}
