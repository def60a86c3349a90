/*
 * Adds the purchased product list to BaseBean; the list activity treats a null or empty list as
 * nothing to show.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 类描述：已购买的产品数据列表Bean
 */
public class PurchasedListBean extends BaseBean{
    public ArrayList<PurchasedBean> purchasedList;
}
