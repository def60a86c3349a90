/*
 * One paper in that list. endTime is a long here, unlike the String endTime in the paper detail
 * and summary beans.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

public class SameCityTestListItemBean {
    public String paperID;
    public String name;
    public String subject;
    public String grade;
    public long endTime;
    //是否已经学习  0 未学习 1 已学习
    public int hasRead;
    //学习人数
    public int studyUsers;
}
