package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户 详情数据模型
 */
public class UserDetailBean implements Serializable {
	
	/**
	 * Most fields start as "" rather than null, but point and updateTime have no default and start
	 * null.
	 */
	public String id = "";// 用户Id
	public String name = "";// 昵称
	public String updateTime;
	public String phone = "";// 电话
	public String point;//积分
	public String grade = "";// 年级
	/**
	 * A String here, while TabMyUserDetailInforBean holds grade_id as an int.
	 */
	public String grade_id = "";//默认年级标记
	public String province_id = ""; // 当前省Id
	public String city_id = ""; // 当前城市Id
	public String addrProvince = ""; // 当前省名
	public String addrCity = ""; // 当前城市名
	public String pic = "";// 个人图片
	public String smallPic = "";
	
	/**
	 * Text values, so compare with "0" or "1".
	 */
	public String sex = "";// 性别 0女 1男
	public String isSnsLogin = "";// 判断是否是第三方登陆 0.不是 1.第三方登陆
	public String schoolID = "";// 学校Id
	public String classID = "";// 班级Id
	public String className = "";// 班级名称
	public String schoolName = "";// 学校名称
	public String studentNumber = ""; // 学号
	public String studentID = "";// 学号ID 
	public String regByCode = "";
	public String myInviteCode = "";
	public String issign = "";//是否已签到
	public ArrayList<BaseIdNameBean> grade_list = new ArrayList<BaseIdNameBean>();// 年级列表
	public ArrayList<TabMyStatusSignBean> statusSign = new ArrayList<TabMyStatusSignBean>(); //我的学海作舟
}
