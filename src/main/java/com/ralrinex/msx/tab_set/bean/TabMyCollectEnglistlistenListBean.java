package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BasePageBean;

import java.util.ArrayList;

/**
 * 我的收藏-英语听力文件 列表数据Bean
 * 网络返回json数据转换为该Bean对象
 *
 */
public class TabMyCollectEnglistlistenListBean extends BasePageBean {


	/**
	 * "id":"71","title":"Selected Questions for English Listening-Comprehension(9)2 ","": "2015-07-30 11:10","type":"1" }]
	 */

	/**
	 * 	items	Array	题目列表
		total	String	题目总数
		id	String	收藏ID
		type	String	收藏类型
		title	String	题目标题
	 */
    public ArrayList<TabMyCollectEnglistlistenItemBean> items;
}
