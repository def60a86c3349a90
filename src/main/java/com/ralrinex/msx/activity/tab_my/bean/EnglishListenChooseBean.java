/*
 * One selectable choice of a listening question: value, pic and text.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class EnglishListenChooseBean implements Serializable{
	public String value;
	public String pic;
	public String text;
}
