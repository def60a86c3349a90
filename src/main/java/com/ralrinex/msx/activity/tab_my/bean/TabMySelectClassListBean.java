/*
 * Adds gradeList to BaseBean; it is the root of a grade-to-class tree built from
 * TabMyGradeListBean and TabMyClassListBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

public class TabMySelectClassListBean extends BaseBean {
	private static final long serialVersionUID = -7552072965549885311L;
	public ArrayList<TabMyGradeListBean> gradeList;
}
