/*
 * Mutable analysis result for one week's exercise, reached only through getters and setters. The
 * scalar fields use boxed types, so each one reads as null until it is set. The answer-image and
 * big-item lists start out empty, and their getters return the stored list itself, so callers that
 * change it change this object.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.util.ArrayList;

public class WeekExerAnalyseBean {
    private String weekName;
    private String subjectName;
    private String exerciseNum;
    /**
     * Boolean rather than boolean, so unboxing an unset value into a primitive throws
     * NullPointerException.
     */
    private Boolean hasComment;
    private Boolean hasReadComment;
    private Integer rightRate;
    private Integer spendTime;
    private Integer itemsCount;
    private Integer commontsCount;
    /**
     * Starts empty so that getAnswerImages returns a list rather than null until setAnswerImages
     * replaces it, and that setter may store null.
     */
    private ArrayList<WeekExerAnalyseImgBean> answerImages = new ArrayList<>();
    private String errorPoints;
    /**
     * Starts empty, and getBigItemList hands back this same instance for callers to read or fill.
     */
    private ArrayList<WeekExerAnalyseBigTopicBean> bigItemList = new ArrayList<>();

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getExerciseNum() {
        return exerciseNum;
    }

    public void setExerciseNum(String exerciseNum) {
        this.exerciseNum = exerciseNum;
    }

    public Boolean getHasComment() {
        return hasComment;
    }

    public void setHasComment(Boolean hasComment) {
        this.hasComment = hasComment;
    }

    public Boolean getHasReadComment() {
        return hasReadComment;
    }

    public void setHasReadComment(Boolean hasReadComment) {
        this.hasReadComment = hasReadComment;
    }

    public Integer getRightRate() {
        return rightRate;
    }

    public void setRightRate(Integer rightRate) {
        this.rightRate = rightRate;
    }

    public Integer getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(Integer spendTime) {
        this.spendTime = spendTime;
    }

    public Integer getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(Integer itemsCount) {
        this.itemsCount = itemsCount;
    }

    public Integer getCommontsCount() {
        return commontsCount;
    }

    public void setCommontsCount(Integer commontsCount) {
        this.commontsCount = commontsCount;
    }

    public ArrayList<WeekExerAnalyseImgBean> getAnswerImages() {
        return answerImages;
    }

    public void setAnswerImages(ArrayList<WeekExerAnalyseImgBean> answerImages) {
        this.answerImages = answerImages;
    }

    public String getErrorPoints() {
        return errorPoints;
    }

    public void setErrorPoints(String errorPoints) {
        this.errorPoints = errorPoints;
    }

    public ArrayList<WeekExerAnalyseBigTopicBean> getBigItemList() {
        return bigItemList;
    }

    public void setBigItemList(ArrayList<WeekExerAnalyseBigTopicBean> bigItemList) {
        this.bigItemList = bigItemList;
    }
}
