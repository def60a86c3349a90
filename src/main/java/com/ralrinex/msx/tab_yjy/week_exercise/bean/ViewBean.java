/*
 * Pairs a custom-font text view with an image view so that callers can pass both around as one
 * object.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import android.widget.ImageView;

import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;

/**
 * 类描述：  光标View  View和文字
 */
public class ViewBean {
    public MyTextViewForTypefaceIMP text;
    public ImageView img;

    public ViewBean(MyTextViewForTypefaceIMP text,ImageView img){
        this.text =text;
        this.img=img;
    }
}
