package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class KnowledgePointBean implements Serializable{
	public String knowID;//N   知识点ID
	public String name;//N   知识点名称
	public String dataNum;//N   该知识点下面题目的个数
	public ArrayList<KnowledgePointNeoBean> subList;//二级列表 N 知识点列表（名字保持不变
}
