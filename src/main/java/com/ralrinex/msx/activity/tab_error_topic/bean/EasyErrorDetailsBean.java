/*
 * Extends BaseBean with a subject ID and the list of EasyErrorTopicListBean entries for that
 * subject.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

/**
 * 简单类描述：二级界面接口
 *
 */
public class EasyErrorDetailsBean extends BaseBean {
	public String subjectID;//H   科目ID
	public ArrayList<EasyErrorTopicListBean> topicList;//N   题目列表
}
