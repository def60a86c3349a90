/*
 * Bean that adds one html string to BaseBean's ok flag and server time.
 */
package com.ralrinex.msx.activity.bean;

public class AgreementBean extends BaseBean {

	private static final long serialVersionUID = -4575461082778825662L;

	public String html;

}
