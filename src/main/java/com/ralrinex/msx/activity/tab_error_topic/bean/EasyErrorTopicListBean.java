package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 简单类描述：二级界面接口
 *
 */
@SuppressWarnings("serial")
public class EasyErrorTopicListBean implements Serializable {
	public String topicID;//N   题目ID
	public int hasErrorBook;//N   是否加入错题本（1加入，2未加入）
	public float errorRate;//N   错误率 （%），只显示两位小数
	public String topicTrunk;//N   题目主干html
	public String answerHtml;//N   题目答案html
	public String analyzeHtml;//N   题目解析html
	public ArrayList<KnowledgeItemBean> knowledgeItems;//N   预习视频（名字保持不变）
	public ArrayList<VideoItemBean> videoItems;//N   解题视频（名字保持不变）
	public int voteState;//N   投票状态（1未投票，2，已投票）
	public float easyOrHard;//N   评分
	public int voteCanRight;//N   投票能做对人数
	public int voteWouldWrong;//N   投票会做错人数
	public int myVote;//N   我的投票（1能懂，2会做错）
	public String fallID;//N   易错点ID
	public String answerText;//N   答案
	public String answerPic;//N   答案图片

}
