/*
 * BaseBean response whose historyRequests list holds one HistoryRequestsBean per school-entry
 * request.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 入校申请历史列表
 */
public class HistoryRequestsListBean extends BaseBean {


    public ArrayList<HistoryRequestsBean> historyRequests;

}
