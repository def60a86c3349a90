/*
 * A favourited listening course: inherited id and name plus its fav_id.
 */
package com.peldevo.msx.bean;

/**
 * @Description: 单个英语听力课程收藏的实体的数据封装实体
 */
public class CollectEnglistlistenItemBean  extends IdNameBean {

	private static final long serialVersionUID = -1683940410002739385L;
	/** 收藏ID */
	public String fav_id;
}
