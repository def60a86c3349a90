package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 单个提问无忧的数据封装
 */
public class CircleAskAnswerItemBean  implements Serializable {

	/**
	 * The question id is a String, unlike the int id of HttpIdNameBean.
	 */
	public String id;
	/** 用户Id */
	public String userId;
	/** 头像 */
	public String userPic;
	/** 用户名 */
	public String userName;
	/**
	 * Post time, kept apart from answer_time below.
	 */
	public String time;
	/** 图片路径 */
	public String pic;
	/** 小图 */
	public String smallPic;
	/** 回复时间 */
	public String answer_time;
	/** 科目 */
	public String subject;
	/** 年级 */
	public String grade;
	/** 评论数 */
	public String commentNum;
	/** 内容 */
	public String content;
}
