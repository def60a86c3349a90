/*
 * Response model for a subject-practice question. It extends HttpBaseBean with question, answer,
 * analysis and knowledge texts and their pictures, all kept as Strings, including the count,
 * collected flag and star.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;

/**
 * 学科攻克的试题回复
 * @File: SubjectPracticeBean.java
 * @Package com.peldevo.msx.http
 */
public class SubjectPracticeBean extends HttpBaseBean {

	/**
	 * Changing this number stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 3043255092214609028L;
	public String smallID;
	public String exerciseCount;
	public String title;
	public String titlePic;
	public String answer;
	public String analyze;
	public String answerPic;
	public String analyzePic;
	public String knowledge;
	public String knowledgePic;
	public String isCollected;
	public String star;
}
