/*
 * One big question of an expired paper, with its id, stem and an initially empty list of small
 * items.
 */
package com.ralrinex.msx.week_exercise.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekExerExpiredBigTopicBean implements Serializable {
    public Integer bigItemId;//大题ID
    public String bigItemTitle;//题干
    public ArrayList<WeekExerExpiredSmallItemBean> samllItems = new ArrayList<>();
}
