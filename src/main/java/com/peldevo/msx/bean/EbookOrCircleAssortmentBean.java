package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 电子课本, 提问无忧, 收藏分类数据封装实体
 */
public class EbookOrCircleAssortmentBean extends HttpBaseBean {

	/** 科目实体集合 */
	public ArrayList<IdNameBean> subjectItems;
	/** 年级 */
	public ArrayList<IdNameBean> gradeItems;
}
