/*
 * TextView fixed to InitTypeface.typefaceArialReguar. setTextSizeForLeng drives isOverFlowed,
 * which compares the measured one-line text width with getAvailableWidth, to lower the size in 1
 * dp steps.
 */
package com.ralrinex.msx.util.view_for_myfont;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 说明  ARIAL_Regular 普通字体
 */
public class MyTextViewForTypefaceArialRegular extends TextView {
    /**
     * Each constructor sets the typeface after super, so it replaces whatever the XML attributes
     * chose.
     */
    public MyTextViewForTypefaceArialRegular(Context context) {
        super(context);
        this.setTypeface(InitTypeface.typefaceArialReguar);
    }

    public MyTextViewForTypefaceArialRegular(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(InitTypeface.typefaceArialReguar);
    }

    public MyTextViewForTypefaceArialRegular(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(InitTypeface.typefaceArialReguar);
    }

    /**
     * 获取控件显示文本的区域宽度
     *
     * @return
     */
    private int getAvailableWidth() {
        // Reads the width from the last layout. Before the first layout it is 0, so with padding
        // even empty text overflows and the loop goes all the way down to min.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 判断文本是否会超出控件宽度
     *
     * @return
     */
    private boolean isOverFlowed() {
        Paint p = getPaint();
        float textWidth = p.measureText(getText().toString());
        // Wrapping is ignored, so multi-line text is judged by its full single-line width.
        return textWidth > getAvailableWidth();
    }

    /**
     * 从max开始逐步减小textsize, 直到文本不超出控件宽度，min为下限
     */
    public void setTextSizeForLeng(int min, int max) {
        int minTextSizeScaled = min;
        int maxTextSizeScaled = max;
        float textSize = maxTextSizeScaled;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // With min 10, max 15 and text fitting from 13, the sizes tried are 15, 14, 13.
        while (isOverFlowed()) {
            // 找出合适的size
            if (textSize > minTextSizeScaled) {
                textSize -= 1.0f;
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            } else {
                break;
            }
        }

    }
}
