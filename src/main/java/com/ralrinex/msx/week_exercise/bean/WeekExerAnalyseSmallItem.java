/*
 * Holds the analysis state of one small question: its structure type, id, answer result, whether
 * it has a comment, and its sequence number. Each field is a boxed value with a plain getter and
 * setter, so any field reads as null until it is set.
 */
package com.ralrinex.msx.week_exercise.bean;

import java.io.Serializable;

public class WeekExerAnalyseSmallItem implements Serializable {
    private Integer typeStruct;//概要信息
    private Integer smallItemId;//小题目ID
    /**
     * Boxed, so null means no result was set, which differs from 0 for a wrong answer.
     */
    private Integer doResult;//做题结果(0错误 1正确)
    private Boolean hasComment;//是否有评论
    private Integer smallItemSeq;

    public Integer getTypeStruct() {
        return typeStruct;
    }

    public void setTypeStruct(Integer typeStruct) {
        this.typeStruct = typeStruct;
    }

    public Integer getSmallItemId() {
        return smallItemId;
    }

    public void setSmallItemId(Integer smallItemId) {
        this.smallItemId = smallItemId;
    }

    public Integer getDoResult() {
        return doResult;
    }

    public void setDoResult(Integer doResult) {
        this.doResult = doResult;
    }

    public Boolean getHasComment() {
        return hasComment;
    }

    public void setHasComment(Boolean hasComment) {
        this.hasComment = hasComment;
    }

    public Integer getSmallItemSeq() {
        return smallItemSeq;
    }
    public void setSmallItemSeq(Integer smallItemSeq) {
        this.smallItemSeq = smallItemSeq;
    }
}
