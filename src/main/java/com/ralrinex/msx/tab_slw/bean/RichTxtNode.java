/*
 * Wraps one RichTxtNodeBean, held in imgTextNode, inside a BaseBean subtype.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * 富文本对像
 */
public class RichTxtNode extends BaseBean{

	private static final long serialVersionUID = -8446684952546025157L;
	public RichTxtNodeBean imgTextNode;
}
