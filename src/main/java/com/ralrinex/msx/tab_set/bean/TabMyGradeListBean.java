/*
 * Serializable grade with its classes; TabMySelectClassListBean.gradeList holds these, and each
 * one lists TabMyClassListBean entries.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 说明：我的班级 列表Bean 对象
 *
 *         此对象对应一个年级，此年级中有多个班级
 *
 */
@SuppressWarnings("serial")
public class TabMyGradeListBean implements Serializable{


	private static final long serialVersionUID = 7078500193479532699L;
	public String gradeName;// 总名，年级名
    public ArrayList<TabMyClassListBean> classList;// 我的班级的班级名和班级ID


}
