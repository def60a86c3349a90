/*
 * Paged question-list response: the question items plus subject and grade options as id/name
 * pairs.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 提问无忧数据请求json实体
 */
public class CircleAskAnswerListBean extends HttpPageBean {

	public ArrayList<CircleAskAnswerItemBean> items;
	public ArrayList<IdNameBean> subjectItems;
	public ArrayList<IdNameBean> gradeItems;

}
