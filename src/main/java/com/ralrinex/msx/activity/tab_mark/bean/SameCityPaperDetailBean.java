/*
 * Describes one paper: grade, name, subject, duration, total score and end time, plus its
 * questions. Here paperID is an int, while the list item bean keeps it as a String.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

public class SameCityPaperDetailBean extends BaseBean {
    public String grade;
    public int paperID;
    public String name;
    public String subject;
    public String timeLength;
    public ArrayList<SameCityPaperDetailTopicItemBean> topicItems;
    public String totalScore;
    public String endTime;

}
