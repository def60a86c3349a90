/*
 * Acts as a vertical nested-scrolling parent that collapses its top part by scrolling itself
 * between 0 and mTopMoveValue (132dp) before the scrolling child moves. Upward drags are consumed
 * until fully collapsed. Downward drags are consumed only while the child RecyclerView is at its
 * top. On release without a fling, automate snaps to fully open or fully closed; flings are played
 * by mOffsetAnimator instead. Every scroll goes through the clamped scrollTo, which reports
 * scrollY to OnScrollChangedListener.
 */
package com.ralrinex.msx.tab_slw.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.ralrinex.msx.util.UtilMethod;

/**
 * 嵌套滑动父容器
 */
public class NestBookDetailsLayout extends LinearLayout implements NestedScrollingParent {

    private final String TAG = NestBookDetailsLayout.class.getSimpleName();
    private OverScroller mScroller;
    private int mTopMoveValue;//布局上滑最大值
    /**
     * Set by animateScroll when a fling animation starts, so onStopNestedScroll skips the snap;
     * reset after each stop.
     */
    private boolean isFling;
    private ValueAnimator mOffsetAnimator;
    private ValueAnimator mSnapAnimator;

    public NestBookDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new OverScroller(context);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        Log.e(TAG, "onStartNestedScroll: ");
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        Log.e(TAG, "onNestedScrollAccepted: ");
        // Cancels a running snap so it does not fight a new drag.
        if (mSnapAnimator != null) {
            mSnapAnimator.cancel();
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        Log.e(TAG, "onStopNestedScroll: ");
        if (!isFling) {
            automate();
        }
        isFling = false;

    }

    /**
     * Snaps to the nearer end, with duration in proportion to the fraction left of 800 ms.
     * Example: mTopMoveValue 396, scrollY 297 gives 0.75, so 200 ms to collapse; scrollY 99 gives
     * 0.25, so 200 ms to expand. At exactly 0 or 1 nothing runs.
     */
    public void automate() {
        int animTotalTime = 800;
        float currentScale = getScrollY() / (float) mTopMoveValue;//算出当前缩放的比例是多少
        if (currentScale == 0 || currentScale == 1) {
            return;
        }
        ValueAnimator va;
        int animTime;
        if (currentScale >= 0.5f) {//当前比例不小于0.5，则滚动到最大值
            animTime = (int) (animTotalTime * (1 - currentScale));
            va = ValueAnimator.ofFloat(currentScale, 1);
        } else {
            animTime = (int) (animTotalTime * currentScale);
            va = ValueAnimator.ofFloat(currentScale, 0);
        }
        va.setDuration(animTime);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                scrollTo(0, (int) (mTopMoveValue * scale));
            }
        });
        mSnapAnimator = va;
        va.start();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.e(TAG, "onNestedScroll: ");
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Log.e(TAG, "onNestedPreScroll: ");
        // dy > 0 with room left collapses the header. dy < 0 expands it only if the child is
        // already at its top. All of dy is reported consumed, so the child does not move that
        // frame.
        boolean hiddenTop = dy > 0 && getScrollY() < mTopMoveValue;
        boolean pullingTop = dy < 0 && getScrollY() > 0 && isPullTop(target);
        if (hiddenTop || pullingTop) {
            Log.e(TAG, "onNestedPreScroll: inside");
            // scrollBy goes through the overridden scrollTo, so the header offset stays within
            // 0..mTopMoveValue.
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    /**
     * Only a RecyclerView with a LinearLayoutManager can report being at the top; any other child
     * returns false, so dragging it down never expands the header.
     */
    private boolean isPullTop(View view) {
        boolean result = false;
        if (view instanceof RecyclerView) {
            RecyclerView rView = (RecyclerView) view;
            if (rView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rView.getLayoutManager();
                if (linearLayoutManager.findFirstVisibleItemPosition() != 0) {
                    //第一个可视的item不是第0个时，前面的子View都不可见才算处于顶部
                    result = true;
                    for (int i = 0; i < linearLayoutManager.findFirstVisibleItemPosition(); i++) {
                        if (linearLayoutManager.getChildAt(i).getVisibility() == View.VISIBLE
                                && linearLayoutManager.getChildAt(i).getHeight() > 0) {
                            return false;
                        }
                    }
                } else {
                    // When position 0 is shown, the list is at the top only if that item's top
                    // lines up with the list's top padding.
                    result = linearLayoutManager.findViewByPosition(0).getTop() == rView.getPaddingTop();
                }
            }
        }
        return result;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returns false so the child also receives the fling.
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // When the child is at its top, passing 0 selects the distance-only default duration; the
        // real velocity still sets the direction.
        if (isPullTop(target)) {
            //如果滑动的视图此时处于顶部，使用缺省时长
            animateScroll(velocityY, computeDuration(0), consumed);
        } else {
            animateScroll(velocityY, computeDuration(velocityY), consumed);
        }
        Log.e(TAG, "onNestedFling: ");
        return true;
    }

    /**
     * Distance is what remains in the fling direction. With speed, the duration is 3 * distance /
     * speed in ms: 396 px at 3960 px/s gives 300 ms. At zero speed it is (distance / height + 1) *
     * 150: half the height gives 225 ms.
     */
    private int computeDuration(float velocityY) {
        final int duration;
        int distance;
        if (velocityY > 0) {
            distance = Math.abs(mTopMoveValue - getScrollY());
        } else {
            distance = Math.abs(getScrollY());
        }
        final float velocity = Math.abs(velocityY);
        // 根据剩余距离和速度估算动画时长
        if (velocity > 0) {
            duration = 3 * Math.round(1000 * (distance / velocity));
        } else {
            //当速度为0时，直接返回一个缺省时间
            final float distanceRatio = (float) distance / getHeight();
            duration = (int) ((distanceRatio + 1) * 150);
        }
        return duration;
    }

    private void animateScroll(float velocityY, final int duration, boolean consumed) {

        final int currentOffset = getScrollY();
        final int topHeight = mTopMoveValue;
        // One animator is created lazily and reused; a running one is cancelled before being
        // retargeted.
        if (mOffsetAnimator == null) {
            mOffsetAnimator = new ValueAnimator();
            mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedValue() instanceof Integer) {
                        scrollTo(0, (Integer) animation.getAnimatedValue());
                    }
                }
            });
        } else {
            mOffsetAnimator.cancel();
        }
        // Capped at 600 ms whatever computeDuration returns.
        mOffsetAnimator.setDuration(Math.min(duration, 600));
        // Positive velocity collapses the header. Negative velocity expands it only if the
        // child did not consume the fling.
        if (velocityY > 0) {
            mOffsetAnimator.setIntValues(currentOffset, topHeight);
            mOffsetAnimator.start();
            isFling = true;
        } else if (velocityY < 0 && !consumed) {
            mOffsetAnimator.setIntValues(currentOffset, 0);
            mOffsetAnimator.start();
            isFling = true;
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset on every size change; until the first one it stays 0, which leaves no collapse
        // range.
        mTopMoveValue = UtilMethod.dp2px(getContext(),132);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to 0..mTopMoveValue and calls super only when the offset changes, but the
        // listener is told on every call.
        if (y < 0) {
            y = 0;
        }
        if (y > mTopMoveValue) {
            y = mTopMoveValue;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChange(getScrollY());
        }
    }

    @Override
    public void computeScroll() {
        // Steps the OverScroller each frame while it runs, going through the clamped scrollTo, and
        // invalidates to get the next frame.
        if (mScroller.computeScrollOffset()) {
            Log.e(TAG, "computeScroll: ");
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }
    private OnScrollChangedListener onScrollChangedListener;
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * Receives the clamped scrollY after every scrollTo call.
     */
    public interface OnScrollChangedListener {
        void onScrollChange(int scrollY);
    }
}
