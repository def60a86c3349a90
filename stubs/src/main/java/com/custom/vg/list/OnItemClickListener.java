/*
 * Small replacement for the CustomListView library (com.custom.vg.list): a tap on an item. The
 * parent argument is null (CustomListView is no AdapterView).
 */
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {

    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
