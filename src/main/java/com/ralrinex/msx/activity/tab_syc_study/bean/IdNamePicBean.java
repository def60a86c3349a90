/*
 * Id-name pair plus a picture field; base of JYFS_ExercisesItemBean.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

public class IdNamePicBean extends IdNameBean{

	private static final long serialVersionUID = -5651334512272057938L;
	public String pic;

}
