/*
 * Serializable weekly homework figures: the submit rate and the right rate, each a whole int.
 */
package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
 * 一周作业
 * 
 *
 */

public class ReportWeekHomeworkBean implements Serializable{

	private static final long serialVersionUID = -1907196623662778077L;
	public int weekHwSubmitRate;
	public int weekHwRightRate;

}
