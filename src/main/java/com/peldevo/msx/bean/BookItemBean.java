package com.peldevo.msx.bean;

/**
 * @Description: 课本集合中的单个课本数据封装
 */
public class BookItemBean  extends IdNameBean {

	/** 图片路径地址 */
	public String pic;
	/** 视频数量 */
	public String videoCount;
	/** 所属出版社 */
	public String from; 
	/** 是否被收藏 */
	public String isCollect;
	/** 年级 */
	public String grade;
	/**  科目*/
	public String subject;
	 
}
