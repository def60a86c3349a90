/*
 * Adds cityList to BaseBean; it is the root of a city-to-school tree built from TabMyCityListBean
 * and TabMySchoolListBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

public class TabMySelectSchoolListBean extends BaseBean {
	private static final long serialVersionUID = 1217684015068146844L;
	public ArrayList<TabMyCityListBean> cityList;
}
