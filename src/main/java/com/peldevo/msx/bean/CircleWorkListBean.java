/*
 * Paged response listing circle posts as CircleWorkItemBean entries, with HttpPageBean's paging
 * fields.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 学习无忧数据请求到的所有数据封装实体
 */
public class CircleWorkListBean extends HttpPageBean {

	private static final long serialVersionUID = 5800806287522872338L;
	
	/** 圈子学习的数据封装集合 */
	public ArrayList<CircleWorkItemBean> items;
}
