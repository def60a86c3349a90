/*
 * One rank row. Every field, including rank and score, is a String, so ordering or arithmetic on
 * them needs parsing first.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

/**
 * 类说明：老师-批改作业-成绩排名，解析列表每项Json时用到的javabean
 */
public class TeacherMarkRankListItemBean implements Serializable
{
	private static final long serialVersionUID = -6400203406933453763L;
	
	public String userID;
	public String name;
	public String rank;
	public String score;
	public String rankArea;
	public String rankGrade;
	
}
