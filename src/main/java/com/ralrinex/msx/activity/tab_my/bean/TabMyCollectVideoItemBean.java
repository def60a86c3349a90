/*
 * One collected video with subject, from, pic, fav_id and grade strings on top of BaseIdNameBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

public class TabMyCollectVideoItemBean extends BaseIdNameBean {
	public String subject;
	public String from;
	public String pic;
	public String fav_id;
	public String grade;
}
