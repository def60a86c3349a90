/*
 * Response bean whose only added field is the code string.
 */
package com.peldevo.msx.bean;

public class VerificationCodeBean extends HttpBaseBean {
	
	public String code;
}
