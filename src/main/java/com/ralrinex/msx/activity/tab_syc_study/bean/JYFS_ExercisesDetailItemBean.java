/*
 * Serializable detail entry; every field, including isCollect, playNum and longTime, is a String.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

import java.io.Serializable;

public class JYFS_ExercisesDetailItemBean implements Serializable{

	
	public String id;
	public String type;
	public String pic;
	public String content;
	public String url;
	public String isCollect;
	public String playNum;
	public String longTime;
}
