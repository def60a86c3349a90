package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 电子课本各个章节列表数据实体
 */
public class EbookChapterListBean extends HttpBaseBean {

	/** 课本列表 */
	public ArrayList<EbookChapterItemBean> items;
	 
}
