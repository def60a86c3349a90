/*
 * Summarizes one week's paper as BaseBean fields: ids, name, counts of total, answerable,
 * objective and subjective items, an original rate, answer duration and status flag.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class WeekDetailsBean extends BaseBean{

    public String weekId;
    public int totalItemNum;
    public String paperId;
    public String paperNumber;
    public float originalRate;
    public String weekName;
    public int answerItemNum;//可以做的题数
    public int objItemNum;//客观题数
    public int subjItemNum;//主观题数
    public int answerDuration;
    public int status;//状态0未做答案，1已经做做答案

}
