package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * @Description: 电子课本二级列表中各个小章节内容的数据封装
 */
public class EbookFestivalBean  implements Serializable {
	
	/** 容器Id */
	public String id;
	/** 节名称 */
	public String name;
	/** 电子课本下章节解析的个数 */
	public int analyze_count;
	/** 章节答题个数 */
	public int answer_count;
	/** 电子课本下章节奉贤、发现满足条件的个数 */
	public int j1f3_count;
	
}
