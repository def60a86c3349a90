/*
 * One sentence; sentenceNo is a string, but ExerciseDataPhase parses it as an integer for every
 * lookup.
 */
package com.ralrinex.msx.tab_slw.bean;

public class SentenceBean {
    public String sentenceNo;
    public String oriText;
    public String transText;
    public String sound;
    public int soundDuration;
    public String examRead; // 用于考试模块，保存了标准
}
