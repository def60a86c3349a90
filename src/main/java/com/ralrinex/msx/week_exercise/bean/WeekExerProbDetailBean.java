/*
 * Holds the detail of one answered small question: identifiers, the answer result, error-book
 * state, explanation media (video URL, audio and text), difficulty and popularity counts, and a
 * list of audio items. Every field is private and has a plain getter and setter with no checks, so
 * values pass through unchanged. The number fields are boxed, so each may be null when not set.
 * toString joins every field into one line for logging and wraps the string fields in single
 * quotes.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class WeekExerProbDetailBean extends BaseBean {

    /**
     * Ids are kept as strings here, while WeekExerAnalyseSmallItem keeps the small question id as
     * an Integer.
     */
    private String smallItemId;// 小题ID
    private String topicID;// 题目id
    private Integer doResult;// 做题结果(0错误 1正确)
    /**
     * A count held as a string; nothing here parses it, so non-numeric text is kept as it is.
     */
    private String exerciseCount;//每张卷子对应的做题次数
    private Integer isAddErrorbook;//0 对应未添加错题本 1对应已添加错题本
    private String url;//题目视频讲解URL
    private String audioComment;//音频地址
    /**
     * By its note, a duration of 0 means there is no audio; null is also possible because the
     * field is boxed.
     */
    private Integer audioDuration;//音频时长(音频时长为0就是没有音频)
    private String textComment;//文字讲解
    private Integer difficulty;//题目难易程度(1易|2较易|3适中|4较难|5难)
    private Integer allRightRate;//卷子总做对的百分比
    private Integer entriesNumber;//词条数
    private Integer collectNumber;//收藏数
    private Boolean hasReadComment;//是否已查看过评论
    /**
     * Stays null until setAudioItemList is called; the getter returns the stored list itself, so a
     * caller that modifies it changes this bean.
     */
    private ArrayList<WeekExerProDetailAudioBean> audioItemList;//音频集合

    /**
     * Leaves every field null, for code that fills the bean through its setters.
     */
    public WeekExerProbDetailBean() {
    }

    public String getSmallItemId() {
        return smallItemId;
    }

    public void setSmallItemId(String smallItemId) {
        this.smallItemId = smallItemId;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public Integer getDoResult() {
        return doResult;
    }

    public void setDoResult(Integer doResult) {
        this.doResult = doResult;
    }

    public String getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(String exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public Integer getIsAddErrorbook() {
        return isAddErrorbook;
    }

    public void setIsAddErrorbook(Integer isAddErrorbook) {
        this.isAddErrorbook = isAddErrorbook;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioComment() {
        return audioComment;
    }

    public void setAudioComment(String audioComment) {
        this.audioComment = audioComment;
    }

    public Integer getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(Integer audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getTextComment() {
        return textComment;
    }

    public void setTextComment(String textComment) {
        this.textComment = textComment;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public Integer getAllRightRate() {
        return allRightRate;
    }

    public void setAllRightRate(Integer allRightRate) {
        this.allRightRate = allRightRate;
    }

    public Integer getEntriesNumber() {
        return entriesNumber;
    }

    public void setEntriesNumber(Integer entriesNumber) {
        this.entriesNumber = entriesNumber;
    }

    public Integer getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(Integer collectNumber) {
        this.collectNumber = collectNumber;
    }

    public Boolean getHasReadComment() {
        return hasReadComment;
    }

    public void setHasReadComment(Boolean hasReadComment) {
        this.hasReadComment = hasReadComment;
    }

    public ArrayList<WeekExerProDetailAudioBean> getAudioItemList() {
        return audioItemList;
    }

    /**
     * Stores the given list directly, without copying it.
     */
    public void setAudioItemList(ArrayList<WeekExerProDetailAudioBean> audioItemList) {
        this.audioItemList = audioItemList;
    }

    @Override
    public String toString() {
        // A null string prints as 'null' inside quotes, and audioItemList prints through the
        // list's own toString; for example, smallItemId "12" and doResult 1 give
        // WeekExerProbDetailBean{smallItemId='12', topicID='null', doResult=1, and so on.
        return "WeekExerProbDetailBean{" +
                "smallItemId='" + smallItemId + '\'' +
                ", topicID='" + topicID + '\'' +
                ", doResult=" + doResult +
                ", exerciseCount='" + exerciseCount + '\'' +
                ", isAddErrorbook=" + isAddErrorbook +
                ", url='" + url + '\'' +
                ", audioComment='" + audioComment + '\'' +
                ", audioDuration=" + audioDuration +
                ", textComment='" + textComment + '\'' +
                ", difficulty=" + difficulty +
                ", allRightRate=" + allRightRate +
                ", entriesNumber=" + entriesNumber +
                ", collectNumber=" + collectNumber +
                ", hasReadComment=" + hasReadComment +
                ", audioItemList=" + audioItemList +
                '}';
    }
}
