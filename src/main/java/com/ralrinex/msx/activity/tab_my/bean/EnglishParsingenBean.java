/*
 * A graded attempt on top of BaseIdNameBean; totals, timings and flags are strings, so any
 * arithmetic on allNum or rightNum needs parsing first, and items lists each answered entry.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

import java.util.List;

public class EnglishParsingenBean extends BaseIdNameBean {
	public String audio_id;
	public String answer_id;
	public String allNum; // 全部的个数
	public String rightNum; // 正确的个数
	public String userTime; // 总时间
	public String sendTime;
	public String isCollect; // 是否收藏
	public String chance;
	public List<EnglishParsingenListBean> items;
}
