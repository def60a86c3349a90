package com.peldevo.msx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a choice dialog: each a text (string resource), in the order added.
 */
public class MenuItemAdapter extends BaseAdapter {

	public static class MenuItem {
		public final int id;
		public final int textRes;

		public MenuItem(int id, int textRes) {
			this.id = id;
			this.textRes = textRes;
		}
	}

	private final Context mContext;
	private final List<MenuItem> mItems = new ArrayList<MenuItem>();

	public MenuItemAdapter(Context context) {
		mContext = context;
	}

	public void addItem(MenuItem item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mItems.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextSize(16);
		}
		tv.setText(mItems.get(position).textRes);
		return tv;
	}
}
