/*
 * Marking result for one paper: its ids and name, the nested tree of big and small questions, and
 * the rank, score and maximum-score figures. Only myFeat and areaFeat are doubles; the rest are
 * strings.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

/**
 * 类说明：老师-批改作业-批改结果，解析Json时用到的javabean
 */
public class TeacherMarkSearchBean extends BaseBean
{
	private static final long serialVersionUID = -7382844871954411558L;
	
	public String paperID;
	public String paperName;
	public String reportID;
	public ArrayList<TeacherMarkResultBigBean> paperItems;
	
	public String myRank;
	public String myScore;
	public String areaRank;
	public double myFeat;
	public double areaFeat;
	public String classMaxScore;
	public String areaMaxScore;
	public String totalPerson;
	
}
