/*
 * Group statistics for one result, with every value held as a string.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class StatisticInfoBean implements Serializable{

	public String usersCount;
	public String averageScore;
	public String highestScore;
	public String areaRank;
	public String beatRate;
}
