/*
 * Serializable big question in an exercise analysis, holding its id, correct rate and title along
 * with the small items under it. The id and rate are boxed and stay null until set. The small-item
 * list starts empty and its getter returns the stored list itself.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：周周练 大题结构 Bean
 */

public class WeekExerAnalyseBigTopicBean implements Serializable {
    private Integer bigItemId;
    private Integer rightRate;
    private String bigItemTitle;
    /**
     * Callers that add to the list returned by getSmallItemList change this bean; setSmallItemList
     * can replace the list, including with null.
     */
    private ArrayList<WeekExerAnalyseSmallItem> smallItemList = new ArrayList<>();

    public Integer getBigItemId() {
        return bigItemId;
    }

    public void setBigItemId(Integer bigItemId) {
        this.bigItemId = bigItemId;
    }

    public Integer getRightRate() {
        return rightRate;
    }

    public void setRightRate(Integer rightRate) {
        this.rightRate = rightRate;
    }

    public String getBigItemTitle() {
        return bigItemTitle;
    }

    public void setBigItemTitle(String bigItemTitle) {
        this.bigItemTitle = bigItemTitle;
    }

    public ArrayList<WeekExerAnalyseSmallItem> getSmallItemList() {
        return smallItemList;
    }

    public void setSmallItemList(ArrayList<WeekExerAnalyseSmallItem> smallItemList) {
        this.smallItemList = smallItemList;
    }
}
