package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 *
 * 在线评卷结果类 中单个大题的实体
 */
public class MarkingResultBigBean extends HttpBaseBean {

	/** 大题ID  */
	public String bigID;

	/**  单个大题的名称  */
	public String name;
	
	/**  单个大题的所包含的小题集合  */
	public ArrayList<MarkingResultSmallBean> smallItems;
	 
}
