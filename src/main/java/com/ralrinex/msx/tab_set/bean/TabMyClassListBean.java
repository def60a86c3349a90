/*
 * Serializable class name and class ID pair, used as the entry type of
 * TabMyGradeListBean.classList.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 说明：我的班级 列表Bean 对象
 * 
 */
@SuppressWarnings("serial")
public class TabMyClassListBean implements Serializable {


	private static final long serialVersionUID = -4237458998987173699L;
	public String className;// 班级名
	public String classID;// 班级ID

}
