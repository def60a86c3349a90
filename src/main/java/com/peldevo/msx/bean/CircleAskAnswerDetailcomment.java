package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 回答列表的数据封装
 */
public class CircleAskAnswerDetailcomment  implements Serializable  {

	/**
	 * 回答id
	 */
	public String answer_id;
	/** 用户Id */
	public String userId;
	/** 头像 */
	public String userPic;
	/** 用户名 */
	public String userName;
	/** 是否被采纳 */
	public String isAdopt;
	/** 回复时间 */
	public String time;
	/** 回复内容 */
	public String content;
	/** 小的回答图片  */
	public String smallPic;
	/** 图片路径 */
	public String pic;
}
