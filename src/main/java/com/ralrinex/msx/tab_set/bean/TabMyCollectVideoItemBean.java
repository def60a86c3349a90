/*
 * Favourited question entry that adds a favourite id, grade, picture, subject and source to what
 * BaseIdNameBean holds.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

/**
 * 我的收藏-题目条目对象
 * 
 *
 */
public class TabMyCollectVideoItemBean extends BaseIdNameBean {
	
	public String fav_id;
	public String grade;
	public String pic;
	public String subject;
	public String from;

}
