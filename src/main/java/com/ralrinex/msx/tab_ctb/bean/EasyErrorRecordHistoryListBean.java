/*
 * Holds one history entry: its date, read progress, error rate, topic count, and a completion
 * flag.
 */
package com.ralrinex.msx.tab_ctb.bean;

import java.io.Serializable;

public class EasyErrorRecordHistoryListBean implements Serializable{
    public String date;
    public float totalRead;// 阅读进度
    public int errorRate;// 错误率
    public float topicCount;//题目总数
    public int hasComplete;//1:阅读完毕
}
