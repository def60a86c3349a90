/*
 * One page of adoption entries, with paging fields inherited from HttpPageBean and the rows held
 * in items.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class MyAdoptNewListBean extends HttpPageBean {
	
	public ArrayList<MyAdoptNewItemBean> items ;
}
