/*
 * One e-textbook chapter with its counts; its sections sit in sub_items as EbookFestivalBean
 * entries.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 电子课本列表,单行课本所有章节及习题满足条件的个数的数据集合封装
 */
public class EbookChapterItemBean  implements Serializable {

	/** 课本Id */
	public String id;
	/** 课本所有章节名称 */
	public String name;
	/** 电子课本下所有章节解析的个数 */
	public int analyze_count;
	/**
	 * A String here, though EbookFestivalBean's answer_count is an int.
	 */
	public String answer_count;
	/** 电子课本下章节奉贤、发现满足条件的个数 */
	public int j1f3_count;
	public ArrayList<EbookFestivalBean> sub_items;
}
