package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

//classInfo	所属班级信息	Object
//classId	班级ID	String				
//className	所属班级名	String				
//gradeId	所属年级ID	String				
//gradeName	年级名	String				
//classType	班级类型	Int				
//schoolId	所属学校ID	String				
//schoolName	所属学校名	String				
//sectionType	所属学段	Int				


/**
 * 校邀请码验证服务器返回的当前学生 班级信息(包含了schoolId)
 *
 */
public class ClassInfoBean implements Serializable{
	/**
	 * IDs are Strings even when numeric, so compare them with equals.
	 */
	public String classId; //班级ID
	public String className;// 所属班级名
	public String gradeId;// 所属年级ID
	public String gradeName;// 年级名
	/**
	 * classType and sectionType are ints; a missing value leaves 0, which matches none of the
	 * listed codes.
	 */
	public int classType;// 班级类型, 1:学校公有班级, 2：1对1, 3:小班课
	public String schoolId;// 所属学校ID
	public String schoolName;// 所属学校名
	public int sectionType;// 所属学段，1,2,3-小学，初中，高中
	
	public String teacherId;//所属老师ID
	public String teacherName;//老师名
	public String masterId;//所属班主任ID
	public String masterName;//班主任名
	public String subjectId;//所属科目ID
	public String subjectName;//科目名
	

}
