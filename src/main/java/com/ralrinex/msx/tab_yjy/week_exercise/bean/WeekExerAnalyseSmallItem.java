/*
 * Serializable small question in an exercise analysis, holding its id, sequence number, typeStruct
 * code, result code and comment flag. Every field is boxed, so a bean that is never set returns
 * null from each getter. Unboxing any of these into a primitive before it is set throws
 * NullPointerException.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.io.Serializable;

/**
 * 类描述：周周练 小题
 */

public class WeekExerAnalyseSmallItem implements Serializable {

    /**
     * The getter and setter order below differs from the field order; each accessor still reads or
     * writes only its own field.
     */
    private Integer smallItemId;
    private Integer smallItemSeq;
    private Integer typeStruct;
    private Integer doResult;
    private Boolean hasComment;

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
