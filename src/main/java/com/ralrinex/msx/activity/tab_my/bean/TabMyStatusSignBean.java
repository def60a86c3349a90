/*
 * One sign entry with hasSign and weekDay, both strings.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

public class TabMyStatusSignBean extends BaseBean {
	public String hasSign;
	public String weekDay;
}
