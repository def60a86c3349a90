/*
 * Response wrapper whose bannerList carries the BannerItemBean entries of a rotating banner.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 轮播广告条数据集合封装实体
 */
public class BannerListBean extends HttpBaseBean {

	private static final long serialVersionUID = -6177203285867907534L;
	 
	public ArrayList<BannerItemBean> bannerList;
}
