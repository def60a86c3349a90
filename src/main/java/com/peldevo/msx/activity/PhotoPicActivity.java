/*
 * Lists the device's photo albums in a grid as the first step of picking pictures. onCreate reads
 * "maxchoosecount" (default -1) and "type", loads the album list from AlbumHelper in initData and
 * binds it to PhotoBucketAdapter in initView; initData must run first because initView hands
 * dataList to the adapter. Tapping an album opens PhotoGridActivity with that album's image list
 * and the same type and limit, then closes this screen.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peldevo.msx.R;
import com.peldevo.msx.adapter.PhotoBucketAdapter;
import com.peldevo.msx.util.AlbumHelper;
import com.peldevo.msx.util.PhotoBucket;

import java.io.Serializable;
import java.util.List;

public class PhotoPicActivity extends BaseActivity implements
		View.OnClickListener {
	List<PhotoBucket> dataList;
	GridView gridView;
	PhotoBucketAdapter adapter;
	AlbumHelper helper;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	private int mMaxChooseCount;
	private String type;
	public static Bitmap bimap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photobucket);
		initFLTitleView(R.drawable.reg_fanhui, true, 0,
				R.string.photo_pic, "", 0, this);
		mMaxChooseCount = getIntent().getIntExtra("maxchoosecount", -1);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		type = getIntent().getStringExtra("type");
		initData();
		initView();
	}

	/**
	 * Stores value as "type" and maxChooseCount as "maxchoosecount", the keys onCreate reads.
	 */
	public static void launch(Activity activity, String value,int maxChooseCount,
			int requestCode) {
		Intent intent = new Intent(activity, PhotoPicActivity.class);
		intent.putExtra("type", value);
		intent.putExtra("maxchoosecount", maxChooseCount);
		activity.startActivity(intent);
	}
	/**
	 * Starts without extras, so type is null and the limit is -1.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, PhotoPicActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		dataList = helper.getImagesBucketList(false);
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PhotoBucketAdapter(this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PhotoPicActivity.this,
						PhotoGridActivity.class);
				// The image list is cast to Serializable to fit an intent extra; PhotoGridActivity
				// reads it back under the same key.
				intent.putExtra(PhotoGridActivity.EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				intent.putExtra("type", type);
				intent.putExtra("maxchoosecount",mMaxChooseCount);
				startActivity(intent);
				// Finishing here means leaving the grid does not return to the album list.
				finish();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;

		}

	}

}
