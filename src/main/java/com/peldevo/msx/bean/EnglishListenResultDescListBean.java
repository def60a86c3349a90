package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 英语听力结果中reeult中介绍的实体
 */
public class EnglishListenResultDescListBean extends HttpBaseBean {

	/** 名称 */
	public String name;
	/** 解析 */
	public String desc;
	/** 选择题集合 */
	public ArrayList<EnglishListenResultDescItemBean> items;
	 
	 
}
