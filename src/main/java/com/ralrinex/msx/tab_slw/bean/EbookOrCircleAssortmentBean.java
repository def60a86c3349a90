/*
 * Extends BaseBean with two lists of id-name pairs, one for grades and one for subjects.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class EbookOrCircleAssortmentBean extends BaseBean {
	public ArrayList<IdNameBean> gradeItems;
	public ArrayList<IdNameBean> subjectItems;
}
