package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.tab_set.bean.JYFS_ExercisesDetailItemBean;
import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 全部习题
 *
 */
public class JYFS_ExercisesDetailListBean extends BaseBean {
	/**
	 * 作业
	 */
	public ArrayList<JYFS_ExercisesDetailItemBean> items;
}
