/*
 * One page of CollectEnglistlistenItemBean entries held in items, added to what BasePageBean
 * carries.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BasePageBean;

import java.util.ArrayList;

public class CollectEnglistlistenListBean extends BasePageBean {
	private static final long serialVersionUID = -93191693715607126L;

	public ArrayList<CollectEnglistlistenItemBean> items;
}
