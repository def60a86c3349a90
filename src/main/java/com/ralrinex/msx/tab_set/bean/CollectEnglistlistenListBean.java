/*
 * Paged list of favourited listening files: BasePageBean supplies the paging fields, and items
 * holds the CollectEnglistlistenItemBean entries.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BasePageBean;

import java.util.ArrayList;

/**
 * 我的收藏-英语听力文件 列表数据Bean
 * 网络返回json数据转换为该Bean对象
 *
 */
public class CollectEnglistlistenListBean extends BasePageBean {

	private static final long serialVersionUID = -93191693715607126L;
    public ArrayList<CollectEnglistlistenItemBean> items;
}
