/*
 * Lets the user crop a photo and hands the cropped image's file path back to the caller.
 * getAgument loads the source bitmap: a drawable resource id when the intent's key is 1, otherwise
 * a file path that is downsampled and rotated upright from its EXIF orientation. It then places
 * that bitmap in the ClipImageLayout's zoom view. The confirm button clips the layout and
 * re-decodes the clip at 150x150. It then saves that bitmap, appends its path to the
 * comma-separated "lastPhoto" preference and returns the path as the "bitmap" result extra.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.util_set.ClipImageLayout;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ClipPhotoActivity extends Activity {
	private ClipImageLayout mClipImageLayout;
	private ImageButton mButton, mImgBtn_last;
	private Bitmap mBitmap;
	/**
	 * Static, so the last saved crop path stays readable from other classes after this activity
	 * finishes.
	 */
	public static String mPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_photo);
		initView();
		initListener();
		// Runs after initView because it sets the bitmap on mClipImageLayout.
		getAgument();
		
	}
	@Override
	protected void onDestroy() {
		// Releases the source bitmap's pixels when the screen closes.
		if (mBitmap != null) {
			mBitmap.recycle();
			
		}
		super.onDestroy();
	}

	private void initView() {
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mButton = (ImageButton) findViewById(R.id.btn_camera);
		mImgBtn_last = (ImageButton) findViewById(R.id.imgBtn_last);
	}

	private void initListener() {
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clipped bitmap is first written out to get a path, then decoded again from
				// that path sampled toward 150x150 to shrink it.
				Bitmap bitmap = UtilMethod.decodeSampledBitmapFromResource(
						UtilMethod.getPath(mClipImageLayout.clip()), 150, 150);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				// The reduced bitmap is saved a second time; this second path is the one recorded
				// and returned.
				savePath(bitmap);

				// 截取图片结束 将图片路径返回
				Intent intent = new Intent();
				// Despite the key name, the extra holds the saved file path string, not a bitmap.
				intent.putExtra("bitmap", mPath);
				setResult(RESULT_OK, intent);
				// 销毁该Activity
				finish();
			}
		});

		// 返回上一级
		mImgBtn_last.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 将bitmap处理成path
	 * 
	 * @param bitmap
	 */
	private void savePath(Bitmap bitmap) {
		mPath = UtilMethod.getPath(bitmap);
		Log.d("ClipPhotoActivity", mPath);
		// "lastPhoto" keeps every saved crop path as one comma-separated string; the first save
		// stores the path alone.
		String string = UtilSharedpreferences.getStrSetting(this, "lastPhoto");
		if (string == null) {
			UtilSharedpreferences.setSetting(this, "lastPhoto", mPath);
			Log.d("ClipPhotoActivity", "第一次添加");
		} else {
			// Appends with a comma: saving p2 after p1 changes the value from "p1" to "p1,p2".
			UtilSharedpreferences.setSetting(this, "lastPhoto", string + ","
					+ mPath);
			Log.d("ClipPhotoActivity", "不是第一次添加");
		}
	}

	/**
	 * 获取Intent传递货来的bitmap
	 */
	private void getAgument() {
		Intent intent = getIntent();
		if (intent != null) {
			// Key defaults to 0, so an intent without it takes the file-path branch.
			int key = intent.getIntExtra("key", 0);
			if (key == 1) {
				int bitmapId = intent.getIntExtra("bitmapId", 0);
				// Key 1 means the source image is a drawable resource, decoded at full size with
				// no rotation.
				mBitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
				Log.d("ClipPhotoActivity", "本地");
			} else {
				String filePath = intent.getStringExtra("filePath");
				// The EXIF orientation is read from the original file before decoding, because the
				// decoded bitmap does not carry it.
				int degree = readPictureDegree(filePath);
				mBitmap = UtilMethod.decodeSampledBitmapFromResource(filePath, 300, 500);
				// The downsampled bitmap is turned upright by the angle read from EXIF.
				mBitmap = toTurn(mBitmap, degree);
				Log.d("ClipPhotoActivity", "图库");
			}
		}

		// 设置唯一的zoomImage
		mClipImageLayout.getZoomImageView().setImageBitmap(mBitmap);

	}

	/**
	 * 从文件中读取照片的角度，当角度信息大于0的时候那么这张照片需要转正
	 * 
	 * @param path
	 * @return
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 when the file cannot be read or has no rotation tag.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotations are mapped; every other orientation value, including
			// mirrored ones, leaves the angle at 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片根据系统的角度进行转换，成正的
	 * 
	 * @param img
	 * @param degree
	 * @return
	 */
	public static Bitmap toTurn(Bitmap img, int degree) {
		Log.d("ClipPhotoActivity", "degree:" + degree);
		Matrix matrix = new Matrix();
		// Rotates about the origin; createBitmap with a matrix shifts the result into view, so a
		// 90 or 270 degree turn swaps the size, e.g. 400x300 becomes 300x400.
		matrix.postRotate(degree);
		int width = img.getWidth();
		int height = img.getHeight();
		// Returns a new filtered bitmap; the caller replaces its reference with this result.
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
	}

}
