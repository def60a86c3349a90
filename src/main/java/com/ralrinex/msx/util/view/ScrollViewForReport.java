/*
 * Wraps a ScrollView to arbitrate touches between an inner scrolling child and an outer
 * pull-to-refresh frame. On each touch down, the unfolded flag decides whether the inner view
 * blocks interception and whether the frame's refresh mode is turned off. On release both are put
 * back, so pull-to-refresh works again. Scroll changes are passed on to an optional listener.
 * setScrollView and setPL must be called before the first touch, since dispatchTouchEvent uses
 * both references.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.ralrinex.msx.tab_yjy.activity.SchoolScrollViewChild;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ScrollViewForReport extends ScrollView {

    public interface ScrollViewListener {

        void onScrollChanged(ScrollViewForReport scrollView,
                                    int x, int y, int oldx, int oldy);

    }
    private PtrFrameLayout mPl;
    private SchoolScrollViewChild mSvShool;
    private ScrollViewListener scrollViewListener = null;
    private boolean isUnfold;

    public ScrollViewForReport(Context context) {
        this(context, null);
    }

    public ScrollViewForReport(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewForReport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollView(SchoolScrollViewChild scrollView){
        this.mSvShool = scrollView;
    }
    public void setPL(PtrFrameLayout pl){
        this.mPl = pl;
    }
    public void setIsUnfold(boolean isUnfold){
        this.isUnfold = isUnfold;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // When unfolded, the inner view keeps the gesture and pull-to-refresh is disabled
                // for it; otherwise both are allowed.
                if (isUnfold) {
                    mSvShool.requestDisallowInterceptTouchEvent(true);
                    mPl.setMode(PtrFrameLayout.Mode.NONE);
                } else {
                    mSvShool.requestDisallowInterceptTouchEvent(false);
                    mPl.setMode(PtrFrameLayout.Mode.REFRESH);
                }

                break;

            case MotionEvent.ACTION_UP:
                // Restores interception and refresh mode on release, whichever branch ran on down.
                mSvShool.requestDisallowInterceptTouchEvent(false);
                mPl.setMode(PtrFrameLayout.Mode.REFRESH);


                break;
        }

        // The settings are changed before the normal dispatch, so they apply to this same event.
        return super.dispatchTouchEvent(ev);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener is optional; with none set, scroll changes go only to the superclass.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

}
