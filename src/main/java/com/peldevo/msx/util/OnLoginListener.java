package com.peldevo.msx.util;

import java.util.HashMap;

public interface OnLoginListener {

	/**
	 * 登录
	 * 
	 * @param action
	 *            action路径
	 * @param parameter
	 *            参数
	 */
	boolean onSignin(String action, HashMap<String, Object> parameter);

	/**
	 * 注册
	 * 
	 * @param information
	 * @return
	 */
	boolean onSignUp(UserInfo information);
}
