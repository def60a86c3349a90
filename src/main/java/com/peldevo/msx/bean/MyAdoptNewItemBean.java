/*
 * One entry of the adoption list: poster id, name and avatar, plus the entry's picture, text and
 * time, all as strings.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class MyAdoptNewItemBean implements Serializable {
	
	public String id;
	public String userId;
	public String userName;
	public String userPic;
	public String pic;
	public String content;
	public String time;
}
