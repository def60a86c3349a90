/*
 * Named resource holding an ordered list of WordBean entries, null until assigned.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.util.List;

public class WordNode {
	public String resName;
	public List<WordBean> wordList;
}
