/*
 * One message row with time and is_readed, both strings.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

public class TabMyMessageItemBean extends BaseIdNameBean {
	public String time;
	public String is_readed;
}
