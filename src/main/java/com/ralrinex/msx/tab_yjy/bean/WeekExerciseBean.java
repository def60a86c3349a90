/*
 * Weekly-exercise page data built on BaseBean: subjects, week entries, remaining weeks kept as
 * text, and practiceState, which chooses the start or details control to show.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class WeekExerciseBean extends BaseBean{
	
	public ArrayList<WeekExerciseSubject> subjectList;
	public String remainWeeks;
	public boolean hasMore;
	public int hasPracticeHistory;
	public ArrayList<WeekExerciseItemBean> weekList;
	public int practiceState;//-1:时间未到，不显示开始周练的按钮组件; 	0:显示[立即报名/开始周练]按钮; 	1:显示[详情]按钮和试题已做完/未完成的状态文字（实际比赛）; 2:显示[详情]按钮;
	public String summary;
	
	
}
