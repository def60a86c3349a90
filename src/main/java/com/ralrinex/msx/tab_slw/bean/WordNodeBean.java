/*
 * Wraps a WordNode in a BaseBean subtype; construction creates an empty node whose word list is
 * still null.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class WordNodeBean extends BaseBean {
	
	private static final long serialVersionUID = -6896878057588028860L;
	
	public WordNode wordNode;
	
	public WordNodeBean() {
		if (wordNode == null) {
			wordNode = new WordNode();
		}
	}
}
