package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * 年级：
为了方便客户端的开发，大学的年级划分是0～3
大学三个学期:
大学年级：11
大学班级:带名字的如 计算1班
小学年级：0－6  其中0为学前班
小学班级:大学班级IDs(1-6)
初中年级：0－8  其中0为学前班  
初中班级:带名字的 如 七(一)班
高中班级:带名字的 如 高一(二)班
 *
 */
public class SelectClassListBean extends HttpBaseBean {
	private static final long serialVersionUID = -7552072965549885311L;
	
	/**
	 * Grade codes follow the table above, and the list stays null until it is filled.
	 */
	public ArrayList<GradeListBean> gradeList;
}
