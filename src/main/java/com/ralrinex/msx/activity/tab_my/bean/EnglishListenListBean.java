/*
 * A listening exercise on top of BaseIdNameBean: path, desc and time strings, plus its questions
 * in items.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

import java.util.ArrayList;

public class EnglishListenListBean extends BaseIdNameBean {
	public String path;
	public String desc;
	public String time;
	public ArrayList<EnglishListenItemBean> items;
}
