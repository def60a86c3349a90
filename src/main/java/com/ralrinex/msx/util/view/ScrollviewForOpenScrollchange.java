/*
 * Passes each scroll offset change to at most one listener, after the ScrollView's own handling.
 * The listener gets this view with the new and old offsets. A new listener replaces the old one,
 * and null stops the reports.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll changes to a listener.
 */
public class ScrollviewForOpenScrollchange extends ScrollView {

    public interface ScrollViewListener {

        /**
         * x and y are the new scroll offsets and oldx and oldy the previous ones, in pixels.
         */
        void onScrollChanged(ScrollviewForOpenScrollchange scrollView,
                             int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener = null;

    public ScrollviewForOpenScrollchange(Context context) {
        super(context);
    }

    public ScrollviewForOpenScrollchange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollviewForOpenScrollchange(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super runs first, so the ScrollView's own handling is done before the listener is told.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
