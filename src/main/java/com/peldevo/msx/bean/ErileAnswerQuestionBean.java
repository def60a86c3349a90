package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * Same fields as CircleAskAnswerDetailBean, but the answers use Erile_AnswerQuestionBean instead.
 */
public class ErileAnswerQuestionBean extends HttpBaseBean {

	public String id;
	/** 用户Id */
	public String userId;
	/** 头像 */
	public String userPic;
	/** 用户名 */
	public String userName;
	/** 小图 */
	public String smallPic;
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
	public String pic;
	/** 用户的回答是否被采纳, 是  或   否*/
	public String isAdopted; 			//0: 没有被采纳 1: 被采纳过
	
	public ArrayList<Erile_AnswerQuestionBean> commentItems;
}
