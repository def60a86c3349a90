/*
 * One page of posted works, with paging inherited from HttpPageBean and the rows held in items.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class MyWorkNewListBean extends HttpPageBean {
	
	public ArrayList<MyWorkNewItemBean> items;
}
