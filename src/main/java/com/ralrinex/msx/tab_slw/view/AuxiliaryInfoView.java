/*
 * Inflates a layout holding one text view and positions itself as a box 168dp tall whose right
 * edge stays 12dp in from the screen's right edge. The pixel sizes are computed once in initView
 * when the view is built. setLayoutParams(int, boolean) then rewrites the view's own
 * RelativeLayout params and re-centres the text. setInfoText only replaces the text.
 */
package com.ralrinex.msx.tab_slw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

/**
 *  类说明：辅助信息显示View
 */
public class AuxiliaryInfoView extends RelativeLayout{

	private int mDx168;
	
	private int mDx52;
	
	private int mDx40;
	
	private MyTextViewForTypefaceZH auxiliaryInfo;

	/** 右边界位置（屏幕宽度减去12dp） */
	private int leftMargin;
	
	public AuxiliaryInfoView(Context context) {
		super(context);
		initView();
	}
	
	public AuxiliaryInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public AuxiliaryInfoView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	/**
	 * method, 初始化View
	 */
	private void initView(){
		inflate(getContext(), R.layout.book_auxiliary_info_view_layout, this);
		auxiliaryInfo = (MyTextViewForTypefaceZH) findViewById(R.id.auxiliary_info_tv);
		mDx40 = UtilMethod.dp2px(getContext(), 40);
		mDx52 = UtilMethod.dp2px(getContext(), 52);
		mDx168 = UtilMethod.dp2px(getContext(), 168);
		// Despite its name, this holds the x position of the right edge; setLayoutParams subtracts
		// the width from it. With a 1080px screen at density 3 it is 1080 - 36 = 1044, so a width
		// of 300 gives a left margin of 744.
		leftMargin = UtilMethod.getScreenWidth(getContext()) - UtilMethod.dp2px(getContext(), 12);
	}
	
	public void setLayoutParams(int wdith, boolean center){
		// The cast requires the view to already hold RelativeLayout.LayoutParams, so this must run
		// after the view is placed in a RelativeLayout.
		RelativeLayout.LayoutParams thisLp = (RelativeLayout.LayoutParams) getLayoutParams();
		thisLp.width = wdith;
		thisLp.height = mDx168;
		
		thisLp.leftMargin = leftMargin-wdith;
		// Centred mode sits 40dp from the top and otherwise 52dp; centred text is also centred
		// vertically, not only horizontally.
		thisLp.topMargin = center ? mDx40 : mDx52;
		
		LayoutParams infoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoLp.addRule(center ? RelativeLayout.CENTER_IN_PARENT : RelativeLayout.CENTER_HORIZONTAL);
		auxiliaryInfo.setLayoutParams(infoLp);
		
		// Passes the changed params to the inherited one-argument overload so the new size and
		// margins take effect.
		setLayoutParams(thisLp);
	}
	
	/**
	 * method,填充TextViw
	 * @param text
	 */
	public void setInfoText(String text){
		auxiliaryInfo.setText(text);
	}
}
