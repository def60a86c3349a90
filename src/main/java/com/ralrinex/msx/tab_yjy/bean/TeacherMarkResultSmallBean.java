/*
 * Serializable marking result for one small question, with the earned score next to the full
 * score, string-coded correctness and comment flags, and its section headers.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherMarkResultSmallBean implements Serializable {
	private static final long serialVersionUID = 2697319197846013284L;
	public String smallID;
	public String sortID;
	public float  myScore;
	public float  smallItemScore;
	public String  isRight; // 1 正确  0 错误  2 半对
	public String  isHasComment; //0 无评论 1 有评论
    public ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList;

}
