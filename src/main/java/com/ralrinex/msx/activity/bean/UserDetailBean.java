/*
 * Serializable user profile that holds identity, contact, grade, region, school, class, avatar,
 * invite and sign-in status strings, plus a grade list and a sign-in list. Every string except
 * point and updateTime starts as an empty string, and both lists start empty, so unset fields are
 * rarely null. It does not extend BaseBean, so it has no ok or serverTime field.
 */
package com.ralrinex.msx.activity.bean;

import com.ralrinex.msx.activity.tab_my.bean.TabMyStatusSignBean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDetailBean implements Serializable {

	public String id = "";

	public String name = "";

	public String phone = "";

	public String grade = "";
	public String grade_id = "";

	/** 省级名:省属值 */
	public String province_id = "";
	/** 市级名:市属值 */
	public String city_id = "";
	/** 地址中的省份名 */
	public String addrProvince = "";
	/** 地址中的城市名 */
	public String addrCity = "";

	public String pic = "";
	public String smallPic = "";
	public String sex = "";

	public String isSnsLogin = "";
	public String schoolID = "";
	public String classID = "";
	public String className = "";
	public String schoolName = "";

	public String studentNumber = "";
	public String studentID = "";
	/** 积分数 */
	public String point;

	public String regByCode = "";
	public String myInviteCode = "";
	/** 报到状态（0未报到，1已报到、2已取消报到）*/
	public String issign = "";

	/** 更新时间 */
	public String updateTime;

	/**年级列表*/
	public ArrayList<BaseIdNameBean> grade_list = new ArrayList<BaseIdNameBean>();
	
	/**个人中心报到列表*/
	public ArrayList<TabMyStatusSignBean> statusSign = new ArrayList<TabMyStatusSignBean>();
}
