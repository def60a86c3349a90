/*
 * One choice shown in a result, given by value, pic and text.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class EnglishChooseListDesultBean implements Serializable{
	
	public String value;
	public String pic;
	public String text;
}
