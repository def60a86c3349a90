/*
 * One collected listening entry, adding a fav_id string to the fields inherited from
 * BaseIdNameBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

public class CollectEnglistlistenItemBean extends BaseIdNameBean {
	private static final long serialVersionUID = -1683940410002739385L;
	public String fav_id;
}
