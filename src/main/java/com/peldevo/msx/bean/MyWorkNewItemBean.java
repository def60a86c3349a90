/*
 * Serializable record of one posted work: author details including sex, grade and subject, text, a
 * list of PicBean pictures, address, time, comment and like counts, an isSupported flag string and
 * the IdNamePicBean entries of those who liked it.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyWorkNewItemBean implements Serializable{
	public String id;
	public String userId;
	public String userName;
	public String userPic;
	public String userSex;
	public String grade;
	public String subject;
	public String content;
	public ArrayList<PicBean> pic;
	public String address;
	public String time;
	public String commentNum;
	public String supportNum;
	public String isSupported;
	public ArrayList<IdNamePicBean> supportItems;
}
