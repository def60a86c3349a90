/*
 * One book media entry; BookDetailBean uses this same type for both its videoItems and audioItems
 * lists.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 课本详情中各个同步音频或视频的数据封装(视频实体)
 */
public class BookDeailVideoItems implements Serializable  {   //查看课本详情

	
	private static final long serialVersionUID = -2956741624604764040L;
	
	/** audioID */
	public String audio_id;
	/** videoID */
	public String video_id;
	/** 标题 */
	public String title;
	 
}
