/*
 * Serializable school entry in MySelectSchoollListBean.schoolList, with name, id, spellings, a
 * hidden flag and two distances.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 *
 * 学校信息bean
 *
 */
@SuppressWarnings("serial")
public class School implements Serializable {

	private static final long serialVersionUID = -8366321019440852061L;
	public String schoolName;//名字
	public String schoolID;//id
	public String spelling;//拼写
	public String wordFirstLetter;//首字母拼写
	public String isHidden;//是否隐藏。1:隐藏,不显示,0:正常显示
	/**
	 * distance carries its unit as a suffix, as in 3.5km, so it is display text rather than a
	 * number.
	 */
	public String distance;//距离,单位:km,一般后面带上单位km，例子："distance": "3.5km"
	public String distance_m;//距离,单位:m
	
}
