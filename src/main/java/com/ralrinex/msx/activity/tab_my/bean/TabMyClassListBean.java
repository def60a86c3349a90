/*
 * One class, given by classID and className strings, listed under TabMyGradeListBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class TabMyClassListBean implements Serializable {
	private static final long serialVersionUID = -4237458998987173699L;
	public String classID;
	public String className;
}
