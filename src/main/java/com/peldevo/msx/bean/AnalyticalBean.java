package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 在线评卷结果的数据封装
 */
public class AnalyticalBean extends HttpBaseBean {
	/**
	 * A fixed serial version keeps serialized copies readable after compatible field changes such
	 * as additions.
	 */
	private static final long serialVersionUID = -7382844871954411558L;

	/** 报告ID */
	public String reportID;
	/** 试卷名称 */
	public String paperName;
	/** 我的排名 */
	public String myRank;
	/** 我的得分 */
	public String myScore;
	/**
	 * Kept as a String like every score here, so parse it before any arithmetic.
	 */
	public String myFeat;
	/** 班级最高分 */
	public String classMaxScore;
	/** 班级总人数 */
	public String totalPerson;
	/** 全区/市平均分 */
	public String areaFeat;
	/** 全区/市最高分 */
	public String areaMaxScore;
	/** 全区/市排名 */
	public String areaRank;
	/** 试卷ID */
	public String paperID;
	/** 大题集合 */
	public ArrayList<PaperItemsBean> paperItems;
}
