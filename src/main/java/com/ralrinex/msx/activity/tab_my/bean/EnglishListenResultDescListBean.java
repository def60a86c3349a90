/*
 * A result on top of BaseBean, with a name, a desc and one EnglishListenResultDescItemBean entry
 * per question.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

public class EnglishListenResultDescListBean extends BaseBean{

	public String name;
	public String desc;
	public ArrayList<EnglishListenResultDescItemBean> items;
}
