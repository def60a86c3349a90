/*
 * A ScrollView that hands each scroll change, after the base class has handled it, to at most one
 * listener. SchoolScrollViewParent finds the shown instance and asks whether it can still scroll
 * before it takes a drag for itself.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling list of a school page (exams, homework, report) inside SchoolScrollViewParent;
 * reports its scroll position to a listener.
 */
public class SchoolScrollViewChild extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(SchoolScrollViewChild v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Null until set. Only one listener is held, so a new one replaces the old.
     */
    private OnScrollChangeListener onScrollChangeListener;

    public SchoolScrollViewChild(Context context) {
        super(context);
    }

    public SchoolScrollViewChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first, so the listener sees the view already at scrollY t. With no
        // listener the change goes unreported.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
