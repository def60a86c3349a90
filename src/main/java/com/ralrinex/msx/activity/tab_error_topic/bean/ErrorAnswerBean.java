/*
 * Serializable choice-question option that holds only three strings: text, pic and value.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ErrorAnswerBean implements Serializable{
	public String text;//选项A/B/C/D/E
	public String pic; //选择题类型的题目内容
	public String value;//选择题类型的习题答案
}
