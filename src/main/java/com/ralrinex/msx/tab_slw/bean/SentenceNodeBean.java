/*
 * Wraps a SentenceNode in a BaseBean subtype whose constructor fills the field with an empty node.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class SentenceNodeBean extends BaseBean {

	private static final long serialVersionUID = -2161709715941698073L;

	public SentenceNode sentenceNode;
	
	public SentenceNodeBean() {
		if (sentenceNode == null) {
			sentenceNode = new SentenceNode();
		}
	}

}
