/*
 * Target type of TeacherMarkResultBigBeanAdapter: one big question's id, name, level and section
 * headers, plus its converted small items.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherMarkResultBigBean implements Serializable{
	private static final long serialVersionUID = 2859499359565388749L;
	public String bigID;               
	public String name;                          
	public int bigItemDirLevel;
	public ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList;
	public ArrayList<TeacherMarkResultSmallBean> smallItems;
	
}
