package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

//[{"name":"每日登录","summary":"每天登录学习视视即可获取","type":"0","code":"200",
//"requireNum":"1","completeNum":"14","cycle":"4","pointGetted":"0","point":"2"},......]
//
//类型	描述
//name	String	名字
//summary	String	描述
//type	String	任务状态
//code	String	任务编号
//requireNum	String	规则
//completeNum	String	完成情况
//cycle	String	周期：0：一次（普通任务），1：每日任务，2：每周任务，3：每月任务，4：每日一次积分（登录应用得积分）
//pointGetted	String	已经获得积分
//point	String	可得积分

/**
 * 积分任务列表条目
 * 周期：0：一次（普通任务），1：每日任务，2：每周任务，3：每月任务，4：每日一次（登录应用得积分）
 * type状态：1已完成，2未完成（没有做），3未完成（没得到）
 */

public class TabMyTaskItemBean implements Serializable {

	public String name;
	public String summary;
	public String requireNum;
	/**
	 * The sample has completeNum "14" against requireNum "1", so progress can exceed the
	 * requirement.
	 */
	public String completeNum;
	/**
	 * Codes 0 to 4: once, daily, weekly, monthly, daily login; all text.
	 */
	public String cycle;
	/**
	 * pointGetted is points already earned; point is what the task can earn.
	 */
	public String pointGetted;//已经获得积分
	public String point;//可得到积分
	public String type ; // 1已完成，2未完成（没有做），3未完成（没得到）
	public String code;//任务编号
}
