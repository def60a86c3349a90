/*
 * Full data for one circle post as a paged response: the author, subject, location and counts,
 * plus its comments, likers and pictures; extending HttpPageBean adds the nextPageNum, currentPage
 * and hasMore paging fields.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 一条圈子内容, 包括评论的所有数据封装实体
 */
public class CircleWorkDetailBean  extends HttpPageBean {


	private static final long serialVersionUID = -3998685151997282661L;
	
 	public String id;
 	public String userName;
	public String subject;
	public String grade;
	public String distance;
	public String time;				//时间
	public String address;			//地址
	public String content;			//内容
	/**
	 * These counts arrive as strings, not ints, so callers must parse them before doing
	 * arithmetic.
	 */
	public String commentNum;		//回复数
	public String supportNum;		//点赞数
	public String isSupported;	 	//是否点过赞
	
	/** 评论数据集合 */
	public ArrayList<CircleWorkCommentItemBean> commentItems;
	/** 点赞数据集合 */
	public ArrayList<IdNamePicBean> supportItems;
	public ArrayList<PicBean> pic;
	
	public String userSex;		// 0：男  1:女
	public String userId;
	public String userPic;
}
