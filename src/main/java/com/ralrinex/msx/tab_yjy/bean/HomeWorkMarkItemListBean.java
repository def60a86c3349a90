/*
 * One big question in a paper to be marked, with its section headers, its title image and its
 * small questions. This class does not implement Serializable.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.util.ArrayList;

public class HomeWorkMarkItemListBean {
	public String bigItemTitle;//大题标题
	
	public int bigItemDirLevel;
	public ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList;
	public String shortTitle;//图片名称
	public String longTitle;//图片路径
	public ArrayList<HomeWorkMarkItemListSamllItemBean> samllItems;//大题中小题
	
	public int parentId;
}
