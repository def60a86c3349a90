/*
 * One page of paper report rows; the list field is named reportItems, not items.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class MyReadPapersListBean extends HttpPageBean {
	private static final long serialVersionUID = 966306915075703866L;
	public ArrayList<MyReadPapersItemBean> reportItems ;
}
