/*
 * A ScrollView that shares vertical drags with an inner list whose LinearLayoutManager is passed
 * in through setChildLinearLayoutManager. dispatchTouchEvent refuses gestures that start in a top
 * band, and setScrollEnabled(false) stops moves past the thresholds from reaching the view.
 * onInterceptTouchEvent then chooses, move by move, who handles the drag. Horizontal drags go to
 * the child. Downward drags are taken only when the list sits at its very top, and upward drags
 * are taken while the scroll offset is not mDx132. When the finger lifts, automate snaps the
 * scroll to 0 or mDx132, whichever is nearer, and each scroll change is forwarded to the optional
 * listener.
 */
package com.ralrinex.msx.tab_slw.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.ralrinex.msx.util.UtilMethod;

/**
 * 嵌套滑动
 *
 */
public class NestScrollView extends ScrollView {
    private static final String TAG = "图书详情";
    /**
     * Scroll offset treated as fully scrolled; automate measures progress against it and snaps to
     * 0 or to this value.
     */
    private int mDx132;
    /**
     * Height of the top band, measured from the content top, in which down events are refused.
     */
    private int mDx180;

    /**
     * Layout manager of the inner list; while it is null, downward drags are never intercepted.
     */
    private LinearLayoutManager childLm;

    /**
     * Raw screen position of the last accepted down event, used only by dispatchTouchEvent;
     * interception keeps its own pair below.
     */
    float dyDownFloat = 0;
    float dxDownFloat = 0;

    /**
     * Compared against raw coordinate differences, so these are plain pixels.
     */
    public final float THRESHOLD_X = 20; // X轴滚动阈值
    public final float THRESHOLD_Y = 3;  // Y轴滚动阈值
    /**
     * Reference point for interception: x stays at the down position, while y moves forward after
     * each small move.
     */
    float iyDownFloat = 0;
    float ixDownFloat = 0;

    /**
     * When false, moves that pass a threshold are dropped in dispatchTouchEvent; small moves and
     * other actions still pass.
     */
    private boolean isEnabled = true;


    private OnScrollChangedListener onScrollChangedListener;


    public interface OnScrollChangedListener {
        void onScrollChange(int scrollX, int scrollY, int oldSCrollX, int oldScrollY);
    }

    /**
     * Every constructor calls initParams, so both offsets are set whichever way the view is built.
     */
    public NestScrollView(Context context) {
        super(context);
        initParams();
    }

    public NestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public NestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


    /**
     * 嵌套过度滑动
     *
     * @param ev 滑动事件
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The band shrinks as the view scrolls. With mDx180 = 540 and scrollY = 396, only
                // touches with y < 144 are refused. Returning false on a down means the rest of
                // that gesture is not delivered here.
                if (ev.getY() < mDx180 - getScrollY()) {
                    return false;
                } else {
                    dyDownFloat = ev.getRawY();
                    dxDownFloat = ev.getRawX();
                    break;
                }

            case MotionEvent.ACTION_MOVE:
                float yCurrent = ev.getRawY();
                float xCurrent = ev.getRawX();
                float yResult = yCurrent - dyDownFloat;
                float xResult = xCurrent - dxDownFloat;
                // Moves below both thresholds fall through to normal dispatch whatever isEnabled
                // is.
                if(Math.abs(xResult) > THRESHOLD_X || Math.abs(yResult) > THRESHOLD_Y) {
                    if(!isEnabled) return false;
                    break;
                }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iyDownFloat = ev.getRawY();
                ixDownFloat = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float yCurrent = ev.getRawY();
                float xCurrent = ev.getRawX();
                float yResult = yCurrent - iyDownFloat;
                float xResult = xCurrent - ixDownFloat;
                // 如果X方向滑动距离大于THRESHOLD_X, 交由内部RecyclerView处理，父容器不作拦截
                if (Math.abs(xResult) > THRESHOLD_X) {
                    return super.onInterceptTouchEvent(ev);
                }

                // 向下滑动时，子列表已在顶部则拦截
                if (yResult > THRESHOLD_Y) {
                    // The list is at its top when item 0 is the first visible item and its top
                    // edge is at 0.
                    if(childLm != null && childLm.findFirstVisibleItemPosition() == 0
                    && childLm.findViewByPosition(childLm.findFirstVisibleItemPosition()).getTop() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (yResult < -THRESHOLD_Y) {

                    // 如果稍微有滚动，就开始在父布局进行滑动， 父布局可下滑的距离 ｜return false; 会进到上面recycle，不再触发上滑｜
                    if (this.getScrollY() != mDx132) { // 有滚动
                        return true;
                    } else {
                        return false;
                    }
                }
                // Reached only when the move stays within both thresholds, so the vertical
                // distance is measured from the latest small move.
                iyDownFloat = yCurrent;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_UP:
                // After a lift, the scroll is snapped to whichever end is nearer.
                automate();
                break;
        }
        return super.onTouchEvent(ev);
    }




    /**
     * 根据垂直滚动百分比来进行自动滚动
     *
     */
    public void automate() {
        // The duration scales with the distance left, so a full-range travel would take 400 ms.
        int allTime = 400; // 全部动画执行的时间
        // With mDx132 = 396 and scrollY = 297, percent is 0.75, so the view animates to 1 over 400
        // × 0.25 = 100 ms. With scrollY = 99, percent is 0.25, so it animates to 0 over 100 ms.
        float percent = (float) getScrollY() / mDx132; // 获取当前view的垂直滚动百分比
        final float p;
        int time = 0;
        if (percent == 0 || percent == 1) {
            return;
        } else if (percent >= 0.5f) {  // 大于一半
            p = percent;
            time = (int) (allTime * (1 - p));
            ValueAnimator va = ValueAnimator.ofFloat(percent, 1);
            va.setDuration(time);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (Float) animation.getAnimatedValue();
                    // Each frame scrolls to mDx132 times the animated fraction, truncated to int.
                    smoothScrollTo(0, (int) (mDx132 * animatedValue));
                }
            });
            va.start();
        } else  {  // 小于一半
            p = percent;
            time = (int) (allTime * p);
            ValueAnimator va = ValueAnimator.ofFloat(percent, 0);
            va.setDuration(time);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (Float) animation.getAnimatedValue();
                    smoothScrollTo(0, (int) (mDx132 * animatedValue));
                }
            });
            va.start();
        }
    }

    private void initParams() {
        // Both offsets are computed once from the context by passing 132 and 180 through
        // UtilMethod.dp2px.
        mDx132 = UtilMethod.dp2px(getContext(), 132);
        mDx180 = UtilMethod.dp2px(getContext(), 180);
    }

    /**
     * This must be set for downward drags to be intercepted when the list is at its top.
     */
    public void setChildLinearLayoutManager(LinearLayoutManager lm) {
        this.childLm = lm;
    }

    public void setScrollEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * Pass null to stop callbacks; onScrollChanged checks for null.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }
}
