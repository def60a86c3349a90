/*
 * Profile details on top of HttpIdNameBean: picture, sex, social-login flag, student number,
 * school and class names and ids, phone, province and city, plus grade_id and a grade list.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class UserDetailInforBean extends HttpIdNameBean {
	private static final long serialVersionUID = -2803065848010607059L;
	
	public String pic;
	public String sex;
	public String isSnsLogin;
	public String studentNumber;
	public String schoolName;
	public String className;
	public String phone;
	public String schoolID;
	public String classID;
	public String addrProvince;
	public String addrCity;
	public String smallPic;
	
	/**
	 * grade_id is the only int field here, so unlike the string fields it defaults to 0, not null,
	 * when never set.
	 */
	public int grade_id;
	public String province_id;
	public String city_id;
	public ArrayList<IdNameBean> grade_list;
	

}
