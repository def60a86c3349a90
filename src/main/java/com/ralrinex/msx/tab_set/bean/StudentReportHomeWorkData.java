/*
 * Groups the right-rate chart URL with homework counts per period; SectionData is an inner class,
 * so creating one needs an enclosing instance.
 */
package com.ralrinex.msx.tab_set.bean;

public class StudentReportHomeWorkData {
	
	public class SectionData {
		public int oneweek;		//	一周内完成的作业数量
		public int onemonth;		//	一月内完成的作业数量
		public int term;		//	一学期内完成的作业数量
		public int once;		//	自开始使用以来完成的作业数量
	}
	
	public String rightChartUrl;		//	回答正确率图表
	public SectionData sectionData;		//	作业信息
	
	

}
