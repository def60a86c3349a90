/*
 * Callbacks for an ErrorSubjectItembean: a tap on it, and a change in its choice state.
 */
package com.ralrinex.msx.util;

import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;

public interface OnContentRecyclerViewListener {
	void itemClick(ErrorSubjectItembean errorItem);
	void choiceButtonState(boolean isChoice, ErrorSubjectItembean errorItem);
}
