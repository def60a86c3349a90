/*
 * Response extending HttpBaseBean with a reason ID and a state string.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

public class ErrorWhyDetailsBean extends HttpBaseBean{
	public String resonID;// 原因ID
	public String state;
}
