/*
 * One grade by name with its classes, the middle level between TabMySelectClassListBean and
 * TabMyClassListBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TabMyGradeListBean implements Serializable {
	private static final long serialVersionUID = 7078500193479532699L;
	public String gradeName;
	public ArrayList<TabMyClassListBean> classList;
}
