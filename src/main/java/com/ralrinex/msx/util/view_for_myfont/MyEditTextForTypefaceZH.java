/*
 * EditText fixed to InitTypeface.typefaceZH, plus a helper that lowers the text size from max in 1
 * dp steps until the whole text measures no wider than the padded width.
 */
package com.ralrinex.msx.util.view_for_myfont;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * 说明 自定义中文字体
 */
public class MyEditTextForTypefaceZH extends EditText {

    /**
     * Each constructor applies the typeface after super, overriding XML. The instance then holds
     * the InitTypeface value current at construction.
     */
    public MyEditTextForTypefaceZH(Context context) {
        super(context);
        this.setTypeface(InitTypeface.typefaceZH);
    }

    public MyEditTextForTypefaceZH(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(InitTypeface.typefaceZH);
    }


    public MyEditTextForTypefaceZH(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(InitTypeface.typefaceZH);
    }

    /**
     * 获取控件显示文本的区域宽度
     *
     * @return
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 判断文本是否会超出控件宽度
     *
     * @return
     */
    private boolean isOverFlowed() {
        // The whole Editable is measured as one line with the paint's current size, so each
        // setTextSize in the loop is seen on the next check.
        Paint p = getPaint();
        float textWidth = p.measureText(getText().toString());
        return textWidth > getAvailableWidth();
    }

    /**
     * 从max开始逐步减小textsize, 直到文本不超出控件宽度，min为下限
     */
    public void setTextSizeForLeng(int min, int max) {
        int minTextSizeScaled = min;
        int maxTextSizeScaled = max;
        float textSize = maxTextSizeScaled;
        // Units are dp, so system font scaling is not applied. If min is above max, the size stays
        // at max.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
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
