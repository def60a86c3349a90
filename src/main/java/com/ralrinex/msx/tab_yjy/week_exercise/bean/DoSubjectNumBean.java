/*
 * Holds one subjective question's number, big-item title, answer area, comma-joined audio ids and
 * detail URL, all set by the constructor.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

/**
 * 类描述：已做主观题数Bean
 */
public class DoSubjectNumBean{
    public String smallItemNumber;
    public String bigItemTitle;
    public String answerArea;
    public String audioIds;      //音频id,多个用“,”连接
    public String detailUrl;

    /**
     * All five parameters are Strings, so the compiler cannot catch arguments passed out of order.
     */
    public DoSubjectNumBean(String smallItemNumber, String bigItemTitle, String answerArea, String audioIds, String detailUrl) {
        this.smallItemNumber = smallItemNumber;
        this.bigItemTitle = bigItemTitle;
        this.answerArea = answerArea;
        this.audioIds = audioIds;
        this.detailUrl = detailUrl;
    }
}
