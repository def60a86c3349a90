/*
 * Recent-homework summary for the report page, with name, right and submit rates, ids and paper
 * info.
 */
package com.ralrinex.msx.tab_set.bean;

/**
 * 近期完成作业
 * 
 * 报告页面-近期完成作业 数据内容
	RecentHomeworkDone返回数据：
	作业名称	name:
	正确率	right:
	作业完成率	completion:
 *
 */
public class RecentHomeworkDone {

		public String name;
		public int rightRate;
		public float submitRate;
		public int homeworkId;
		public String homeworkDate;
		
		public String paperNo;
		public String paperName;
		
		
		/**
		 * The int completion widens into the float submitRate, so 78 becomes 78.0, while
		 * homeworkId, homeworkDate and the paper fields stay unset.
		 */
		public RecentHomeworkDone(String name, int right, int completion) {
			super();
			this.name = name;
			this.rightRate = right;
			this.submitRate = completion;
		}
		
		
		
		/**
		 * Returns a fixed sample entry with rightRate 78 and submitRate 78.0.
		 */
		public static RecentHomeworkDone setData() {
			RecentHomeworkDone done = new RecentHomeworkDone("《背影》阅读理解", 78, 78);
			
			return done;
		}
}
