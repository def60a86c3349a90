/*
 * Adds a type string to the id, name and picture fields inherited from IdNamePicBean.
 */
package com.ralrinex.msx.tab_slw.bean;

/**
 * 科目
 *
 */
public class JYFS_ExercisesItemBean extends IdNamePicBean {

	public String type;
	
}
