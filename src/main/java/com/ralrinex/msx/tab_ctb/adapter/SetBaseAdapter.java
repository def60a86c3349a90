package com.ralrinex.msx.tab_ctb.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of its own: replaceAll copies the given list (null clears), and every
 * change refreshes the list view. Subclasses supply getView.
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {

	private final List<T> items = new ArrayList<T>();

	public SetBaseAdapter() {
	}

	public void replaceAll(List<T> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addAll(List<T> list) {
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addItem(T item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/** The adapter's own list (live). */
	public List<T> getAllItem() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
