package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class KnowledgePointNeoBean implements Serializable{
	public String knowID;//N   知识点ID
	public String name;//N   知识点名称
	public String dataNum;//N   该知识点下面题目的个数
}
