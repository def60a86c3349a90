package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

/**
 * 我的收藏-英语听力文件 列表数据Bean item 条目对象
 * 网络返回json数据转换为该Bean对象
 *
 */

public class CollectEnglistlistenItemBean extends BaseIdNameBean {

	private static final long serialVersionUID = -1683940410002739385L;
	/**
	 * Field names mirror the response keys, underscore included, so renaming breaks the mapping.
	 */
	public String fav_id;//id
}
