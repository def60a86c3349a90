package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 学习无忧提问详情的实体
 */
public class CircleAskAnswerDetailBean  extends HttpBaseBean implements Serializable  {

	/** id */
	public String id;
	/** 用户Id */
	public String userId;
	/** 头像 */
	public String userPic;
	/** 用户名 */
	public String userName;
	/** 评论数 */
	public String commentNum;
	/** 年级 */
	public String grade;
	/** 科目 */
	public String subject;
	/** 详情 */
	public String content;
	/** 时间 */
	public String time;
	/** 图片路径 */
	public String smallPic;
	/** 图片路径 */
	public String pic;
	/** 用户是否被采纳 是 或 否*/
	public String isAdopted;
	
	/**
	 * With no explicit serialVersionUID, any field change here alters the computed serial version
	 * and breaks older serialized copies.
	 */
	public ArrayList<CircleAskAnswerDetailcomment> commentItems;
	

}
