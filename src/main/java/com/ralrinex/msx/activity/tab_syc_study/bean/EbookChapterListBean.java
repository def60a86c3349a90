/*
 * Contents of one e-book: the cover picture, grade and name, and the chapter entries, each
 * carrying its own sections.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

//电子书目录列表
public class EbookChapterListBean extends BaseBean {

	private static final long serialVersionUID = -7668613195337518891L;

	public String ebookPicture;
	
	public String ebookGrade;
	
	public String ebookName;
	
	public ArrayList<EbookChapterItemBean> items;
}
