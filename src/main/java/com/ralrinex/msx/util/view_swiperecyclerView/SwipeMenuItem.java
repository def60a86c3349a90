/*
 * Holds the settings of one swipe-menu button. SwipeRecyclerView's menu adapter copies them onto a
 * TextView when it builds a row.
 */
package com.ralrinex.msx.util.view_swiperecyclerView;

import android.content.Context;
import android.graphics.Color;

/**
 * One button of a swipe menu: text, colours and size (pixels, or a LayoutParams constant).
 */
public class SwipeMenuItem {

    final Context context;
    int backgroundColor = Color.LTGRAY;
    String text;
    int textColor = Color.BLACK;
    /**
     * Handed to TextView.setTextSize(float), so it is read as scaled pixels.
     */
    int textSize = 14;
    /**
     * Width and height stay 0 until set and go straight into the button's
     * LinearLayout.LayoutParams, so a button left at 0 takes no space.
     */
    int width;
    int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SwipeMenuItem setTextSize(int size) {
        this.textSize = size;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
