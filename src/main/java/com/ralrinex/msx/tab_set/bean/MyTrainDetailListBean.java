/*
 * BaseBean response for a training school's detail page: the school, its brief and pictures, the
 * student, a one-on-one section and class groups.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 培训学校详情：1对1班级（oneOnOne）、班组列表（classGroupList）、学生信息、宣传图片和学校简介
 * 
 */
public class MyTrainDetailListBean extends BaseBean {

	/**
    studentNum：学号/学生编号,班级里的学生编号（ID）
	 */
	
	
		
	public String schoolId;
	public String brief;
	public String schoolName;
	public String studentNum;
	public String studentName;
	public String[] pictures;//宣传图片
	/**
	 * oneOnOne is a single OneOnOneBean, while classGroupList holds each group class as a
	 * ClassCourseListBean.
	 */
	public OneOnOneBean oneOnOne;
	public ArrayList<ClassCourseListBean> classGroupList;

}
