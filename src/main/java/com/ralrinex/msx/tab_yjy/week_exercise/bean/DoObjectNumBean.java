/*
 * Holds one objective question's ids, item number and big-item title, along with comma-joined
 * answers and audio ids and a detail URL, all set through the constructor.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

/**
 * 类描述：已做客观题数
 */
public class DoObjectNumBean{
    public String bigItemId;
    public String smallItemId;
    public String smallItemNumber;
    public String bigItemTitle;
    public String userAnswers;   //用户答案，多个用,隔开
    public String audioIds;       //音频ID，多个用,隔开
    public String detailUrl;

    /**
     * All seven parameters are Strings in field order, so swapping two arguments still compiles
     * and silently fills the wrong fields.
     */
    public DoObjectNumBean(String bigItemId, String smallItemId, String smallItemNumber, String bigItemTitle, String userAnswers, String audioIds, String detailUrl) {
        this.bigItemId = bigItemId;
        this.smallItemId = smallItemId;
        this.smallItemNumber = smallItemNumber;
        this.bigItemTitle = bigItemTitle;
        this.userAnswers = userAnswers;
        this.audioIds = audioIds;
        this.detailUrl = detailUrl;
    }
}
