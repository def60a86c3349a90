/*
 * One page of asked questions, with paging fields inherited from HttpPageBean and the rows held in
 * items.
 */
package com.peldevo.msx.bean;

import java.util.ArrayList;

public class MyAskNewListBean extends HttpPageBean {
	
	public ArrayList<MyAskNewItemBean> items ;
}
