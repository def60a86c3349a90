/*
 * One vocabulary word entry whose fields are all strings, including its number, sound URL and
 * explanation, stored in a BaseBean subtype.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class WordBean extends BaseBean{

	private static final long serialVersionUID = -691136089490771972L;
	/** 节点id */
	public String wordNo;
	/** 生字名称 */
	public String wordName;
	/** 音标 */
	public String phonetic;
	/** 单词属性 */
	public String attribute;
	/** url */
	public String sound;
	/** 解释 */
	public String explain;

}
