/*
 * Response extending HttpBaseBean with two lists, one of ErrorMianItemBean rows and one of
 * ErrorMianWrongBean rows.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.util.ArrayList;

public class ErrorMianBean extends HttpBaseBean{
	public ArrayList<ErrorMianItemBean> errorList;
	public ArrayList<ErrorMianWrongBean> fallibilityList;
}
