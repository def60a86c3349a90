package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class ErrorSubjectItembean implements Serializable{
	public String errorID;//错误ID
	public String topicID;//N   题目ID
	public String summary;//N   原因
//	个人错题字段如下：
	public String type;//  题目类型（选择题：single，计算题：word，填空题：fill，判断题：judge）
	public String title;//  题目主题
	public String tagId = "";//	知识点ID
	public String tagName = "";//	知识点名称
	public String analyzeHtml;//N   题目解析html
	public String topicTrunk;//N   题目主干html
	public String answerHtml;//N   题目答案html  
	public long createDate;//N   修改时间ms  
	public String answerPic;//N   答案图片  
	public String answerText;//N   答案   
	public String easyOrHard = "";//N   难易程度
	public String hasVideo;//hasVideo   1有预习视频和讲题视频，2，仅讲题视频  
	public ArrayList<ErrorVideoItemBean> videoItems;//   习题视频
	public ArrayList<ErrorVideoItemBean> knowledgeItems;//    预习视频
	public String exerciseNums = "";//  习题数量
	public ArrayList<ErrorExerciseItemsBean> exerciseItems;//N   习题列表（名字保持不变）  
}
