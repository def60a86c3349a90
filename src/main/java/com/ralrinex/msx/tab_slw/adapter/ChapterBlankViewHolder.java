/*
 * Holds a blank chapter-list row, used for type -1; its bindView does nothing.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.view.View;

public  class ChapterBlankViewHolder extends BaseViewHolder {

    public ChapterBlankViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView() {

    }
}
