/*
 * Summary of a same-city paper: the same header fields as the detail bean, plus a studyUsers
 * count, topic summaries and a list of user items.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class SameCityPaperMsgBean extends BaseBean{
	public int paperID;
    public String name;
    public String totalScore;
    public String subject;
    public String grade;
    public String timeLength;
    public String endTime ;
    /**
     * Arrives as a separate count, not derived from the size of userItems.
     */
    public int studyUsers ;
    public ArrayList<SameCityPaperMsgTopicItemBean> topicItems;
	public ArrayList<SameCityPaperMsgUserItemBean> userItems;
}
