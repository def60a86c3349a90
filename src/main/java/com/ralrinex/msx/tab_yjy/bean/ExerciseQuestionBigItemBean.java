/*
 * One big question: its id, title and score, the small questions under it, and the section headers
 * and bigItemDirLevel, which TeacherMarkResultBigBeanAdapter copies across unchanged.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseQuestionBigItemBean implements Serializable {

	public String bigItemId;
	public String bigItemTitle;
	public String bigItemDesc;// 预留
	public String bigItemScore;
	
	public ArrayList<ExerciseQuestionSmallItem> smallItemList;
	
	public ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList;
	public int bigItemDirLevel;
	

}
