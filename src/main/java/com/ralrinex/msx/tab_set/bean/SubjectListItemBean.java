package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 每条学科item
 * 
 *  classId: 机器ID
 *  className：课程名
 *  subjectId:科目ID
 *  subjectName:科目名
 *  teacherId:老师ID
 *  teacherName:老师名
 *
 */
public class SubjectListItemBean implements Serializable {

	/**
	 * One subject in a one-to-one class, carrying teacher ids for lookup.
	 */
	public String classId; //机器ID
	public String className;//课程名
	public String subjectId;//科目ID
	public String subjectName;//科目名
	public String teacherId;//老师ID
	public String teacherName;//老师名
	
	
}
