/*
 * A banner list whose entries use the database bean TabMarkBannerItemBean_DB rather than
 * TabMarkBannerItemBean.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;
import com.ralrinex.msx.db.bean.TabMarkBannerItemBean_DB;

import java.util.ArrayList;

/**
 * 轮播图列表
 */
public class TabMarkBannerListBean extends BaseBean {
    private static final long serialVersionUID = -6177203285867907534L;
    public ArrayList<TabMarkBannerItemBean_DB> bannerList;
}
