/*
 * One big question in a student's answer sheet: its title, section headers, image name and path,
 * and the small questions the student answers.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentWorkItemListBean implements Serializable{
	private static final long serialVersionUID = -612153011572948288L;

	public String bigItemTitle;// 大题标题
	public int bigItemDirLevel;//预留
	public ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList;
	public String shortTitle;// 图片名称
	public String longTitle;// 图片路径
	public ArrayList<StudentWorkSamllItemsBean> samllItems;// 大题中小题
}
