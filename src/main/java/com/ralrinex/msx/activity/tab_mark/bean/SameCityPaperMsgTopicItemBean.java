/*
 * A question-group entry of SameCityPaperMsgBean holding items, score and name, all as strings.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

public class SameCityPaperMsgTopicItemBean implements Serializable {
    public String items;
    public String score;
    public String name;
}
