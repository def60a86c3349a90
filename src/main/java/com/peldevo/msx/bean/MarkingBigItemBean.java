package com.peldevo.msx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 在线评卷单个大题实体
 */
public class MarkingBigItemBean implements Serializable {

	/** 大题ID */
	public String bigID;
	/** 大题名称 */
	public String name;
	/** 总分 */
	public String score;
	/** 大题类型 */
	public String type;
	/** 小题集合 */
	public ArrayList<MarkingSmallItemBean> smallItems;
	 
}
