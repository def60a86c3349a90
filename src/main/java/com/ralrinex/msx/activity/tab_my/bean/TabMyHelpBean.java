/*
 * Adds a single html string to BaseBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

public class TabMyHelpBean extends BaseBean {
	public String html;
}
