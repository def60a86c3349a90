/*
 * Wraps a list of TabMarkBannerItemBean_DB banner items; the list is null until it is set.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class TabMarkBannerListBean extends BaseBean {

	private static final long serialVersionUID = -6177203285867907534L;
	
	public ArrayList<TabMarkBannerItemBean_DB> bannerList;
}
