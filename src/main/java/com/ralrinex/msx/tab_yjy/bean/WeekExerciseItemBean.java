package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class WeekExerciseItemBean  extends BaseBean{
	public String weekId;// 周次id
	public String weekName;// 周次名称
	public String year;// 年份
	public String mothDay;// 月日
	/**
	 * Check for a value above zero before matching the negative codes, since positive values carry
	 * a time, not a state.
	 */
	public int serviceStatus;// 服务状态:
								// >0:可预约(列表直接报名):上一周结束时间
								// -2:可预约（显示预约按钮）:下周开始的时间
								// -3:预约时间未开始（显示匹配中,按钮不显示）:下周开始的时间
								// -4:预约时间已结束（按钮不显示）:下周开始的时间
								// -1:不显示:数字
	public long nextWeekTime;
	public boolean isCurrentWeek;// 是否当前周
	public ArrayList<WeekExercisePracticeBean> practiceList;// 练习列表
}
