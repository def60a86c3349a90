/*
 * Entry with id, name and picture inherited, plus a type string.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

public class JYFS_ExercisesItemBean extends IdNamePicBean{
	public String type;//收集试题的类型（视频、文档、图片）
}
