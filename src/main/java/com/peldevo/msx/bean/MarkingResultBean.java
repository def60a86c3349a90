/*
 * Online marking result: the paper, report id, my rank and score, class top score and per-question
 * correctness grouped by big question.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * 在线评卷结果类
 */
public class MarkingResultBean extends HttpBaseBean {

	public String paperName;
	/** 报告ID  */
	public String reportID;
	/**  我的排名  */
	public String myRank;
	/**  我的得分 */
	public String myScore;
	public String myFeat;
	/**  班级最高分  */
	public String classMaxScore;
	/**  试卷ID  */
	public String paperID;
	/**  大题集合  */
	public ArrayList<MarkingResultBigBean> paperItems;
	 
}
