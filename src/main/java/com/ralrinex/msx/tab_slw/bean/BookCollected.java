/*
 * Holds only whether a collect request succeeded, in ok.
 */
package com.ralrinex.msx.tab_slw.bean;

public class BookCollected {

	/**
	 * 是否收藏成功
	 */
	public boolean ok;
}
