/*
 * Serializable practice exercise with ID, title, answer and analysis strings plus a list of
 * EnglishListenChooseBean options; StrengthenPracticePagerItmeBean carries a list of these.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class StrengthenPracticePagerBean implements Serializable{
	public String exerciseID;
	public String title;// String 题目
	public String answer;// String 正确答案
	public String analyze;// String 解析
	public ArrayList<EnglishListenChooseBean> answerList;// 英语选择题
}
