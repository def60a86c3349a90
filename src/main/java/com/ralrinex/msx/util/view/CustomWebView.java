/*
 * Forwards each change of a WebView's scroll position to one optional listener, after the WebView
 * itself has handled it.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll position to a listener.
 */
public class CustomWebView extends WebView {

    public interface OnWebViewScrollListener {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    private OnWebViewScrollListener mListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWebViewScrollListener(OnWebViewScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set the change is only handled by the WebView.
        if (mListener != null) {
            mListener.onSChanged(l, t, oldl, oldt);
        }
    }
}
