/*
 * One school by schoolID and schoolName strings, the lowest level under TabMyCityListBean.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class TabMySchoolListBean implements Serializable {
	private static final long serialVersionUID = 5021676331101979631L;
	public String schoolID;
	public String schoolName;
}
