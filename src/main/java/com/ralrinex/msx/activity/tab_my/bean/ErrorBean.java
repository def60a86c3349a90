/*
 * An error reply on top of BaseBean: a numeric errorId and a message string.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

public class ErrorBean extends BaseBean{
	public int errorId;
	public String errorMsg;	
}
