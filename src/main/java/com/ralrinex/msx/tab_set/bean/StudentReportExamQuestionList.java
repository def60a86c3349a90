/*
 * Holds one question type list entry: a name and a num, both plain strings set once in the
 * constructor.
 */
package com.ralrinex.msx.tab_set.bean;

import java.util.ArrayList;
import java.util.List;

public class StudentReportExamQuestionList {

	//题型列表
	
	
	public String name;
	public String num;

	public StudentReportExamQuestionList(String name, String num) {
		super();
		this.name = name;
		this.num = num;
	}
	

	/**
	 * Builds a new list of five sample question types on each call, numbered 1 to 5 as text in the
	 * order added.
	 */
	public static List<StudentReportExamQuestionList> setData() {
		List<StudentReportExamQuestionList> lists = new ArrayList<StudentReportExamQuestionList>();
		lists.add(new StudentReportExamQuestionList("超级选择题", "1"));
		lists.add(new StudentReportExamQuestionList("很牛逼的填空题", "2"));
		lists.add(new StudentReportExamQuestionList("判断题", "3"));
		lists.add(new StudentReportExamQuestionList("多题", "4"));
		lists.add(new StudentReportExamQuestionList("不明是非的问答题", "5"));
		return lists;
	}
	
	
}
