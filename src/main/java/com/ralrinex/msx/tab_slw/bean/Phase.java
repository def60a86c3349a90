/*
 * One paragraph: its number and its ordered sentences, which ExerciseDataPhase reads in list
 * order.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.util.List;

public class Phase {
    public int paragraphNo;
    public List<SentenceBean> sentenceList;
}
