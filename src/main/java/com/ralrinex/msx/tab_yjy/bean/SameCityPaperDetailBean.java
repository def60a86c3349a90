/*
 * Detail of a same-city paper: header fields kept mostly as text, the list of topic items and the
 * audio list. Each topic item points to its audio through itemAudioIds.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.week_exercise.bean.ObjectiveAudioBean;
import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class SameCityPaperDetailBean extends BaseBean{
	/**
	 * paperID is an int here, while SameCityTestListItemBean carries it as a String.
	 */
	public int paperID;
	public String name;
	public String totalScore;
	public String subject;
	public String grade;
	public String timeLength;
	public String endTime;
	public ArrayList<SameCityPaperDetailTopicItemBean> topicItems;
	public List<ObjectiveAudioBean> audioItemList; //语音列表
}
