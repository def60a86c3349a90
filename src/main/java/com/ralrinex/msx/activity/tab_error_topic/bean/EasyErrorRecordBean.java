/*
 * Extends BaseBean with a single field: a list of EasyErrorRecordHistoryListBean history rows.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

/**
 * 简单类描述：一级查看错题记录界面列表
 *
 */
public class EasyErrorRecordBean extends BaseBean {
	public ArrayList<EasyErrorRecordHistoryListBean> historyList;//N   历史列表
}
