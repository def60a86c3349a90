/*
 * One small question of an expired paper, with its id, number, detail URL and structure type.
 */
package com.ralrinex.msx.week_exercise.bean;

import java.io.Serializable;

public class WeekExerExpiredSmallItemBean implements Serializable {
    public Integer smallItemId;//小题ID
    public Integer smallItemNumber;//小题数量
    public String detailUrl;
    public Integer typeStruct;
}
