package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

/**
 * 我的收藏-英语听力文件 列表数据Bean item 条目对象
 * 网络返回json数据转换为该Bean对象
 *
 */

public class TabMyCollectEnglistlistenItemBean extends BaseIdNameBean {

	/**
	 * Same fields as CollectEnglistlistenItemBean, but a separate type; the two are not
	 * interchangeable.
	 */
	public String fav_id;//id
}
