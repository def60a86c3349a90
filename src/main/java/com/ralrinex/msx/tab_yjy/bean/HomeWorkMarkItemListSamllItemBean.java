/*
 * One small question to be marked, carrying its stem and answer as HTML, together with its score.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeWorkMarkItemListSamllItemBean implements Serializable{

	public String smallItemID;
	
	public String smallItemNumber;
	
	public String trunkHtml;//小题干
	public int typeStruct;
	
	public String answerHtml;//答案
	
	public String score;//分值
	
	public ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList;
	
	/**
	 * Starts as an empty string rather than null, so an item with no self-score still has a value.
	 */
	public String currentScore="";//当前得分（自评分）
}
