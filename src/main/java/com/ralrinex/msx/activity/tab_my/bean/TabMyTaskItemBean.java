/*
 * One task's code, name, summary, type and cycle; point, requireNum, completeNum and pointGetted
 * are strings too and need parsing before any comparison.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class TabMyTaskItemBean implements Serializable {
	public String code;
	public String name;
	public String summary;
	public String type;
	public String cycle;
	public String point;
	public String requireNum;
	public String completeNum;
	public String pointGetted;
}
