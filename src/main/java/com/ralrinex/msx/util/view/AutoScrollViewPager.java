/*
 * Advances a ViewPager on a timer and changes touch handling at the first and last pages. A
 * main-looper Handler keeps at most one SCROLL_WHAT message queued. startAutoScroll sets
 * isAutoScroll and queues the message, each delivery moves one page and queues the next one after
 * interval, and stopAutoScroll clears the flag and the queue. dispatchTouchEvent pauses and
 * resumes this around a touch when stopScrollWhenTouch is set, and decides whether the parent may
 * take the gesture.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves to the next page every interval ms. cycle: after the last page it goes
 * back to the first; stopScrollWhenTouch: a touch pauses it until the finger is lifted;
 * slideBorderMode (0 none, 1 cycle, 2 to parent) and borderAnimation say how a swipe past an end
 * behaves.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    private static final int SCROLL_WHAT = 0;

    private long interval = 1500;
    private boolean isCycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean isBorderAnimation = true;
    private boolean isAutoScroll = false;
    /**
     * Set only when a touch paused a running auto-scroll, so lifting the finger does not start
     * scrolling that was already off when the touch began.
     */
    private boolean isStopByTouch = false;
    /**
     * X of the last ACTION_DOWN, compared with later events to tell the swipe direction on an end
     * page.
     */
    private float downX;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The flag check ends the chain for a message delivered after isAutoScroll was
            // cleared.
            if (msg.what == SCROLL_WHAT && isAutoScroll) {
                scrollOnce();
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    /**
     * Removing first keeps at most one pending message, so repeated starts do not speed up the
     * paging.
     */
    private void sendScrollMessage(long delay) {
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Nothing to page with no adapter or a single page.
        if (count <= 1) return;
        int next = getCurrentItem() + 1;
        // Past the last page it wraps to 0 only when cycling, animating the jump per
        // isBorderAnimation; without cycling it stays on the last page while the timer keeps
        // running. Example: 4 pages at item 3 goes to item 0.
        if (next >= count) {
            if (isCycle) setCurrentItem(0, isBorderAnimation);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (stopScrollWhenTouch) {
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT || slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            if (action == MotionEvent.ACTION_DOWN) downX = ev.getX();
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            int current = getCurrentItem();
            // On page 0 a move to the right of the down point, or on the last page a move to the
            // left, is a swipe past the end.
            boolean pastStart = current == 0 && ev.getX() > downX;
            boolean pastEnd = current == count - 1 && ev.getX() < downX;
            if (count > 0 && (pastStart || pastEnd)) {
                if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    // Lets the parent intercept the rest of the gesture so it can scroll instead.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (action == MotionEvent.ACTION_UP && count > 1) {
                    // In cycle mode the finger lift jumps to the opposite end: from the first page
                    // to count - 1, from the last page to 0.
                    setCurrentItem(pastStart ? count - 1 : 0, isBorderAnimation);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        // Everywhere else the pager claims the gesture, so a scrolling parent does not take the
        // horizontal swipe.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }
}
