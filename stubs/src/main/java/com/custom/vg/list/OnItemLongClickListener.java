/*
 * Small replacement for the CustomListView library (com.custom.vg.list): a long press on an
 * item; true consumes it. The parent argument is null (CustomListView is no AdapterView).
 */
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickListener {

    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
