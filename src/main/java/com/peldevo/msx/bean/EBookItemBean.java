/*
 * One e-textbook: inherited id and name plus grade, publisher, subject and image.
 */
package com.peldevo.msx.bean;

/**
 * @Description: [电子课本]课本集合中单本课程详细数据封装实体
 */
public class EBookItemBean extends IdNameBean {

	public String grade;
	public String from;
	public String subject;
	/** 图片路径 */
	public String pic;
	 
}
