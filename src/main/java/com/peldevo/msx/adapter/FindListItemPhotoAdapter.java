package com.peldevo.msx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.PicBean;

import java.util.ArrayList;

/**
 * The thumbnails of a post's pictures in a grid (square cells); the item id is the position.
 */
public class FindListItemPhotoAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<PicBean> mPics;

	public FindListItemPhotoAdapter(Context context, ArrayList<PicBean> pics) {
		mContext = context;
		mPics = pics == null ? new ArrayList<PicBean>() : pics;
	}

	@Override
	public int getCount() {
		return mPics.size();
	}

	@Override
	public PicBean getItem(int position) {
		return mPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mContext);
			int side = (int) (80 * mContext.getResources().getDisplayMetrics().density);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		PicBean bean = mPics.get(position);
		String url = bean.smallPic == null || bean.smallPic.length() == 0 ? bean.pic : bean.smallPic;
		MsxApplication.displayImage(iv, url, R.drawable.book_default);
		return iv;
	}
}
