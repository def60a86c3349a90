/*
 * Carries the agreement page's HTML on top of HttpBaseBean's ok and serverTime fields.
 */
package com.peldevo.msx.bean;

/**
 * @Description: 服务条款和隐私权声明返回的网页内容
 */
public class AgreementBean extends HttpBaseBean {
	public String html;
}
