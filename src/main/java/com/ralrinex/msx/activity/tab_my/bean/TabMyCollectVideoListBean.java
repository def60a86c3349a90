/*
 * One page from BasePageBean holding collected videos in items.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BasePageBean;

import java.util.ArrayList;

public class TabMyCollectVideoListBean extends BasePageBean {
	public ArrayList<TabMyCollectVideoItemBean> items;
}
