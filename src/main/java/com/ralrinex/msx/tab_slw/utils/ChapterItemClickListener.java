/*
 * Callbacks for a chapter row asking to show or hide its child rows.
 */
package com.ralrinex.msx.tab_slw.utils;

import com.ralrinex.msx.tab_slw.bean.ChapterViewHolderBean;

public interface ChapterItemClickListener {

    void onExpandChildren(ChapterViewHolderBean bean);

    void onHideChildren(ChapterViewHolderBean bean);
}
