/*
 * Callback the adapter uses to ask its host to scroll the list to an adapter position.
 */
package com.ralrinex.msx.tab_slw.adapter;

public interface OnScrollToListener {

    void scrollTo(int position);
}
