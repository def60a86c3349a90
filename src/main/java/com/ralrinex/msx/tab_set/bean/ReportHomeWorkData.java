package com.ralrinex.msx.tab_set.bean;

/**
 * 作业数据
 * 
 *
 */

public class ReportHomeWorkData {

//	oneweek	一周内部作业答对检题	16
//	onemonth	一月内部作业答对检题	128
//	term	一个学期内部作业答对检题	1235
//	rightChartUrl	数据详细信息图地址	同上
	
	public int oneweek;
	public int onemonth;
	public int term;
	public String rightChartUrl;
	
	
	
}
