/*
 * One question in a paper's detail: its trunk, answer text and picture, difficulty, error and vote
 * rates, video and knowledge-point lists, and HTML analysis and answer. score is an int, while
 * difficulty and the rates are strings that callers must parse themselves.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

//同城好卷-试卷信息-试题列表
public class SameCityPaperDetailTopicItemBean extends BaseBean {
    //试题ID
    public String topicID;
    //分数
    public int score;
    //类型
    public String type;
    // 题干
    public String topicTrunk;
    //答案选项
    public String answerText;
    //答案选项图
    public String answerPic;
    //难易度-1-5
    public String easyOrHard;
    //错误率
    public String errorRate;
    //赞正确率
    public String voteCanRight;
    //赞错误率
    public String voteWouldWrong;

    //视频列表
    public ArrayList<SameCityPaperDetailTopicVideoItemBean> videoItems;
    //知识点列表
    public ArrayList<SameCityPaperDetailTopicKnowledgeItemBean> knowledgeItems;

    //解析
    public String analyzeHtml;
    public String answerHtml;
}
