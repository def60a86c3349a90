/*
 * One exercise item; every field, playNum and longTime included, is a string, so numeric use needs
 * parsing.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class JYFS_ExercisesDetailItemBean implements Serializable {
	public String type;
	public String pic;
	public String isCollect;
	public String id;
	public String content;
	public String url;
	public String playNum;
	public String longTime;
}
