/*
 * One page from BasePageBean whose items are TabMyMessageItemBean rows.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BasePageBean;

import java.util.ArrayList;

public class TabMyMessageListBean extends BasePageBean {
	public ArrayList<TabMyMessageItemBean> items;
}
