/*
 * Describes one expired weekly paper: its identifiers, subject and counts as strings, plus its big
 * questions in itemList, which starts empty.
 */
package com.ralrinex.msx.week_exercise.bean;

import java.util.ArrayList;

public class WeekExerExpiredBean {
    public String weekName;
    public String paperNumber;//卷子ID
    public String paperID;//历史卷子ID
    public String subjectId;//学科
    public String subjectName;
    public String totalSmallItemNum;//小题总数
    public String exerciseNum;
    public ArrayList<WeekExerExpiredBigTopicBean> itemList = new ArrayList<>();

}
