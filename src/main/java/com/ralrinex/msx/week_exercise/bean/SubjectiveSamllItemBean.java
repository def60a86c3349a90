package com.ralrinex.msx.week_exercise.bean;

/**
 * @describe 主观试题小题实体类(周周练)
 */
public class SubjectiveSamllItemBean {
	
	/**
	 * Spelled smallItemID here, unlike smallItemId in ObjectiveSamllItemBean.
	 */
	public String smallItemID;//试题id
	public String smallItemNumber;//题号
	public int typeStruct;//类型 1-4：单选 多选 填空 判断
	public String audioIds;//试题语音id ","分割
	public String detailUrl;//试题大图
	public String answerArea;//答题区
	
}
