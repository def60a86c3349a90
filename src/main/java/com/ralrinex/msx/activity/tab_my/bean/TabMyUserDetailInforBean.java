/*
 * A user's profile built on TabMyIdNameBean, so the inherited id is an int; among the fields
 * declared here only grade_id is numeric, and the rest are strings or lists.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

import java.util.ArrayList;

public class TabMyUserDetailInforBean extends TabMyIdNameBean {
	public String phone;
	public int grade_id;
	public String studentNumber;
	public String sex;
	public String pic;
	public String smallPic;
	public String isSnsLogin;
	/**
	 * Each entry is a BaseIdNameBean, which is why that type is imported.
	 */
	public ArrayList<BaseIdNameBean> grade_list;
	public String schoolID;
	public String classID;
	public String className;
	public String schoolName;
	public String addrCity;
	public String addrProvince;
	/**
	 * Each entry is a TabMyStatusSignBean holding a hasSign and weekDay pair.
	 */
	public ArrayList<TabMyStatusSignBean> statusSign;
	public String point;
	public String city_id;
	public String province_id;
}
