/*
 * BaseBean response for the schools of one city, named by cityName and cityID, with School records
 * in schoolList.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 说明：学校列表 bean
 *
 */
@SuppressWarnings("serial")
public class MySelectSchoollListBean extends BaseBean {

	private static final long serialVersionUID = -936739557068853501L;
	public String cityName;//城市名称
	/**
	 * schoolPrefix is a String, so type codes such as 1 or 2 arrive as text.
	 */
	public String schoolPrefix;// 学校类型,1:普通学校, 2: 精英学校
	public String cityID;// 城市标示
	public ArrayList<School>	schoolList;// 学校列表
}
