package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

import java.util.ArrayList;

/**
 * 个人信息界面
 * 记录界面信息
 */
public class TabMyUserDetailInforBean extends TabMyIdNameBean{
	public String phone;//电话
	public String point;//积分
	public ArrayList<BaseIdNameBean> grade_list;//年级列表
	/**
	 * An int here, while UserDetailBean keeps grade_id as a String.
	 */
	public int grade_id;//默认年级标记
	public String province_id;// 当前省Id
	public String city_id; //当前城市Id
	public String addrProvince;//当前省
	public String addrCity; //当前城市
	public String pic;//个人图片
	public String smallPic;
	/**
	 * Held as text, so compare with "1", not with a number.
	 */
	public String isSnsLogin;//判断是否是第三方登陆，0.不是     1.第三方登陆
	
	public String sex;
	public String schoolID;//学校Id
	public String classID;//班级Id 
	public String className;//班级名称
	public String schoolName;//学校名称
	public String studentNumber; //学号
	public ArrayList<TabMyStatusSignBean> statusSign; //我的学海作舟
}
