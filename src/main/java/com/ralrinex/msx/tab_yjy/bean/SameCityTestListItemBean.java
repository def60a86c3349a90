/*
 * One row of the same-city test list; endTime is a long here, unlike the String endTime in the
 * detail beans.
 */
package com.ralrinex.msx.tab_yjy.bean;

public class SameCityTestListItemBean {
	public String paperID;
	public String name;
	public String grade;
	public String subject;
	public long endTime;
    public int hasRead;
    public int studyUsers;
}
