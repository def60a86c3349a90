/*
 * One message's time and content strings, on top of BaseIdNameBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

public class TabMyMessageDetailBean extends BaseIdNameBean {
	public String time;
	public String content;
}
