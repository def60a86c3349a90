/*
 * Items text, name and score for one topic in a same-city paper summary.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class SameCityPaperMsgTopicItemBean implements Serializable{
	public String items;
	public String name;
	public String score;

}
