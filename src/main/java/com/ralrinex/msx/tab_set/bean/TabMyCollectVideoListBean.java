/*
 * Paged favourites response: BasePageBean supplies the paging fields, and items holds
 * TabMyCollectVideoItemBean entries.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BasePageBean;

import java.util.ArrayList;

/**
 * 我的收藏-视频 列表数据Bean
 * 
 *
 */
public class TabMyCollectVideoListBean extends BasePageBean {

    public ArrayList<TabMyCollectVideoItemBean> items;
    
}
