package com.ralrinex.msx.util.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The school tab's pull-to-refresh frame: while its page pager is being swiped sideways, or while
 * events are set to go straight to the content (setDistributeEvent(true)), it does not pull.
 */
public class PtrSchoolFrameLayout extends PtrFrameLayout {

    private int mPagerState = ViewPager.SCROLL_STATE_IDLE;
    private boolean mDistributeEvent;

    public PtrSchoolFrameLayout(Context context) {
        super(context);
    }

    public PtrSchoolFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrSchoolFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mPagerState = state;
            }
        });
    }

    public void setDistributeEvent(boolean distributeEvent) {
        mDistributeEvent = distributeEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mDistributeEvent || mPagerState == ViewPager.SCROLL_STATE_DRAGGING) {
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
