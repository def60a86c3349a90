/*
 * One circle post as shown in a list: the same author, subject, location and count fields as
 * CircleWorkDetailBean, with pictures and likers but no comment list.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 一条圈子学习内容的数据封装实体
 */
public class CircleWorkItemBean implements Serializable {

	public String id;
 	public String userName;
	public String subject;
	public String grade;
	public String distance;
	public String time;				//时间
	
	public String content;			//内容
	public String commentNum;		//回复数
	public String supportNum;		//点赞数
	public String isSupported;	 	//是否点过赞
	public String address;			//地址
	 	
	public String userPic;
	public String userSex;		// 0：男  1:女
	public String userId;

	/** 图片 */
	public ArrayList<PicBean> pic;
	/** 点赞数据集合 */
	public ArrayList<IdNamePicBean> supportItems;
}
