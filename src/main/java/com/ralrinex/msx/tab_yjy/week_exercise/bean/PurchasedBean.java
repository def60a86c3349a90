/*
 * Serializable record of one purchased product that combines product details with order data;
 * WeekExerPurchListActivity binds it into a list row.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.io.Serializable;

/**
 * 类描述：已购买的产品数据Bean
 */
public class PurchasedBean implements Serializable{
    private static final long serialVersionUID = 5571159463555355683L;
    public int productId;
    public String name;
    public String summary;
    public String iconUrl;  //产品图标
    public int serviceWeeks;
    public String serviceType;
    /**
     * Subjects packed into one string; the list activity splits it on "|" and shows up to eight of
     * them.
     */
    public String purchSubs;

    public String orderNum;
    public String purchTime;
    public String payType;
    public String paidAmount;
}
