package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

/**
 * 简单类描述：一级查看错题记录界面列表
 *
 */
@SuppressWarnings("serial")
public class EasyErrorRecordHistoryListBean implements Serializable{
	public float topicCount;//N   题目
	public float totalRead;//N   阅读近期（题目）
	public int hasComplete;//N   是否完成
	public int errorRate;//N 错误率 %
	public String date;//N   日期字符串
}
