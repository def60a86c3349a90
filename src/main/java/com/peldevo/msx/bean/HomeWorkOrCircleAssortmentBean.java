/*
 * Filter options for review questions and Q&A, with course and grade choices as IdNameBean lists.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: [复习题、提问无忧]多本课程列表包装类
 */
public class HomeWorkOrCircleAssortmentBean extends HttpBaseBean {

	private static final long serialVersionUID = 420592322003284093L;
		/** 科目实体集合 */
		public ArrayList<IdNameBean> course_list;
		/** 年级 */
		public ArrayList<IdNameBean> grade_list;

}
