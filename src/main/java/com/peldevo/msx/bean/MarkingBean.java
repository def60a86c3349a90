package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * 该类封装目前标记的题是否正确, 包括小题答案, 分, 该大题序号等
 */
public class MarkingBean extends HttpBaseBean {

	/** 被标记试卷 */
	public String      paperID;
	/** 试卷名称 */
	public String      paperName;
	/** 标记试卷的总分 */
	public String      paperScore;   
	/** 标记试卷的大题集合 */
	public ArrayList<MarkingBigItemBean>	paperItems;

}
