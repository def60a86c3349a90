package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

/**
 * 科目专项练习
 */
public class SubjectPracticeBean extends BaseBean {
    /**
     * Changing this value breaks deserialization of stored instances. star and isCollected are
     * strings.
     */
    private static final long serialVersionUID = 3043255092214609028L;
    public String title;// 标题
    public String titlePic;// 题目图片链接
    public String star;// 难度 1-3
    public String answer;// 答案
    public String answerPic;// 答案图片链接
    public String analyze;// 解析
    public String analyzePic;// 解析图片链接
    public String knowledge;// 知识点
    public String knowledgePic;// 知识点图片链接
    public String exerciseCount;// 作答次数
    public String isCollected;// 是否收藏 （1-成功 2-已经收藏）
    public String smallID;
}
