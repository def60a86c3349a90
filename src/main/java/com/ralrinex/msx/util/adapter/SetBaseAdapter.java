package com.ralrinex.msx.util.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * BaseAdapter over a list of its own: replaceAll copies the given items (null clears), and every
 * change refreshes the list view. Subclasses supply getView.
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {

	private final List<T> mList = new ArrayList<T>();

	public void replaceAll(Collection<? extends T> collection) {
		mList.clear();
		if (collection != null) {
			mList.addAll(collection);
		}
		notifyDataSetChanged();
	}

	public void addAll(Collection<? extends T> collection) {
		if (collection != null) {
			mList.addAll(collection);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/** The adapter's own list (not a copy). */
	public List<T> getAllItem() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
