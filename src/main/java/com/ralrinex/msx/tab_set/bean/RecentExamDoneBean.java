package com.ralrinex.msx.tab_set.bean;

/**
 * 报告页面-近期考试 数据内容
 *"recentExamDone":{
            "name":"数学八月初测评联考",
            "score":80.3,
            "classRank":"8",
            "rateChange":2
        },
 */

public class RecentExamDoneBean {
	
//	RecentExamDone	近期考试完成	object	
//	RecentExamDone返回数据：
//	考试名称	name:
//	考试总成绩	score:80.3
//	总成绩排名	classRank:8
//	排名变化趋势	rateChange  (正为上升负为下降)  正2：上升2名
	
	public String classIds;
	public int examId;
	public String name;
	public float score;
	/**
	 * Rank is text ("8"); rateChange is a signed int, so 2 means up two places and -2 down two.
	 */
	public String classRank;
	public int rateChange;
	
	
	/**
	 * Leaves classIds null and examId 0.
	 */
	public RecentExamDoneBean(String name, float score, String classRank,
			int rateChange) {
		super();
		this.name = name;
		this.score = score;
		this.classRank = classRank;
		this.rateChange = rateChange;
	}
	
	
	/**
	 * Returns fixed sample values, not server data.
	 */
	public static RecentExamDoneBean setData() {
		RecentExamDoneBean done = new RecentExamDoneBean("数学八月初测评联考", 80.3f, "8", 2);
		
		return done;
	}
	
	
}
