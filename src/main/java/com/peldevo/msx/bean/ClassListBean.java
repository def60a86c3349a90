/*
 * One class under a grade, identified by classID and labelled by className; GradeListBean lists
 * these.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 学校集合中的单班级的数据封装
 */
public class ClassListBean  implements Serializable {

	private static final long serialVersionUID = -4237458998987173699L;
	
	/** 班级ID */
	public String classID;
	/** 班级名称 */
	public String className;

}
