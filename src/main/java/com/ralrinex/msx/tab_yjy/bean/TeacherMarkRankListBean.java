/*
 * Wraps a ranking list with one TeacherMarkRankListItemBean per entry; the list is null until it
 * is set.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class TeacherMarkRankListBean extends BaseBean {
	private static final long serialVersionUID = 3328962751161887517L;
	
    public ArrayList<TeacherMarkRankListItemBean> rankList;
}
