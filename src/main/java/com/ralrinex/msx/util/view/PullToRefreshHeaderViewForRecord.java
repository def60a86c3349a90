/*
 * A header for an ultra-pull-to-refresh PtrFrameLayout that swaps its icon and prompt text as the
 * frame reports each pull stage, for either a top pull (refresh) or a bottom pull (load more). The
 * frame's callbacks run in the order prepare, position changes, begin, complete and reset;
 * together they drive resetPullToRefreshView, loadingPullToRefreshView and the one-shot
 * isFirstToViewH flag. In bottom mode the texts and the frame mode come from the PtrFrameLayout
 * set through setPtrFrameLayout. Show and hide signals for a top button go to an optional
 * OnUpdateItemListener.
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
import in.srain.cube.views.ptr.PtrFrameLayout.Mode;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Starts INVISIBLE and only becomes visible when a pull is prepared.
 */
public class PullToRefreshHeaderViewForRecord extends RelativeLayout implements PtrUIHandler {
    public static final int PULL_DOWN = 0;
    public static final int PULL_UP = 1;

    private TextView v_msx_pull_header_TV, v_msx_pull_sub_TV;
    private ImageView v_msx_pull_IV;
    /**
     * Time of the last completed refresh, shown in the sub text; stays 0 until the first
     * completion.
     */
    private long laseUpdateTime = 0;
    private int pullMode = PULL_DOWN;
    private boolean isFirstToViewH = true;

    public PullToRefreshHeaderViewForRecord(Context context) {
        super(context);

        initView(context);
    }

    public PullToRefreshHeaderViewForRecord(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public PullToRefreshHeaderViewForRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * @param pullMode
     *            0 为顶部， 1 为底部
     */
    public void setPullMode(int pullMode) {
        // Only PULL_DOWN shows the last-update line; any other value leaves its visibility as it
        // was.
        this.pullMode = pullMode;
        if (this.pullMode == PULL_DOWN) {
            v_msx_pull_sub_TV.setVisibility(View.VISIBLE);
        } else if (this.pullMode == PULL_UP) {
            v_msx_pull_sub_TV.setVisibility(View.GONE);
        }
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's own layout params are dropped and the params set
        // below apply instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_header, null);
        v_msx_pull_header_TV = (TextView) view.findViewById(R.id.v_msx_pull_header_TV);
        v_msx_pull_sub_TV = (TextView) view.findViewById(R.id.v_msx_pull_sub_TV);
        v_msx_pull_IV = (ImageView) view.findViewById(R.id.v_msx_pull_IV);
        // Safe before setPtrFrameLayout only because pullMode is still PULL_DOWN here, so the
        // branch that reads mPFL is skipped.
        resetPullToRefreshView();
        RelativeLayout.LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, rlp);
        setVisibility(View.INVISIBLE);
    }

    boolean isPullUp = false;

    public void setIsPullUp(boolean isUp) {
        isPullUp = isUp;
    }

    public boolean getIsPullUp() {
        return isPullUp;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        LogUtil.e("PullToRefreshHeaderView", "onUIReset");
        setVisibility(View.INVISIBLE);
        // Re-arms the one-shot threshold switch in onUIPositionChange for the next pull.
        isFirstToViewH = true;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        LogUtil.e("PullToRefreshHeaderView", "onUIRefreshPrepare");
        setVisibility(View.VISIBLE);
        // In bottom mode mPFL must already be set, since its mode is read and copied onto the
        // calling frame.
        if (pullMode == PULL_UP) {
            if (mPFL.getMode().equals(Mode.REFRESH)) {
                frame.setMode(Mode.REFRESH);
                setTopVisibility(false);
            } else if (mPFL.getMode().equals(Mode.BOTH)) {
                frame.setMode(Mode.BOTH);
                // In BOTH mode the top button is hidden only when the caller has not flagged this
                // as an upward pull.
                if (!isPullUp) {
                    setTopVisibility(false);
                }
            } else if (mPFL.getMode().equals(Mode.LOAD_MORE)) {
                frame.setMode(Mode.LOAD_MORE);
            }
        } else {
            // A top pull always clears any upward flag left by an earlier pull.
            isPullUp = false;
        }
        resetPullToRefreshView();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        LogUtil.e("PullToRefreshHeaderView", "onUIRefreshBegin");
        loadingPullToRefreshView();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        LogUtil.e("PullToRefreshHeaderView", "onUIRefreshComplete");
        resetPullToRefreshView();
        // Recorded after the reset, so the sub text keeps the previous time until the next prepare
        // resets it again.
        laseUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        LogUtil.e("PullToRefreshHeaderView",
                "onUIPositionChange_isFirstToViewH :" + isFirstToViewH + " ; isPullUp: " + isPullUp);
        // The prompt switch runs once per pull: at a percent of 1.2 the flag drops and the release
        // text is set; later moves skip it.
        if (isFirstToViewH) {
            if (ptrIndicator.getCurrentPercent() > 1) {
                isFirstToViewH = false;
                v_msx_pull_IV.setImageResource(R.drawable.ani_pull_img_0);
                if (pullMode == PULL_DOWN) {
                    v_msx_pull_header_TV.setText("松开马上刷新");
                } else if (pullMode == PULL_UP) {
                    if (mPFL.getMode().equals(Mode.BOTH) || mPFL.getMode().equals(Mode.LOAD_MORE)) { // 当底部可刷新时
                        v_msx_pull_header_TV.setText("松开马上加载");
                    } else {
                        v_msx_pull_header_TV.setText("没有更多");
                    }
                }
            } else {
                // Still at rest (percent exactly 0) before the switch, so the top button is shown
                // again.
                if (ptrIndicator.getCurrentPercent() == 0) {
                    setTopVisibility(true);
                }
            }
        } else {
            // After the switch, every move shows or hides the top button according to isPullUp.
            if (isPullUp) {
                setTopVisibility(true);
            } else {
                setTopVisibility(false);
            }
        }
    }

    /**
     * Frame whose mode decides the bottom-pull texts; it may differ from the frame passed to the
     * callbacks.
     */
    PtrFrameLayout mPFL;

    public void setPtrFrameLayout(PtrFrameLayout pfl) {
        mPFL = pfl;
    }

    private OnUpdateItemListener onUpdateItemListener;

    /**
     * Lets the host show or hide its own top button as the pull changes.
     */
    public static interface OnUpdateItemListener {
        public void
                onShowTopListener(); // 显示顶部按钮

        public void onGoneTopListener();
    }

    private void resetPullToRefreshView() {
        v_msx_pull_IV.setImageResource(R.drawable.yjy_ani_pull_img);
        if (pullMode == PULL_DOWN) {
            v_msx_pull_header_TV.setText("下拉可刷新");
        } else if (pullMode == PULL_UP) {
            // 当底部可刷新时
            if (mPFL.getMode().equals(Mode.BOTH) || mPFL.getMode().equals(Mode.LOAD_MORE)) {
                v_msx_pull_header_TV.setText("上拉可加载");
            } else {
                v_msx_pull_header_TV.setText("没有更多");
            }
        }
        // The last-update line is rebuilt on each reset, even when it is hidden in bottom mode.
        v_msx_pull_sub_TV.setText(UtilMethod.parseTime(laseUpdateTime));
    }

    private void loadingPullToRefreshView() {
        if (pullMode == PULL_DOWN) {
            v_msx_pull_IV.setImageResource(R.drawable.ani_pull_img_array);
            ((AnimationDrawable) v_msx_pull_IV.getDrawable()).start();
            v_msx_pull_header_TV.setText("正在刷新......");
        } else if (pullMode == PULL_UP) {
            // 当底部可刷新时
            if (mPFL.getMode().equals(Mode.BOTH) || mPFL.getMode().equals(Mode.LOAD_MORE)) {
                v_msx_pull_IV.setImageResource(R.drawable.ani_pull_img_array);
                ((AnimationDrawable) v_msx_pull_IV.getDrawable()).start();
                v_msx_pull_header_TV.setText("正在加载......");
            } else {
                // Bottom pull with nothing more to load: no animation, only the no-more text.
                v_msx_pull_header_TV.setText("没有更多");
            }
        }
    }

    private void setTopVisibility(boolean flag) {
        // Without a listener the show and hide requests are dropped.
        if (onUpdateItemListener != null) {
            if (flag) {
                onUpdateItemListener.onShowTopListener();
            } else {
                onUpdateItemListener.onGoneTopListener();
            }
        }
    }

    public void setOnUpdateItemListener(OnUpdateItemListener mOnPositiveListener) {
        this.onUpdateItemListener = mOnPositiveListener;
    }

}
