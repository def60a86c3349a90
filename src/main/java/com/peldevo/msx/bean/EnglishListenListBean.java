/*
 * One listening course: inherited id and name, description, update time, audio path and its
 * questions.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 英语听力课程的数据封装
 */
public class EnglishListenListBean extends HttpIdNameBean {

	public String desc;
	/** 更新时间 */
	public String time;
	/** 音频地址 */
	public String path;
	/** 听力课程的上下文的集合 */
	public ArrayList<EnglishListenItemBean> items;
	 
}
