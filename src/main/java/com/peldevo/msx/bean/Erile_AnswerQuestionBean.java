package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 问题详情中回答的回答的数据封装类
 */
public class Erile_AnswerQuestionBean  implements Serializable {

	/**
	 * This is the id of the answer, while ErileAnswerQuestionBean holds the question's own id.
	 */
	public String answer_id;
	/** 回复内容 */
	public String content;
	/** 图片路径 */
	public String pic;
	/** 小图 */
	public String smallPic;
	/** 回复时间 */
	public String time;
	/** 头像 */
	public String userPic;
	/** 用户Id */
	public String userId;
	/** 用户名 */
	public String userName;
	/**  当前回答是否被采纳, 0: 没有 1: 采纳过  */
	public String isAdopt;
}
