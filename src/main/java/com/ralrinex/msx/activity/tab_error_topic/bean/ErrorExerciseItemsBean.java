package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class ErrorExerciseItemsBean implements Serializable{
	public String exerciseID; //N   习题ID  
	public String title;//N   习题标题（题目问题）  
	public String answerHtml;//N   习题答案html 
	public String analyze;//N   习题分析 
	public String type;//N   习题类型（选择题：single，计算题：word，填空题：fill，判断题：judge）  
	public String answerPic;//N   答案图片 
	public String[] answerRight;//选择题正确选项
	public ArrayList<ErrorAnswerBean> answerList;//N   选择题选项
}
