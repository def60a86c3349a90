package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 习题
 *
 */
public class JYFS_ExercisesListBean extends BaseBean {

	/**
	 * 科目
	 */
	public ArrayList<JYFS_ExercisesItemBean> items;
	
}
