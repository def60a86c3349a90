/*
 * A collected listening entry adding a fav_id string to BaseIdNameBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

public class TabMyCollectEnglistlistenItemBean extends BaseIdNameBean {
	public String fav_id;
}
