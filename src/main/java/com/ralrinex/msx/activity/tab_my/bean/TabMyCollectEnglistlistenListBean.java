/*
 * One page from BasePageBean whose items are TabMyCollectEnglistlistenItemBean entries.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BasePageBean;

import java.util.ArrayList;

public class TabMyCollectEnglistlistenListBean extends BasePageBean {
	public ArrayList<TabMyCollectEnglistlistenItemBean> items;
}
