/*
 * Wraps a MyTextViewForTypefaceZH built for a RelativeLayout parent: white text, at most two lines
 * ending in an ellipsis, aligned right and 50dp below the top. Its width and left margin can be
 * adjusted later, and it offers 400 ms alpha fades.
 */
package com.ralrinex.msx.tab_slw.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

/**
 * 应用Decorator装饰者模式,对MyTextViewForTypefaceZH 进行Ui设计
 */

public class TextViewDecotor {

    private MyTextViewForTypefaceZH centerTextView;

    public TextViewDecotor(Context mContext) {

        centerTextView = new MyTextViewForTypefaceZH(mContext);
        centerTextView.setMaxLines(2);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.topMargin = UtilMethod.dp2px(mContext, 50.0F);
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        centerTextView.setTextColor(Color.parseColor("#ffffff"));
        centerTextView.setLayoutParams(tvParams);
    }


    /**
     * A zero argument keeps the current width or left margin; the cast relies on the
     * RelativeLayout params set in the constructor.
     */
    public void requestLayout(int textviews_width,int jsz_left) {

        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) centerTextView.getLayoutParams();
        if(textviews_width!=0){
            tvParams.width = textviews_width;
        }
        if (jsz_left!=0){
            tvParams.leftMargin = jsz_left;
        }
        centerTextView.requestLayout();
    }

    public MyTextViewForTypefaceZH getView() {
        return centerTextView;
    }

    /**
     * Returns an unstarted 400 ms fade from transparent to opaque; the caller must start it.
     */
    public Animator viewVisiableAnimator(){

        return ObjectAnimator.ofFloat(centerTextView,"alpha",0f,1f).setDuration(400);
    }

    public Animator viewGoneAnimator(){

        return ObjectAnimator.ofFloat(centerTextView,"alpha",1f,0f).setDuration(400);

    }


    /**
     * Returns true when the view has not yet been added to any parent.
     */
    public boolean hasParent(){
        if (centerTextView.getParent()==null){
            return true;
        }else {
            return false;
        }
    }
}
