/*
 * Serializable one-on-one section of a training school: the head teacher plus one
 * SubjectListItemBean per subject class.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OneOnOneBean implements Serializable {
	/**
	 * subjectList：1对1班级列表
	 *
	 * masterId：班主任id（通过这个id得到头像）在老师列表找到头像路径
	 */
	public String masterId; // 班主任
	public String masterName;
   
    public ArrayList<SubjectListItemBean> subjectList;

}
