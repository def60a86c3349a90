/*
 * One page of TeacherReadPapersItemBean rows held in reportItems, with paging inherited from
 * HttpPageBean.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class TeacherReadPapersListBean extends HttpPageBean {
	private static final long serialVersionUID = 1056611424842132405L;
	public ArrayList<TeacherReadPapersItemBean> reportItems ;
}
