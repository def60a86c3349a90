/*
 * Holds one ability list entry as a name and a num, both kept as text.
 */
package com.ralrinex.msx.tab_set.bean;

import java.util.ArrayList;
import java.util.List;

public class StudentReportExamAbilityList {

	//能力列表
	
	public String name;
	public String num;

	public StudentReportExamAbilityList(String name, String num) {
		super();
		this.name = name;
		this.num = num;
	}
	

	/**
	 * Returns a new ArrayList of four sample entries in fixed order, with num running from 1 to 4
	 * as strings, so callers may modify it freely.
	 */
	public static List<StudentReportExamAbilityList> setData() {
		List<StudentReportExamAbilityList> lists = new ArrayList<StudentReportExamAbilityList>();
		lists.add(new StudentReportExamAbilityList("语文课", "1"));
		lists.add(new StudentReportExamAbilityList("数学课", "2"));
		lists.add(new StudentReportExamAbilityList("思想品德课", "3"));
		lists.add(new StudentReportExamAbilityList("计算机课", "4"));
		return lists;
	}
	
	

}
