/*
 * Bean that adds one result string to BaseBean's ok flag and server time.
 */
package com.ralrinex.msx.activity.bean;

/***
 * 
 * 老师邀请码获取bean
 *
 */
public class InviteCodeBean extends BaseBean {

	public String result;
}
