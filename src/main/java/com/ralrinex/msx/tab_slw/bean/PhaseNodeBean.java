/*
 * Paragraph resource input: optional title text, translation and sound, a full translation, and
 * the paragraphs ExerciseDataPhase flattens into sentences.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.util.ArrayList;

public class PhaseNodeBean  {

    public String resName;
    public String titleOriText;// 题目原文
    public String titleTransText;// 题目译文
    public String titleSound;
    public int titleSoundDuration;
    public String fullTransText;
    public ArrayList<Phase> paragraphList;


}
