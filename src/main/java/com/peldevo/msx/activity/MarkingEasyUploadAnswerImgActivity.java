/*
 * Lets the user gather up to eight answer photos, from the camera or a picker, in a grid of
 * PhotoButtons, then uploads them one at a time and passes the upload results on to
 * MarkingActivity. Camera shots come back through onActivityResult. Picked photos come in through
 * a broadcast, which the handler turns into a read of PhotoGridActivity's adapter map. Both routes
 * feed setBitmap, which appends to pathArrayList and fills the next free button. A delete from the
 * full view screen clears every button and rebuilds the grid from pathArrayList through
 * setBitmapimager. Submitting calls pushEvent, and onEventRunEnd starts the next upload until
 * sendNum reaches the end of pathArrayList.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.UploadFileBean;
import com.peldevo.msx.bean.UploadingPicBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.SelectPicPopupWindow;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.BitMapUtil;
import com.peldevo.msx.util.FLUtils;
import com.peldevo.msx.util.FileHelper;
import com.peldevo.msx.util.FilePaths;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.SystemUtils;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.PhotoButton;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 上传答案图片
 */
public class MarkingEasyUploadAnswerImgActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * pic_LL holds the photo grid. user_image_ll02 is shown once more than three photos are in
	 * place, and user_image_ll03 is set GONE once more than seven are.
	 */
	private LinearLayout pic_LL, user_image_ll02, user_image_ll03;
	private PhotoButton user_image_view01, user_image_view02,
			user_image_view03, user_image_view04, user_image_view05,
			user_image_view06, user_image_view07, user_image_view08,
			user_image_view09;

	/**
	 * Shown instead of the grid while no photo is chosen; tapping it opens the same picker popup
	 * as an empty PhotoButton.
	 */
	private ImageView camera_image;
	/** 选择图片弹窗 */
	private SelectPicPopupWindow picPopupWindow;
	/** 发送次数 */
	private int sendNum = 0, photoNum = 0;
	private Gson gson = new Gson();
	private String paperID = "";

	/** 按钮数组 */
	private ArrayList<PhotoButton> arrayListBtn = new ArrayList<PhotoButton>();

	/**
	 * Upload results, one for each path already sent and in the same order, so its size tracks
	 * sendNum; after the last upload it is turned into JSON for MarkingActivity.
	 */
	private ArrayList<UploadingPicBean> bean = new ArrayList<UploadingPicBean>();
	/**
	 * Local file paths of the chosen photos in grid order; both the full view screen and the
	 * upload chain index into this list.
	 */
	private ArrayList<String> pathArrayList = new ArrayList<String>();

	/**
	 * Cleared once photoNum reaches exactly 8; after that, tapping an empty button no longer opens
	 * the picker.
	 */
	private boolean canAddPhoto = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_markingeasyuploadtextpaper);
		initFLTitleView(R.drawable.reg_fanhui, true, R.string.response_submit,
				R.string.updeta_question, "", 0, MarkingEasyUploadAnswerImgActivity.this);
		// Passed on unchanged to MarkingActivity after the last upload.
		paperID = getIntent().getStringExtra("paperID");
		inti();
		 /* 创建广播接收者对象*/
        if (myReceiver == null) {
            // The receiver turns a picked-photos broadcast into MSG_IMAGEMOOD on the handler;
            // onDestroy unregisters it.
            myReceiver = new MoodBroadcastReceiver();
            /* 为接收者指定actionACTION_IMAGEMOODEDIT */
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_IMAGEMOODEDIT);
            /* 注册接收者对象 */
            this.registerReceiver(myReceiver, filter);
        }
	}

	/**
	 * 初始化
	 */
	private void inti() {
		camera_image = (ImageView) findViewById(R.id.camera_image);
		// 图片ll
		pic_LL = (LinearLayout) findViewById(R.id.pic_LL);
		user_image_ll02 = (LinearLayout) findViewById(R.id.user_image_ll02);
		user_image_ll03 = (LinearLayout) findViewById(R.id.user_image_ll03);
		user_image_view01 = (PhotoButton) findViewById(R.id.user_image_view01);
		user_image_view02 = (PhotoButton) findViewById(R.id.user_image_view02);
		user_image_view03 = (PhotoButton) findViewById(R.id.user_image_view03);
		user_image_view04 = (PhotoButton) findViewById(R.id.user_image_view04);
		user_image_view05 = (PhotoButton) findViewById(R.id.user_image_view05);
		user_image_view06 = (PhotoButton) findViewById(R.id.user_image_view06);
		user_image_view07 = (PhotoButton) findViewById(R.id.user_image_view07);
		user_image_view08 = (PhotoButton) findViewById(R.id.user_image_view08);
		user_image_view09 = (PhotoButton) findViewById(R.id.user_image_view09);

		user_image_view01.setOnClickListener(MarkingEasyUploadAnswerImgActivity.this);
		user_image_view02.setOnClickListener(MarkingEasyUploadAnswerImgActivity.this);
		user_image_view03.setOnClickListener(MarkingEasyUploadAnswerImgActivity.this);
		user_image_view04.setOnClickListener(MarkingEasyUploadAnswerImgActivity.this);
		user_image_view05.setOnClickListener(MarkingEasyUploadAnswerImgActivity.this);
		user_image_view06.setOnClickListener(MarkingEasyUploadAnswerImgActivity.this);
		user_image_view07.setOnClickListener(MarkingEasyUploadAnswerImgActivity.this);
		user_image_view08.setOnClickListener(MarkingEasyUploadAnswerImgActivity.this);
		user_image_view09.setOnClickListener(MarkingEasyUploadAnswerImgActivity.this);

		// List order is grid order: button n shows pathArrayList entry n, which the indexOf call
		// in onClick and the photoNum offsets rely on.
		arrayListBtn.add(user_image_view01);
		arrayListBtn.add(user_image_view02);
		arrayListBtn.add(user_image_view03);
		arrayListBtn.add(user_image_view04);
		arrayListBtn.add(user_image_view05);
		arrayListBtn.add(user_image_view06);
		arrayListBtn.add(user_image_view07);
		arrayListBtn.add(user_image_view08);
		arrayListBtn.add(user_image_view09);

		registerForContextMenu(user_image_view01);
		registerForContextMenu(user_image_view02);
		registerForContextMenu(user_image_view03);
		registerForContextMenu(user_image_view04);
		registerForContextMenu(user_image_view05);
		registerForContextMenu(user_image_view06);
		registerForContextMenu(user_image_view07);
		registerForContextMenu(user_image_view08);
		registerForContextMenu(user_image_view09);

		camera_image.setOnClickListener(MarkingEasyUploadAnswerImgActivity.this);
	}

	@Override
	public void onClick(View v) {
		// A PhotoButton tap also falls through to the id switch below, where none of the cases
		// match its id.
		if (v instanceof PhotoButton) {
			PhotoButton button = (PhotoButton) v;
			if (!button.isHasPhoto()) {
				if (canAddPhoto) {
					choosePhoto(false, MarkingEasyUploadAnswerImgActivity.this.getString(R.string.add_photo));
				}
			} else {
				// A filled button opens the full view at its own index with request code 20;
				// onActivityResult handles a delete made there.
				FullViewPictureActivity.launchForResult(
						MarkingEasyUploadAnswerImgActivity.this, pathArrayList,
						arrayListBtn.indexOf(v), 20);
			}
		}
		switch (v.getId()) {
		case R.id.camera_image:
			choosePhoto(false, null);
			break;
		case R.id.right_tv:
			// The upload starts only when NetUtil.netIsAble returns zero or more; otherwise the
			// tap does nothing.
			if (NetUtil.netIsAble(MarkingEasyUploadAnswerImgActivity.this) >= 0) {// 网络有效
				pushEvent();
			}
			break;
		case R.id.left_iv:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 上传当前图片
	 */
	private void pushEvent() {
		if (pathArrayList != null && pathArrayList.size() > 0) {
			// Uploads run one at a time in list order. sendNum is the index of the next path, and
			// each success in onEventRunEnd advances it and calls this again. If the photos left
			// after a delete were all sent already, they are sent again from the first.
			if (sendNum >= pathArrayList.size()) {
				sendNum = 0;
				bean.clear();
			}
			pushEvent(HttpEventCode.HTTP_UPLOADFILE,
					pathArrayList.get(sendNum), "0", "1", "2");
		} else {
			ToastManager.getInstance(getApplicationContext()).show(
					R.string.please_add_photo);
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == HttpEventCode.HTTP_UPLOADFILE) {// 批改上传图片
			if (event.isSuccess()) {
				// Only pic and smallPic are copied from the server reply into the entry kept for
				// MarkingActivity.
				UploadFileBean uploadFileBean = (UploadFileBean) event
						.getReturnParamAtIndex(0);
				UploadingPicBean uploadedPic = new UploadingPicBean();
				uploadedPic.pic = uploadFileBean.pic.pic;
				uploadedPic.smallPic = uploadFileBean.pic.smallPic;
				bean.add(uploadedPic);
				// sendNum advances only on success, so after a failure the next submit sends the
				// same path again.
				sendNum++;
				if (pathArrayList.size() > sendNum) {
					pushEvent();
					return;
				} else {
					// All paths are sent: the index is reset, then the results are handed on, or
					// dropped when the network is down so that a later submit starts again from
					// the first photo.
					sendNum = 0;
					if (NetUtil.netIsAble(MarkingEasyUploadAnswerImgActivity.this) >= 0) {// 网络有效
						// Example: three photos give a JSON array of three UploadingPicBean
						// objects in pathArrayList order.
						String json_list = gson.toJson(bean);
						MarkingActivity.launchActivity(MarkingEasyUploadAnswerImgActivity.this, json_list, paperID);
						finish();
					} else {
						bean.clear();
					}
				}
			} else {
				ErrorBean errorBean = (ErrorBean) event
						.getReturnParamAtIndex(0);
				// A failed upload shows errorMsg, or errorId when UtilMethod.isNull judges
				// errorMsg empty; nothing is retried by itself.
				if (!UtilMethod.isNull(errorBean.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(
							errorBean.errorMsg);
				} else {
					ToastManager.getInstance(getApplicationContext()).show(
							errorBean.errorId);
				}
			}
		} 
	}

	/**
	 * Appends each new path and shows it on the button at photoNum plus its position. Example:
	 * with photoNum 2, two paths fill buttons 2 and 3, reveal buttons 3 and 4, and leave photoNum
	 * at 4, which shows user_image_ll02.
	 */
	private void setBitmap(ArrayList<String> arrayList, boolean isdelete,
			String initPic) {
		for (int i = 0; i < arrayList.size(); i++) {
			String path = arrayList.get(i);
			pathArrayList.add(path);

			Bitmap bitmap = null;
			if (pathArrayList.size() > 3) {
				user_image_ll02.setVisibility(View.VISIBLE);
			} else if (pathArrayList.size() > 7) {
				user_image_ll03.setVisibility(View.GONE);
			}
			PhotoButton button = arrayListBtn.get(photoNum + i);
			button.setHasPhoto(true);
			button.setVisibility(View.VISIBLE);
			button.setPath(path);
			// Reveals the next empty button as the add slot; index 7 is the last one ever revealed
			// here, so the grid tops out at eight photos.
			if (photoNum + i + 1 < 8) {
				PhotoButton button1 = arrayListBtn.get(photoNum + i + 1);
				button1.setVisibility(View.VISIBLE);
			}

			// Decodes a scaled-down copy, turns it by the angle BitMapUtil.getBitmapDegree reads
			// for the path, then writes it back over the same file, so the upload later sends this
			// smaller, turned image.
			bitmap = setBitmapCompression(path);
			int degree = BitMapUtil.getBitmapDegree(path);
			if (degree > 0) {// 旋转
				bitmap = BitMapUtil.rotateBitmapByDegree(bitmap, degree);
			}

			button.setImageBitmap(bitmap);
			// A failed write is only logged; the button still shows the bitmap.
			try {
				FLUtils.saveBitmapToFile(bitmap, path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		photoNum = photoNum + arrayList.size();
		if (photoNum > 3) {
			user_image_ll02.setVisibility(View.VISIBLE);
		}
		if (photoNum > 7) {
			user_image_ll03.setVisibility(View.GONE);
		}
		// Only exactly 8 disables adding; the picker is asked for at most 8 minus the photos
		// already held.
		if (photoNum == 8) {
			canAddPhoto = false;
		}

	}

	
	/**
	 * Redraws the grid from an existing path list without appending to pathArrayList; deletePhoto
	 * calls it after clearPhoto has set photoNum to 0. Files are decoded at full size with
	 * getBitmap, since setBitmap already saved them scaled. An empty list hides the grid and shows
	 * camera_image again.
	 */
	private void setBitmapimager(ArrayList<String> arrayList) {
		if (arrayList != null && arrayList.size() > 0){
			for (int i = 0; i < arrayList.size(); i++) {
				if (arrayList.size() > 3) {
					user_image_ll02.setVisibility(View.VISIBLE);
				} else if (arrayList.size() > 7) {
					user_image_ll03.setVisibility(View.GONE);
				}
				String path = arrayList.get(i);
				PhotoButton button = arrayListBtn.get(photoNum + i);
				button.setHasPhoto(true);
				button.setVisibility(View.VISIBLE);
				button.setPath(path);
				if (photoNum + i + 1 < 8) {
					PhotoButton button1 = arrayListBtn.get(photoNum + i + 1);
					button1.setVisibility(View.VISIBLE);
				}
				button.setImageBitmap(getBitmap(path));
			}
			photoNum = photoNum + arrayList.size();
			if (photoNum > 3) {
				user_image_ll02.setVisibility(View.VISIBLE);
			}
			if (photoNum > 7) {
				user_image_ll03.setVisibility(View.GONE);
			}
			if (photoNum == 8) {
				canAddPhoto = false;
			}
		}else{
			pic_LL.setVisibility(View.GONE);
			camera_image.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Decodes the file through a stream and closes the stream afterwards; a missing file is only
	 * logged.
	 */
	private Bitmap getBitmap(String path) {
		// 获取输入流
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap bmp = null;
		// 将输入流转换成bitmap
		bmp = BitmapFactory.decodeStream(fis);
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bmp;
	}

	/**
	 * Tries up to three decodes. The first uses sample settings from SystemUtils.computeSampleSize
	 * with limits 1024 and 1024*512. After an OutOfMemoryError it retries with 512 and 512*512,
	 * then with twice the last inSampleSize. If all three fail, it returns null.
	 */
	private Bitmap setBitmapCompression(String imagePath) {
		Bitmap bmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		SystemUtils.computeSampleSize(opts, imagePath, 1024, 1024 * 512);
		try {
			bmp = BitmapFactory.decodeFile(imagePath, opts);
		} catch (OutOfMemoryError err) {
			System.gc();
			err.printStackTrace();
			try {
				SystemUtils.computeSampleSize(opts, imagePath, 512, 512 * 512);
				bmp = BitmapFactory.decodeFile(imagePath, opts);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				try {
					opts.inSampleSize *= 2;
					bmp = BitmapFactory.decodeFile(imagePath, opts);
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				}
			}
		}
		return bmp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// On the camera request the photo sits at the path chosen before launch. 20 is
			// the full view screen, which may ask to delete a path.
			if (requestCode == RequestCode_LaunchCamera) {// 照相
				pic_LL.setVisibility(View.VISIBLE);
				camera_image.setVisibility(View.GONE);
				// This is the path the camera was told to write to, so FilePaths.path must not
				// change between the launch and the return.
				String path = FilePaths.getCameraSaveFilePatha();
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add(path);
				setBitmap(arrayList, false, null);
			} else if (requestCode == 20) {
				// Only a true delete extra acts; a plain return from the full view changes
				// nothing.
				boolean delete = data
						.getBooleanExtra("delete", false);
				if (delete) {
					String path = data
							.getStringExtra("path");
					deletePhoto(path);
				}
			}
		}
	}

	/**
	 * Starts this screen for a paper; onCreate reads the paperID extra back.
	 */
	public static void launch(Activity activity, String paperID) {
		Intent intent = new Intent(activity, MarkingEasyUploadAnswerImgActivity.class);
		intent.putExtra("paperID", paperID);
		activity.startActivity(intent);
	}

	/**
	 * Resets every button to a hidden, empty add slot and the count to 0, leaving only the first
	 * button visible; pathArrayList is left as it is.
	 */
	private void clearPhoto() {
		photoNum = 0;
		canAddPhoto = true;
		for (PhotoButton button : arrayListBtn) {
			button.setVisibility(View.INVISIBLE);
			button.setImageResource(R.drawable.group_add_photo);
			button.setHasPhoto(false);
		}
		user_image_ll02.setVisibility(View.GONE);
		user_image_ll03.setVisibility(View.GONE);
		user_image_view01.setVisibility(View.VISIBLE);
		user_image_view01.setImageResource(R.drawable.group_add_photo);
	}

	/**
	 * Removes a path and rebuilds the grid. If the path was already uploaded (index below
	 * sendNum), its result is taken out of bean too and sendNum steps back, keeping the two lists
	 * aligned. Example: paths a, b, c with a and b sent give sendNum 2; deleting a leaves b and c,
	 * bean holding only b's result, and sendNum 1, so the next submit sends only c.
	 */
	private void deletePhoto(String path) {
		clearPhoto();
		for (int i=0 ;i< pathArrayList.size() ;i++) {
			if(pathArrayList.get(i).toString().equals(path)){
				pathArrayList.remove(path);
				if (i < sendNum) {
					bean.remove(i);
					sendNum--;
				}
			}
		}
		setBitmapimager(pathArrayList);
	}
	
	/**
	 * Every call shows the same popup at the bottom centre of the window; its buttons are handled
	 * by itemsOnClick.
	 */
	@Override
	protected void choosePhoto(boolean bCrop, String title) {
		// 实例化SelectPicPopupWindow
		picPopupWindow = new SelectPicPopupWindow(MarkingEasyUploadAnswerImgActivity.this, itemsOnClick);
		// 显示窗口
		picPopupWindow.showAtLocation(camera_image, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			picPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent intentCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// A fresh timestamp name gives each shot its own file; onActivityResult builds the
				// same path again from FilePaths, so the two must agree.
				FilePaths.path = String.valueOf(System.currentTimeMillis());
				FileHelper.checkOrCreateDirectory(FilePaths
						.getCameraSaveFilePatha());
				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						FilePaths.getCameraSaveFilePatha())));
				startActivityForResult(intentCamera, RequestCode_LaunchCamera);
				break;
			case R.id.btn_pick_photo:
				// The picker limit is 8 minus the photos held, for example 3 when five are shown.
				PhotoPicActivity.launch(MarkingEasyUploadAnswerImgActivity.this, "2", 8
						- pathArrayList.size(), 10);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created with the activity, so it runs on the main thread. On MSG_IMAGEMOOD it copies the
	 * values of PhotoGridActivity's adapter map, in iteration order, and adds them as new photos.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_IMAGEMOOD:
				ArrayList<String> pahs = new ArrayList<String>();
				Collection<String> c = PhotoGridActivity.getAdapter().map.values();
				Iterator<String> it = c.iterator();
				for (int a = 0; it.hasNext(); a++) {
					String str = it.next();
					pahs.add(a, str);
				}
				pic_LL.setVisibility(View.VISIBLE);
				camera_image.setVisibility(View.GONE);
				setBitmap(pahs, false, "");
				break;
			}
		}
	};

	private MoodBroadcastReceiver myReceiver;
	public static final String ACTION_IMAGEMOODEDIT = "ACTION_IMAGEMOODEDIT";
	public static final int MSG_IMAGEMOOD = 1;
	private class MoodBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_IMAGEMOODEDIT)) {
              Log.i("info", "           接受广播                   ");
			  // Hands the work to the handler rather than reading the adapter inside the receiver.
			  handler.sendEmptyMessage(MSG_IMAGEMOOD);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the lists and unregisters the receiver registered in onCreate.
		arrayListBtn = null;
		pathArrayList = null;
		bean = null;
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
	}
}
