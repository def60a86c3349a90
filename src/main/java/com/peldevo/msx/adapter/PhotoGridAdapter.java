package com.peldevo.msx.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldevo.msx.bean.PhotoItem;
import com.peldevo.msx.util.UtilMethod;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The pictures of one album in a grid; a tap chooses or unchooses one. map holds the chosen ones
 * (image id to path) in the order chosen. Choosing more than max (when max is not negative) is
 * refused, and message 0 goes to the handler.
 */
public class PhotoGridAdapter extends BaseAdapter {

	public LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	private final Activity mActivity;
	private final List<PhotoItem> mItems;
	private final Handler mHandler;
	private final int mMax;

	public PhotoGridAdapter(Activity activity, List<PhotoItem> items, Handler handler, int max) {
		mActivity = activity;
		mItems = items;
		mHandler = handler;
		mMax = max;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public PhotoItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int side = (int) (100 * mActivity.getResources().getDisplayMetrics().density);
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
			int pad = (int) (4 * mActivity.getResources().getDisplayMetrics().density);
			iv.setPadding(pad, pad, pad, pad);
		}
		final PhotoItem item = mItems.get(position);
		iv.setImageBitmap(UtilMethod.getImageThumbnail(item.imagePath, side, side));
		iv.setBackgroundColor(item.isSelected ? Color.parseColor("#2BA245") : Color.TRANSPARENT);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(item);
			}
		});
		return iv;
	}

	/** Chooses or unchooses item; false when the choice is refused (max reached). */
	public boolean toggle(PhotoItem item) {
		if (item.isSelected) {
			item.isSelected = false;
			map.remove(item.imageId);
		} else {
			if (mMax >= 0 && map.size() >= mMax) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(0);
				}
				return false;
			}
			item.isSelected = true;
			map.put(item.imageId, item.imagePath);
		}
		notifyDataSetChanged();
		return true;
	}
}
