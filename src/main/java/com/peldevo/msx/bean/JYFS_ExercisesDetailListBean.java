package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description:  英语听力课程列表的所有数据封装类
 */
public class JYFS_ExercisesDetailListBean extends HttpBaseBean {

	/** 具体的某一年的数据集 */
	public ArrayList<JYFS_ExercisesDetailItemBean> items;
	 
}
