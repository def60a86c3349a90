/*
 * Shows two embedded child screens in a two-page ViewPager, with two tab labels and an animated
 * underline that follow the selected page. It also starts the mood-editing screen from new photos.
 * The edit icon opens a popup offering the camera or a photo picker. A camera shot goes through a
 * crop step (request 15000, then 15004), and onPictureChoosed then passes on its single path. A
 * broadcast instead makes the handler build a path list from the photo grid adapter's map. Two
 * static flags are shared with other screens: isPostFind makes onResume rebuild the pages, and
 * canLaunchEditMood gates the broadcast launch.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.dialog.SelectPicPopupWindow;
import com.peldevo.msx.util.FileHelper;
import com.peldevo.msx.util.FilePaths;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.SystemUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EircleHomeWorkActivity extends ActivityGroup implements View.OnClickListener,ViewPager.OnPageChangeListener{
	 private TextView title_tv;
	 private TextView allwork;
	 private TextView nearwork;
	 private ImageView left_iv;
	 private ImageView right_IV;
	 private ViewPager pager;
	 private SelectPicPopupWindow picPopupWindow;
	 private GroupPagerAdapter adapter;
	 
	 /**
	  * Read and cleared in onResume; when true, the next resume flags one of the detail screens by
	  * current page and rebuilds both pages.
	  */
	 public static boolean isPostFind = false;
	 private TranslateAnimation translateAnimation;
	 private View biaoshifu;
	 private ImageView homework_describ;
	 
	 /**
	  * The handler launches the edit screen only while this is true and clears it when it does;
	  * onPictureChoosed clears it too.
	  */
	 public static boolean canLaunchEditMood=true;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eirclehomework);
		initUI();
		initListener();
		// Registered once here and unregistered in onDestroy, so each created instance holds
		// exactly one registration.
		if(myReceiver==null){
			myReceiver = new MoodBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_IMAGEMOODHOME);
			registerReceiver(myReceiver,filter);
		}

	}
	 
		private class MoodBroadcastReceiver extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only ACTION_IMAGEMOODHOME is acted on; the work is passed to the handler as
				// MSG_IMAGEMOOD.
				if(intent.getAction().equals(ACTION_IMAGEMOODHOME)){
						Log.i("info", "           接受广播                   ");
						handler.sendEmptyMessage(MSG_IMAGEMOOD);
				}
			}
		}
	 
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(null!=myReceiver){
				unregisterReceiver(myReceiver);
			}
		}
		
		public static final int MSG_IMAGEMOOD = 2;
		public static final String ACTION_IMAGEMOODHOME = "ACTION_IMAGEMOODHOME";
		private MoodBroadcastReceiver myReceiver;
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_IMAGEMOOD:
					List<String> paths = new ArrayList<String>();
					// Collects the photo grid adapter's map values in iteration order; since index
					// always equals the list size, add(index, …) just appends. An empty map still
					// yields an empty list that is passed on.
					Iterator<String> iterator = PhotoGridActivity.getAdapter().map.values().iterator();
					int index = 0;
					while (iterator.hasNext()){
						String paht = iterator.next();
						paths.add(index, paht);
						index++;
					}
					// Check-then-clear means repeated broadcasts open one editor until the flag is
					// set true again.
					if(canLaunchEditMood){
						canLaunchEditMood=false;
						EircleEditMoodActivity.launchActivity(EircleHomeWorkActivity.this, paths);
					}
					break;
				default:
					break;
				}
			};
		};
	 
	 public static void launchActivity(Activity activity){
			Intent intent = new Intent(activity, EircleHomeWorkActivity.class);
			activity.startActivity(intent);
		}
	 
	 private void initUI() {
			left_iv = (ImageView)findViewById(R.id.left_iv);
			right_IV = (ImageView)findViewById(R.id.right_IV);
			title_tv = (TextView)findViewById(R.id.title_tv);
			allwork = (TextView) findViewById(R.id.allwork);
			nearwork = (TextView) findViewById(R.id.nearwork);
			biaoshifu=findViewById(R.id.biaoshifu);
			left_iv.setImageResource(R.drawable.reg_fanhui);
			right_IV.setImageResource(R.drawable.homework_edit);
			title_tv.setText(R.string.sharehomework);
			
			pager = (ViewPager) findViewById(R.id.pager);
			adapter = new GroupPagerAdapter();
			pager.setAdapter(adapter);
			
			homework_describ =(ImageView) findViewById(R.id.homework_describ);
			// The hint stays hidden once the preference is true, which onClick stores when the
			// hint is tapped.
			if (SharedPreferencesUtil.getBooleanSetting(this, "HOMEWORK_DESCRIB", false))
				homework_describ.setVisibility(View.GONE);
			homework_describ.setOnClickListener(this);
		}
	 
	 private void initListener() {
			left_iv.setOnClickListener(this);
			allwork.setOnClickListener(this);
			nearwork.setOnClickListener(this);
			right_IV.setOnClickListener(this);
			

			pager.setOnPageChangeListener(this);
			
		}
	 @Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Consuming the back key here finishes the group directly, so the key never reaches
			// the embedded pages.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return super.dispatchKeyEvent(event);
		}
	 
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK)
			{
					switch (requestCode) 
					{
					// Camera result: the saved shot is sent to the crop step instead of being used
					// directly.
					case 15000:
						handleCameraPhotoResult(true, data);
						break;
					// Crop result: a file written at the pick path is preferred. Otherwise a
					// Bitmap in the "data" extra is first saved to that path. If neither exists,
					// nothing is launched.
					case 15004:
						if (data != null)
						{
							File fileTemp = new File(FilePaths.getPictureChooseFilePath());
							if (fileTemp.exists())
							{
								onPictureChoosed(FilePaths.getPictureChooseFilePath(), null);
							}
							else
							{
								Parcelable obj = data.getParcelableExtra("data");
								if (obj != null && (obj instanceof Bitmap))
								{
									Bitmap bmp = (Bitmap)obj;
									FileHelper.saveBitmapToFile(FilePaths.getPictureChooseFilePath(), bmp);
									onPictureChoosed(FilePaths.getPictureChooseFilePath(), null);
								}
							}
						}
						break;
					}
			}
		}
	    
	    /**
	     * Wraps the single path in a list, so the edit screen receives the same list shape as from
	     * the broadcast path.
	     */
	    protected void onPictureChoosed(String filePath, String displayName) {
	    	List<String> list = new ArrayList<String>();
			list.add(filePath);
			canLaunchEditMood=false;
			EircleEditMoodActivity.launchActivity(EircleHomeWorkActivity.this, list);
		
		}
	    
	    private void handleCameraPhotoResult(boolean bCrop, Intent data)
		{
			if (bCrop)
			{
				try
				{
					// The crop runs asynchronously, so deleting the pick path right after starting
					// it removes any earlier file before the crop writes. Without this, the
					// exists() check for 15004 could pick up a stale image. If starting the crop
					// throws, the method retries with bCrop false and uses the uncropped camera
					// file.
					startPhotoCrop(Uri.fromFile(new File(FilePaths.getCameraSaveFilePath())), null, 15004);
					FileHelper.deleteFile(FilePaths.getPictureChooseFilePath());
				}
				catch (Exception e)
				{
					e.printStackTrace();
					handleCameraPhotoResult(false, data);
				}
			}
			else
			{
				onPictureChoosed(FilePaths.getCameraSaveFilePath(), null);
			}
		}
	 
	 @Override
		protected void onResume() {
			super.onResume();
			AnalyticsConfig.enableEncrypt(false);
			MobclickAgent.onPageStart("EircleHomeWork");
			MobclickAgent.onResume(this);
			// Page 1 sets EircleDetailOneActivity's flag and page 0 sets EircleDetailActivity's.
			// Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager
			// drop and re-instantiate its pages through getView.
			if(isPostFind){
				int itme=getItme();
				if(itme!=0){
					EircleDetailOneActivity.isPostFindIndexOf = true;
					adapter.notifyDataSetChanged();
		    	}else{
		    		EircleDetailActivity.isPostFindVeule = true;
		    		adapter.notifyDataSetChanged();
		    	}
		    	isPostFind = false;
		    	adapter.notifyDataSetChanged();
		    }
		}
	 
	 private int getItme(){
			return pager.getCurrentItem();
		}
	   @Override
	public void onPause() {
		   
			super.onPause();
			MobclickAgent.onPageEnd("EircleHomeWork"); 
			MobclickAgent.onPause(this);
		}
	    
	    
	    /**
	     * EXTRA_OUTPUT points the crop at the pick path, which is the file the 15004 branch checks
	     * first.
	     */
	    private void startPhotoCrop(Uri uri, String duplicatePath, int reqCode)
		{
			Intent intent = new Intent("android.intent.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePaths.getPictureChooseFilePath())));
			startActivityForResult(intent,reqCode);
		}
	 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.allwork:
			Allwork();
			pager.setCurrentItem(0);
			break;
		case R.id.nearwork:
			Nearwork();
			pager.setCurrentItem(1);
			break;
		case R.id.left_iv:
			finish();
			break;
		case R.id.right_IV:
			// The popup's two buttons are handled by itemsOnClick, which dismisses it first.
			picPopupWindow = new SelectPicPopupWindow(EircleHomeWorkActivity.this, itemsOnClick);
			picPopupWindow.showAtLocation(right_IV, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.homework_describ:
			homework_describ.setVisibility(View.GONE);
			SharedPreferencesUtil.setSetting(this, "HOMEWORK_DESCRIB", true);
			break;
		}
	}

	// 点击左边作业
	public void Allwork(){
		TranslateAnimation(0,0, 0,0,allwork,nearwork);
		translateAnimation.cancel();
	}
	
	//点击右边
	public void Nearwork(){
		// The underline is shifted by the right label's left edge plus 10 px, with the same start
		// and end. For example, a left of 360 puts it at +370 at once, and fillAfter keeps it
		// there.
		int left = nearwork.getLeft()+10;
		TranslateAnimation(left,left, 0,0,nearwork,allwork);
		
	}
	
	/**
	 * Keeps each page's view by position until destroyItem removes it, after which instantiateItem
	 * builds a fresh one through getView.
	 */
	private class GroupPagerAdapter extends PagerAdapter {
		public SparseArray<View> mMapPosToView = new SparseArray<View>();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			mMapPosToView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mMapPosToView.get(position);
			if (v == null) {
						v = getView(position);
						mMapPosToView.put(position, v);
			}
			((ViewPager) container).addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public int getCount() {
			// Fixed at two pages, matching the two tabs and the two cases in getView.
			return 2;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		/**
		 * Each page is the decor view of a child activity started by the LocalActivityManager
		 * under the id "0" or "1", with a matching "isNear" extra. Any other position returns
		 * null.
		 */
		public View getView(int position){
			View view = null;
			switch (position){
			case 0:
				Intent AllIntent = new Intent(EircleHomeWorkActivity.this,EircleDetailActivity.class);
				AllIntent.putExtra("isNear", "0");
				view = getLocalActivityManager().startActivity(String.valueOf(position), AllIntent).getDecorView();
				break;
			case 1:
				Intent NearIntent = new Intent(EircleHomeWorkActivity.this,EircleDetailOneActivity.class);
				NearIntent.putExtra("isNear", "1");
				view = getLocalActivityManager().startActivity(String.valueOf(position), NearIntent).getDecorView();
				break;
			}
            return view;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			Allwork();
			break;
		case 1:
			Nearwork();
			break;
		}
	}
    
	/**
	 * Colours the first label green and the second black, then slides the underline by the given
	 * deltas over 2000 ms. fillAfter keeps it at the end offset, and the field lets Allwork cancel
	 * it.
	 */
	@SuppressLint("ResourceAsColor") public void TranslateAnimation(int left ,int right ,int top ,int bottom,TextView colour,TextView colour1){
		colour.setTextColor(getResources().getColor(R.color.green));
		colour1.setTextColor(getResources().getColor(R.color.black));
		translateAnimation = new TranslateAnimation(left,right,top,bottom);
		translateAnimation.setDuration(2000);
		translateAnimation.setFillAfter(true);
		biaoshifu.startAnimation(translateAnimation);
	}
	
	private View.OnClickListener itemsOnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			picPopupWindow.dismiss();
			switch (v.getId())
			{
			case R.id.btn_take_photo:// 照相页面
				// The camera writes to camera.jpg in the app's external cache; its directory is
				// checked or created first.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				FileHelper.checkOrCreateDirectory(SystemUtils.getExternalCachePath(MsxApplication.getApplication())+ File.separator + "camera.jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(SystemUtils.getExternalCachePath(MsxApplication.getApplication())+ File.separator + "camera.jpg")));
				startActivityForResult(intent, 15000);
				break;
			case R.id.btn_pick_photo: 
				PhotoPicActivity.launch(EircleHomeWorkActivity.this, "1", 9, 9);
				break;
			}
		}
	};
}
