/*
 * Serializable record of one asked question: the asker's details, grade, subject, text, full and
 * small pictures, post time, answer time and answer count, all as strings.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class MyAskNewItemBean implements Serializable{
	private static final long serialVersionUID = -5244805365129049845L;
	public String id;
	public String userId;
	public String userName;
	public String userPic;
	public String grade;
	public String subject;
	public String content;
	public String pic;
	public String smallPic;
	public String time;
	public String answer_time;
	public String commentNum;//答案数
	
}
