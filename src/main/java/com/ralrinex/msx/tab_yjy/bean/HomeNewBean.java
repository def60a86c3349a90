/*
 * Four unread counters. The constructor sets each one to 0, which is the same as the int default,
 * so a new bean reports nothing unread.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class HomeNewBean extends BaseBean {
	public int teacherNotReadNums;//老师批阅未读数量
	public int studentNotReadNums;//学生评价未读数量
	public int famouspaperNotReadnums;//错题本未读数量
	public int weekExerNotReadNums;//自主探究未读数量;

	public HomeNewBean(){
		this.teacherNotReadNums = 0;
		this.studentNotReadNums = 0;
		this.famouspaperNotReadnums = 0;
		this.weekExerNotReadNums = 0;
	}

}
