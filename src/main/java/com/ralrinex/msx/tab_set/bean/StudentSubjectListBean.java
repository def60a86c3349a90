/*
 * Describes one subject a student's report covers, by id text, name and an isSelfSubject flag. It
 * is Serializable so it can travel inside StudentReportInfoBean's subjectList, and SetData
 * supplies a fixed sample list.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentSubjectListBean implements Serializable {

	/**
	 * An explicit id keeps serialized subject entries compatible as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = -7266312744799781398L;
	
	//	学生对应学科的id
	public String subjectId;
	
	//	学生对应学科的name
	public String subjectName;
	
	//学生的科目是否属于本科
	public int isSelfSubject;	
	
	
	public StudentSubjectListBean(String subjectId, String subjectName, int isSelfSubject) {
		super();
		this.subjectId = subjectId;
		this.subjectName = subjectName;
		this.isSelfSubject = isSelfSubject;
	}
	
	//添加测试数据
	public static List<StudentSubjectListBean> SetData() {
		
		// Builds sixteen subjects in fixed order; the ids are strings and skip 2, 4, 6, 8, 10 and
		// 17, and only the four with ids 13, 14, 21 and 22 have isSelfSubject 1.
		List<StudentSubjectListBean> bean = new ArrayList<StudentSubjectListBean>();
		bean.add(new StudentSubjectListBean("1", "数学", 0));
		bean.add(new StudentSubjectListBean("3", "英语", 0));
		bean.add(new StudentSubjectListBean("5", "语文", 0));
		bean.add(new StudentSubjectListBean("7", "物理", 0));
		bean.add(new StudentSubjectListBean("9", "化学", 0));
		bean.add(new StudentSubjectListBean("11", "生物", 0));
		bean.add(new StudentSubjectListBean("12", "综合", 0));
		bean.add(new StudentSubjectListBean("13", "历史", 1));
		bean.add(new StudentSubjectListBean("14", "思品", 1));
		bean.add(new StudentSubjectListBean("15", "地理", 0));
		bean.add(new StudentSubjectListBean("16", "历史与社会", 0));
		bean.add(new StudentSubjectListBean("18", "小学数学", 0));
		bean.add(new StudentSubjectListBean("19", "小学英语", 0));
		bean.add(new StudentSubjectListBean("20", "小学语文", 0));
		bean.add(new StudentSubjectListBean("21", "思想政治", 1));
		bean.add(new StudentSubjectListBean("22", "道德与法治", 1));
		return bean;
		}
	
}
