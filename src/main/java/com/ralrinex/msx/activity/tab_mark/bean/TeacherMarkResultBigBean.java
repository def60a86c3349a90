/*
 * One big question of a marked paper, with its id, its name and the list of small questions under
 * it.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类说明：老师-批改作业-批改结果，解析数组“paperItems”每项Json时用到的javabean
 */
public class TeacherMarkResultBigBean implements Serializable
{
	private static final long serialVersionUID = 2859499359565388749L;
	
	public String bigID;
	public String name;
	public ArrayList<TeacherMarkResultSmallBean> smallItems;

}
