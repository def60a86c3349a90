/*
 * Wraps the history list shown in the easy-error review section.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class EasyErrorRecordBean extends BaseBean{
    public ArrayList<EasyErrorRecordHistoryListBean> historyList;// 易错回顾，历史回顾栏 数据

}
