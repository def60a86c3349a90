/*
 * Photo grid for one album, used to pick pictures. PhotoPicActivity passes the album's PhotoItem
 * list as the "imagelist" extra, plus "type" and "maxchoosecount". The list, mHandler and the
 * limit go to PhotoGridAdapter; when it sends message 0 a toast states the limit. The confirm
 * button broadcasts one of two actions depending on type and closes the screen. The adapter is
 * kept in a static field read through getAdapter, so it outlives this activity instance and each
 * onCreate replaces it.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.adapter.PhotoGridAdapter;
import com.peldevo.msx.bean.PhotoItem;
import com.peldevo.msx.util.AlbumHelper;

import java.util.List;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class PhotoGridActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	public static final String EXTRA_RETURN_PICS = "pics";
	public static final String ACTION = "ACTION";
	private static PhotoGridAdapter adapter;
	private GridView gridView;
	Button bt;
	private List<PhotoItem> dataList;
	AlbumHelper helper;
	private int mMaxChooseCount;
	private String type;

	public static PhotoGridAdapter getAdapter() {
		return adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photogrid);
		Log.i("ACTIVITY", this.getClass().getName());

		initFLTitleView(R.drawable.reg_fanhui, true, R.string.choose,
				R.string.choose_from, getResources().getString(R.string.choose_from), 0, this);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = (List<PhotoItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		type = getIntent().getStringExtra("type");
		// -1 when the caller gave no limit.
		mMaxChooseCount = getIntent().getIntExtra("maxchoosecount", -1);

		initView();

		bt = (Button) findViewById(R.id.bt);

	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PhotoGridAdapter(this, dataList, mHandler,
				mMaxChooseCount);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only redraws the grid.
				adapter.notifyDataSetChanged();
			}

		});

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled; it carries no data and builds its text from
			// mMaxChooseCount, e.g. a limit of 9 gives the photo_choose text, "9", then the
			// photo_type text.
			switch (msg.what) {

			case 0:
				Toast.makeText(
						PhotoGridActivity.this,
						getString(R.string.photo_choose) + mMaxChooseCount
								+ getString(R.string.photo_type),
						400).show();
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.right_tv:
			// type "1" sends ACTION_IMAGEMOODHOME; any other value, including null, sends
			// ACTION_IMAGEMOODEDIT.
			if ("1".equals(type)) {
				Intent intent = new Intent();
				intent.setAction("ACTION_IMAGEMOODHOME");
				sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("ACTION_IMAGEMOODEDIT");
				sendBroadcast(intent);
			}
			finish();

			break;

		default:
			break;
		}
	}

}
