/*
 * A paper summary with grade, subject, duration, total score, end time and name, plus lists of
 * user entries and question groups. paperID and studyUsers are ints; every other scalar field is a
 * string.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

public class SameCityPaperMsgBean extends BaseBean {
    public int paperID;
    public String grade;
    public String subject;
    public String timeLength;
    public String totalScore;
    public int studyUsers;
    public String endTime;
    public String name;
    public ArrayList<SameCityPaperMsgUserItemBean> userItems;
    public ArrayList<SameCityPaperMsgTopicItemBean> topicItems;
}
