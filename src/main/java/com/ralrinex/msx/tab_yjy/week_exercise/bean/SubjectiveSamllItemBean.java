/*
 * One small subjective question, with an answer-area code, comma-joined audio ids, a detail URL
 * and a typeStruct code.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

/**
 * 类描述：主观题每题信息
 */
public class SubjectiveSamllItemBean{
    public String smallItemID;
    public String smallItemNumber;
    public String answerArea;     //1-单个图片，2-拍照图片列表
    public String audioIds;       //音频ID，多个用,隔开
    public String detailUrl;     //详情页跳转用URL
    public int typeStruct;
}
