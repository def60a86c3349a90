package com.ralrinex.msx.week_exercise.bean;

public class ObjectiveSamllItemBean {

	public String smallItemId;// 试题id
	public String smallItemNumber; // 题号
	public int typeStruct; // 类型 1-4：单选 多选 填空 判断
	public String audioIds; // 试题语音id ","分割
	/**
	 * For fill-in questions each blank is one entry, for example "x,y" for two blanks.
	 */
	public String userAnswers; // 答案 填空题","分割
	public String detailUrl; // 试题大图

}
