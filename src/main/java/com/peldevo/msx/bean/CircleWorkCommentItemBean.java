/*
 * One comment on a circle post, adding comment text, time and author details to the inherited id,
 * name and pic.
 */
package com.peldevo.msx.bean;

/**
 * @Description: 学习无忧, 评论列表数据封装实体
 */
public class CircleWorkCommentItemBean extends IdNamePicBean {

	
	private static final long serialVersionUID = -6535757425189353349L;
	
	public String commentID;
	public String content;
	public String time;
	public String grade;
	public String isAgree; 				// 0: 没有点赞 1: 点赞过
	public String avatar;
	public String gender;				// 0：男  1:女
	public String smallPic;
}
