/*
 * One practice inside a week: paper, result and student-task ids, item and comment counts, a
 * status code from 1 to 6 as noted below, progress and right rates, and duration and commit times
 * held as long values.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class WeekExercisePracticeBean extends BaseBean{
    public String  paperId;
    public String  resultId;
    public String  subjectName;
    public int  itemNums;
    public boolean hasCreate;
    public String  subjectId;
    public int  commentNums;
    public int  status;  //1表示未答题，2表示正在答题，3表示待评阅，4表示点评中  5 表示已有点评（未查看）6已有点评 （查看）
    public String studentTaskId; //用于跳转到试题报告
    public int answerProgressRate;
    public int resultRightRate;
    public long answerDuration;
    public long readDuration;
    public long commitTime;
    public int hasRead;

}
