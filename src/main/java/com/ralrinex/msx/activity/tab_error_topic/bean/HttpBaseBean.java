/*
 * Serializable base for responses: an ok flag and the server time as text.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class HttpBaseBean implements Serializable{
	public boolean ok;
	public String serverTime;//服务器时间
}
