package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * @describe 周周练 试卷详情
 */
public class WeekDetailsBean extends BaseBean {

	public String paperId;//试卷ID
	/**
	 * Only 1 (in progress) and 2 (done) are described; an unset int reads 0.
	 */
	public int status;// 执行状态：1:进行中, 2:已完成
	public String weekName;//周名称
	public int totalItemNum;//试题总数
	public int objItemNum;//客观题数
	public int subjItemNum;//主观题数
	public String paperNumber;//试卷编号
	public int answerDuration;//答题时长
	public int answerItemNum;//已答题数
	public float originalRate;//正确率
	public String exerciseNum;//做题次数
	
}
