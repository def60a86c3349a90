/*
 * A pull-to-refresh layout that keeps touches on a top banner from starting a pull. A touch event
 * goes to dispatchTouchEventSupper instead of the layout's overridden dispatchTouchEvent when its
 * raw Y is at or above the banner's bottom edge and its gesture also began there.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * @desc 吞噬触摸顶部banner事件的下拉刷新
 */
public class PtrFrameLayoutForYjy extends PtrFrameLayout {

    // 顶部banner高
    private int mBannerHeight = -1;
    // 上一次按下的位置
    private float mLastRawY = -1;

    public PtrFrameLayoutForYjy(Context context) {
        super(context);
    }

    public PtrFrameLayoutForYjy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayoutForYjy(Context context, AttributeSet attrs, int defStyle) {
        // The defStyle argument is dropped, and 0 is always passed to the parent.
        super(context, attrs, 0);
    }

    /**
     * banner高
     */
    public void setBannerHeight(int bannerHeight){
        // The height is compared with getRawY, so it must be in raw screen pixels. Until it is set
        // it is -1, so no on-screen touch matches and all events use normal dispatch.
        mBannerHeight = bannerHeight;
    }

    /**
     * 下拉刷新根据banner的高度吞噬触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The DOWN position is recorded first, so later events in the same gesture can tell where
        // it began.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastRawY = ev.getRawY();
        }
        // Example with a banner height of 300: a DOWN at rawY 120 takes the banner path, and a
        // later MOVE at 200 does too because the gesture began at 120. A MOVE at 200 in a gesture
        // that began at 500 falls through to normal dispatch, as does any event below 300.
        if (ev.getRawY() <= mBannerHeight) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                return super.dispatchTouchEventSupper(ev);
            } else {
                if (mLastRawY <= mBannerHeight) {
                    return super.dispatchTouchEventSupper(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
