/*
 * One small objective question, with its ids, the user's comma-joined answers and audio ids, a
 * detail URL and a typeStruct code.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

/**
 * 类描述：客观题每题信息Bean
 */
public class ObjectiveSamllItemBean{
    public String smallItemId;
    public String smallItemNumber;
    public String userAnswers;   //用户答案，多个用,隔开
    public String audioIds;       //音频ID，多个用,隔开
    public String detailUrl;     //详情页跳转用URL
    public int typeStruct;
}
