/*
 * One video on top of BaseIdNameBean, with pic, url, content, isCollect, playNum and longTime all
 * held as strings.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

public class VideoDetailBean extends BaseIdNameBean {
	public String pic;
	public String url;
	public String content;
	public String isCollect;
	public String playNum;
	public String longTime;
}
