/*
 * Pairs a title text view with its top-right image view so both travel as one unit; it holds view
 * references, not data.
 */
package com.ralrinex.msx.week_exercise.bean;

import android.widget.ImageView;

import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;

/**
 * 周周练家庭作业页面用来决定图片的bean类
 */
public class ViewBean {

	public MyTextViewForTypefaceIMP text;//头上的标题文字
	public ImageView img;//右上角的图片
	
	public ViewBean(MyTextViewForTypefaceIMP text, ImageView img) {
		super();
		this.text = text;
		this.img = img;
	}
}
