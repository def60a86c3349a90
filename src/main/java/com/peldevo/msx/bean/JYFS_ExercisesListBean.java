package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 展示的英语视频界面gv中所有item的数据封装类
 */
public class JYFS_ExercisesListBean extends HttpBaseBean {

	/** 总的item */
	public ArrayList<JYFS_ExercisesItemBean> items;
	  

}
