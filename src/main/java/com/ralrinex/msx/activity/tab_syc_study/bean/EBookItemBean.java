package com.ralrinex.msx.activity.tab_syc_study.bean;

/**
 * Inherits id and name, and Serializable, from IdNameBean.
 */
public class EBookItemBean extends IdNameBean {

	public String pic;
	public String from;
	public String grade;// 年级
	public String subject;// 科目

}

/*
 * 用于存储电子书的各个属性
 * 包括id name pic from grade subject 
 * pic存储封面图片地址
*/
