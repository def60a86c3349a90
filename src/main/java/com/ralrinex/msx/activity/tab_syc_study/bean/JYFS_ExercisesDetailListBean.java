/*
 * Response wrapper whose items list holds the detail entries, each a JYFS_ExercisesDetailItemBean.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

//考试配置，点击某个list的item时 跳转到图文或者红的fragment
public class JYFS_ExercisesDetailListBean extends BaseBean{

	public ArrayList<JYFS_ExercisesDetailItemBean> items;
	
	
	
}
