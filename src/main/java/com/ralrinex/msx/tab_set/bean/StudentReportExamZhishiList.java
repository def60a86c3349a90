/*
 * Holds one knowledge point entry as a name and a num, with the same shape as
 * StudentReportExamKnowList but its own sample data.
 */
package com.ralrinex.msx.tab_set.bean;

import java.util.ArrayList;
import java.util.List;

public class StudentReportExamZhishiList {

	//知识点列表
	
	public String name;
	public String num;

	public StudentReportExamZhishiList(String name, String num) {
		super();
		this.name = name;
		this.num = num;
	}
	

	/**
	 * Returns a fresh list of four sample entries numbered 1 to 4 as strings.
	 */
	public static List<StudentReportExamZhishiList> setData() {
		List<StudentReportExamZhishiList> lists = new ArrayList<StudentReportExamZhishiList>();
		lists.add(new StudentReportExamZhishiList("函数", "1"));
		lists.add(new StudentReportExamZhishiList("动力学", "2"));
		lists.add(new StudentReportExamZhishiList("二氧化碳", "3"));
		lists.add(new StudentReportExamZhishiList("机动能", "4"));
		return lists;
	}
	
	
	
}
