/*
 * Holds one page of e-book entries, each an EBookItemBean.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

import java.util.ArrayList;

// response 中的列表中
// 由于因为考虑分页 所以继承自HttpPageBean
public class EBookListBean extends HttpPageBean {

	public ArrayList<EBookItemBean> items;
}
