package com.peldevo.msx.bean;

/**
 * @Description: 展示的英语视频界面gv中每个item的数据封装类
 */
public class JYFS_ExercisesItemBean extends IdNamePicBean {

	/** 课程类型 */
	public String type;  

}
