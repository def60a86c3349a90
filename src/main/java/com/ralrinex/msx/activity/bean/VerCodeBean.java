/*
 * Bean that adds one code string to BaseBean's ok flag and server time.
 */
package com.ralrinex.msx.activity.bean;

public class VerCodeBean extends BaseBean {
	/**
	 * 验证码
	 * */
	public String code;
}
