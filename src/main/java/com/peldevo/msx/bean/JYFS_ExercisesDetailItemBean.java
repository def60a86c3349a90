package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * 英语听力课程列表item封装类
 */
public class JYFS_ExercisesDetailItemBean  implements Serializable {

	/** 课程图片地址 */
	public String pic;
	/** 课程ID */
	public String id;
	/** 课程收藏时候有用, 是收藏的ID */
	public String isCollect;
	/**
	 * Held as a String, so compare it against "0" or "1" rather than numbers.
	 */
	public String type;      //0: mp3 1: mp4
	/** 播放次数   */
	public String playNum;
	/** 时间  */
	public String longTime;
	 
	public String content;
	public String url;
}
