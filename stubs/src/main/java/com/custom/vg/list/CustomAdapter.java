/*
 * Small replacement for the CustomListView library (com.custom.vg.list): the adapter a
 * CustomListView shows; notifyDataSetChanged rebuilds the list's children.
 */
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
}
