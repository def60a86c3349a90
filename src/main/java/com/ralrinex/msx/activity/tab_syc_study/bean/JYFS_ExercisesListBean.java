/*
 * Response wrapper whose items list holds JYFS_ExercisesItemBean entries.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

//考试配置，首个item点击后跳转到的弹出列表
public class JYFS_ExercisesListBean extends BaseBean{

	public ArrayList<JYFS_ExercisesItemBean> items;
	
	
	
}
