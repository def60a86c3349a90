package com.peldevo.msx.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.util.PhotoBucket;
import com.peldevo.msx.util.UtilMethod;

import java.util.List;

/**
 * The device's albums in a grid: the first picture of each and its name with the number of
 * pictures.
 */
public class PhotoBucketAdapter extends BaseAdapter {

	private final Activity mActivity;
	private final List<PhotoBucket> mBuckets;

	public PhotoBucketAdapter(Activity activity, List<PhotoBucket> buckets) {
		mActivity = activity;
		mBuckets = buckets;
	}

	@Override
	public int getCount() {
		return mBuckets == null ? 0 : mBuckets.size();
	}

	@Override
	public PhotoBucket getItem(int position) {
		return mBuckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int side = (int) (100 * mActivity.getResources().getDisplayMetrics().density);
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(mActivity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			ImageView iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, side));
			TextView tv = new TextView(mActivity);
			tv.setGravity(Gravity.CENTER);
			cell.addView(tv);
		}
		PhotoBucket bucket = mBuckets.get(position);
		ImageView iv = (ImageView) cell.getChildAt(0);
		TextView tv = (TextView) cell.getChildAt(1);
		tv.setText(bucket.bucketName + "(" + bucket.count + ")");
		if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
			iv.setImageBitmap(UtilMethod.getImageThumbnail(bucket.imageList.get(0).imagePath, side, side));
		} else {
			iv.setImageBitmap(null);
		}
		return cell;
	}
}
