/*
 * Serializable option with text, picture and value strings, listed in
 * StrengthenPracticePagerBean.answerList.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class EnglishListenChooseBean implements Serializable {
	public String text;
	public String pic;
	public String value;
}
