/*
 * A subject with its id, name and class type, plus class fields and a selection flag that starts
 * false.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class SubjectItemBean implements Serializable{
	private static final long serialVersionUID = 6535807830400835564L;

	public String subjectId;
	public String name;
	public int classType;
	
	// 作业页面使用
	public String classId;
	public String className;
	
	public boolean isSelect = false;//仅用来记录用户将选择的 多个 项值 的一个

}
