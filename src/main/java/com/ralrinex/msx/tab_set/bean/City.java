/*
 * Serializable record for one city, used as the entry type of MySelectCitylListBean.cityList;
 * every field is public and starts null or zero.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 我选择的城市（从首页进来时选择）城市列表
 */

@SuppressWarnings("serial")
public class City implements Serializable {

	private static final long serialVersionUID = 7775008091019136238L;

	public String cityName;// 这个城市名
	public String cityID;// 城市ID
	public String spelling;// 全拼
	public String wordFirstLetter;// 城市名的首字母拼写集合
	public int isRecommend;// 是否是热门城市，1：热门城市；0普通城市

}
