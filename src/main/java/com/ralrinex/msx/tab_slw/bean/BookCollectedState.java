/*
 * Holds one integer collected state for a book, printable through toString.
 */
package com.ralrinex.msx.tab_slw.bean;

public class BookCollectedState {
	public int collected;

	@Override
	public String toString() {
		return "BookCollectedState [collected=" + collected + "]";
	}
}
