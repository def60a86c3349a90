/*
 * One page of student report rows built on the paging base; the fixed serialVersionUID keeps
 * serialized instances readable across builds.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BasePageBean;

import java.util.ArrayList;

public class StudentMarkListBean extends BasePageBean{

	private static final long serialVersionUID = 966306915075703866L;
	public ArrayList<StudentMarkListItemBean> reportItems;

}
