/*
 * Extends BaseBean with one string, result, carrying the invite-code check outcome.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * 申请入校（校邀请码模式），邀请码验证结果
 *
 */
public class InviteCodeBean extends BaseBean {

	public String result;//验证结果
		
}
