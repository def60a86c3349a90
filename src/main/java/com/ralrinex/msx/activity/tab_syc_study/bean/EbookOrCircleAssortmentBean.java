/*
 * Filter options as two lists, grades and subjects, each entry an id-name pair.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

//电子书或者圈子分类列表
public class EbookOrCircleAssortmentBean extends BaseBean{

	public ArrayList<IdNameBean> gradeItems;
	public ArrayList<IdNameBean> subjectItems;

}
