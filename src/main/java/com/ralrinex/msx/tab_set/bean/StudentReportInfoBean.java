/*
 * Holds a student's profile for the report header and the subjects whose reports the student may
 * see. It is Serializable, and its list elements are too, so it can be written with Java
 * serialization, for example into a Bundle.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;
import java.util.List;

public class StudentReportInfoBean implements  Serializable {

	/**
	 * Fixed so serialized copies stay readable while the fields keep their shape; changing it
	 * makes older copies fail to load.
	 */
	private static final long serialVersionUID = -7266312744799781399L;

	public String name;
	
	public String avatar;
	
	//	学生的性别(0表示女，1表示男)
	public int gender;
	
	//	学生的学号/mcode
	public String studentNo;
	
	//	学生的年级
	public String gradeName;
	
	//	学生的班级名称
	public String className;
	
	// 学生的职务
	public String dutyName;
	
	//	学生报告权限的学科列表
	public List<StudentSubjectListBean> subjectList;

	public StudentReportInfoBean(String name, String avatar, int gender, String studentNo, String gradeName,
			String className, String dutyName, List<StudentSubjectListBean> subjectList) {
		super();
		this.name = name;
		this.avatar = avatar;
		this.gender = gender;
		this.studentNo = studentNo;
		this.gradeName = gradeName;
		this.className = className;
		this.dutyName = dutyName;
		this.subjectList = subjectList;
	}
	
	//添加测试数据
	public static StudentReportInfoBean SetData() {
		// Sample student with gender 1 and the sixteen-entry subject list from
		// StudentSubjectListBean.SetData.
		return new StudentReportInfoBean("钢铁侠", "http://dfs.example/group1/M00/89/BB/wKgADFd_bcWAQmiIAAAKk1SURQg452.jpg", 1, "123456789", "初二", "四班", "学习委员", StudentSubjectListBean.SetData());
	}
	
	
}
