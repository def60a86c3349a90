/*
 * Serializable term averages: average right rate, homework and exam counts, and the average exam
 * score.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 期间平均
 * 
 *
 */

public class ReportTermAverageBean implements Serializable{

	private static final long serialVersionUID = 5376991696776801773L;
	public int averageRightRate;
	public int homeworkTimes;
	public int examTimes;
	/**
	 * Only examAverageScore is a float, so it can keep a fraction the three int fields cannot.
	 */
	public float examAverageScore;

}
