/*
 * BaseBean response that wraps a list of PurchasedBean entries.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class PurchasedListBean extends BaseBean {
	public ArrayList<PurchasedBean> purchasedList;
}
