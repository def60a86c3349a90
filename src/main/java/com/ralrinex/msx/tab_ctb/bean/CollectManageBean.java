/*
 * Carries a single collection-record ID on top of the shared BaseBean fields.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class CollectManageBean extends BaseBean{

	//收藏记录ID
	public String collectionId;
}
