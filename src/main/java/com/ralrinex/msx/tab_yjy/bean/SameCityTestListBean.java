/*
 * One page of same-city test results, adding a summary text, a hasCity int flag and the paper rows
 * to the paging base.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BasePageBean;

import java.util.ArrayList;

public class SameCityTestListBean extends BasePageBean{
	public String summary;
	public int hasCity;
	public ArrayList<SameCityTestListItemBean> paperList;

}
