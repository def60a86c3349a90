/*
 * A small question being marked. It holds IDs, isHtml, the answer and the full score, plus isTrue
 * and currentScore, which start at false and 0 until set.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

public class StudentMarkSmallItemBean implements Serializable {
    public String smallID;
    public String sortID;
    public String isHtml;
    public String topicID;
    public boolean isTrue = false;
    public String answer;
    public double score;
    public double currentScore = 0;
}
