/*
 * Response bean carrying the ranking rows as a list of RankListBean.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class TeacherRankBean extends HttpBaseBean {
	private static final long serialVersionUID = 3328962751161887517L;
	
	public ArrayList<RankListBean> rankList;

}
