/*
 * One small question the student answers, with its option texts and the answers the student chose.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentWorkSamllItemsBean implements Serializable{
	private static final long serialVersionUID = -600170960416816956L;
	
	public String smallItemID;

	public String smallItemNumber;

	public int typeStruct;// @typeStruct 小题类型（1 音频对话；2 听力材料；3 音频朗读；4 单项式图片大题；5 多项式图片大题；6 文章大题；7单小题未定排序；8单小题）;
	
	public ArrayList<String> optionItems;//选择项
	 
	/**
	 * Starts as an empty list, so answers can be added without a null check; isCompleteThis starts
	 * false.
	 */
	public ArrayList<String> currentAnswer = new ArrayList<String>();
	
	public boolean isCompleteThis;//是否已完成本题
}
