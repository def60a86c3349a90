/*
 * Named resource holding an ordered list of sentences, null until assigned.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.util.List;

public class SentenceNode{
	public String resName;
	public List<SentenceBean> sentenceList;
}
