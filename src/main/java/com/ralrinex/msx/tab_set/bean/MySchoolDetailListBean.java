package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * brief	String	简介
	classList	Object	班级列表
	brief：正文介绍
	pictures：宣传图片
	schoolId：学校ID
	schoolName：学校名称
	classList：返回班级信息
 *
 */
public class MySchoolDetailListBean extends BaseBean {
	
	
		
	/**
	 * May be null or empty when a school has no pictures.
	 */
	public String[] pictures;
	public String brief;
	/**
	 * Each entry's state is 1 for studying and 2 for graduated.
	 */
	public ArrayList<ClassDetailBean> classList;
	public String schoolName;
	public String schoolId;

	
//	json->	类型	描述
//	brief：正文介绍	String	简介
//	pictures：宣传图片	String Array	图片列表
//	schoolName：学校名称	String
//	schoolId：学校ID	String
}
