/*
 * Holds one knowledge point list entry as a name and a num, both stored as text and never parsed.
 */
package com.ralrinex.msx.tab_set.bean;

import java.util.ArrayList;
import java.util.List;

public class StudentReportExamKnowList {

	//知识点列表
	
	public String name;
	public String num;

	public StudentReportExamKnowList(String name, String num) {
		super();
		this.name = name;
		this.num = num;
	}
	

	/**
	 * Returns a fresh mutable list on each call with five sample entries, num counting 1 to 5 in
	 * insertion order.
	 */
	public static List<StudentReportExamKnowList> setData() {
		List<StudentReportExamKnowList> lists = new ArrayList<StudentReportExamKnowList>();
		lists.add(new StudentReportExamKnowList("语文的作文", "1"));
		lists.add(new StudentReportExamKnowList("数学", "2"));
		lists.add(new StudentReportExamKnowList("思想品德", "3"));
		lists.add(new StudentReportExamKnowList("唐宋元明清的历史", "4"));
		lists.add(new StudentReportExamKnowList("化学", "5"));
		return lists;
	}
	
	
	
	
}
