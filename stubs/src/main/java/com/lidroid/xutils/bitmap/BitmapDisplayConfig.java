/*
 * Small replacement for xUtils 2 (com.lidroid.xutils): how BitmapUtils shows one picture.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

    private Drawable mLoadingDrawable;
    private Drawable mLoadFailedDrawable;
    private boolean mShowOriginal;

    public Drawable getLoadingDrawable() {
        return mLoadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        mLoadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return mLoadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        mLoadFailedDrawable = loadFailedDrawable;
    }

    public boolean isShowOriginal() {
        return mShowOriginal;
    }

    /** true: decode at full size instead of scaling down to the screen. */
    public void setShowOriginal(boolean showOriginal) {
        mShowOriginal = showOriginal;
    }
}
