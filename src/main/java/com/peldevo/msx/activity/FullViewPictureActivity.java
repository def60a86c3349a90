/*
 * Shows a list of pictures full screen in a ViewPager, one page per entry of paths, starting at
 * page num. The static launch methods pack the list, the start index and the mode flags into the
 * Intent, and onCreate reads them back. It picks a delete mode, where pages decode local files, or
 * a save mode, where pages fetch images over HTTP, and then init builds the pager. The title bar's
 * right button either returns the current path as a deletion result and finishes, or copies the
 * current image into the device gallery on a background task.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.util.SystemUtils;
import com.peldevo.msx.view.GestureImageView;
import com.peldevo.msx.view.core.UrlBitmapDownloadCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class FullViewPictureActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private myPagerAdapter adapter;
	private ArrayList<String> paths;
	private int num;
	private RelativeLayout mRelativeLayoutTitle;

	/**
	 * Intent extra keys shared by the launch methods, onCreate and the deletion result built in
	 * showDialog.
	 */
	private static final String EXTRA_FILESAVEPATH = "filesavepaths";
	private static final String EXTRA_DELETE = "delete";
	private static final String EXTRA_NUM = "num";

	/**
	 * Values stored in type: in TYPE_NEWMOOD pages read local files and the right button deletes,
	 * and in TYPE_MOODDELETAIL pages download images and the right button saves.
	 */
	private static final int TYPE_NEWMOOD = 1;
	private static final int TYPE_MOODDELETAIL = 2;

	/**
	 * Display size in pixels, read in onCreate before init so that the adapter's field
	 * initialisers can use it.
	 */
	private int screenW;
	private int screenH;
	private int type = 0;// 1:删除图片 2：保存图片

	/**
	 * Opens in delete mode unless delete is false; on confirmation the caller gets the removed
	 * path through its activity result.
	 */
	static public void launchForResult(Activity activity, ArrayList<String> paths, int num, boolean delete, int requestCode) {
		Intent intent = new Intent(activity, FullViewPictureActivity.class);
		intent.putStringArrayListExtra(EXTRA_FILESAVEPATH, paths);
		intent.putExtra(EXTRA_NUM, num);
		intent.putExtra(EXTRA_DELETE, delete);
		activity.startActivityForResult(intent, requestCode);
	}

	static public void launch(Activity activity, ArrayList<String> paths, int num, boolean delete) {
		Intent intent = new Intent(activity, FullViewPictureActivity.class);
		intent.putStringArrayListExtra(EXTRA_FILESAVEPATH, paths);
		intent.putExtra(EXTRA_NUM, num);
		intent.putExtra(EXTRA_DELETE, delete);
		activity.startActivity(intent);
	}

	/**
	 * Leaves out EXTRA_DELETE, so onCreate's default of true puts the screen into delete mode.
	 */
	static public void launchForResult(Activity activity, ArrayList<String> paths, int num, int requestCode) {
		Intent intent = new Intent(activity, FullViewPictureActivity.class);
		intent.putStringArrayListExtra(EXTRA_FILESAVEPATH, paths);
		intent.putExtra(EXTRA_NUM, num);
		activity.startActivityForResult(intent, requestCode);
	}

	static public void launch(Activity activity, String parentPath, String currentName) {

		Intent intent = new Intent(activity, FullViewPictureActivity.class);
		intent.putExtra("parentPath", parentPath);
		intent.putExtra("currentName", currentName);
		activity.startActivity(intent);
	}

	/**
	 * Save mode: currentName must be the decimal index of the first picture, so "2" opens
	 * urlList.get(2) and any other text leaves num at 0.
	 */
	static public void launch(Activity activity, String currentName, ArrayList<String> urlList, Boolean isSave) {
		Intent intent = new Intent(activity, FullViewPictureActivity.class);
		intent.putExtra("isSave", isSave);
		intent.putExtra("currentName", currentName);
		intent.putExtra("urlList", urlList);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullviewpicture);

		mRelativeLayoutTitle = (RelativeLayout) this.findViewById(R.id.viewTitle);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;

		// Only the isSave extra selects this branch; without it, the EXTRA_DELETE flag decides
		// between deleting and saving.
		boolean isSave = getIntent().getBooleanExtra("isSave", false);
		if (isSave) {
			initFLTitleView(R.drawable.reg_fanhui, true, R.string.save, 0, "", 0, this);
			ArrayList<String> urlList = (ArrayList<String>) getIntent().getSerializableExtra("urlList");
			String currentName = getIntent().getStringExtra("currentName");
			type = TYPE_MOODDELETAIL;
			paths = new ArrayList<String>();
			// Copies urlList into paths and finds the start page by comparing currentName with
			// each index written as a string.
			for (int i = 0; i < urlList.size(); i++) {
				if (currentName.equals(String.valueOf(i))) {
					num = i;
				}
				paths.add(urlList.get(i));
			}
		} else {
			initFLTitleView(R.drawable.reg_fanhui, true, R.string.delete, 0, "", 0, this);
			paths = this.getIntent().getStringArrayListExtra(EXTRA_FILESAVEPATH);
			num = this.getIntent().getIntExtra(EXTRA_NUM, 0);
			mRelativeLayoutTitle.setVisibility(View.VISIBLE);
			// A missing EXTRA_DELETE defaults to true, which means delete mode.
			if (getIntent().getBooleanExtra(EXTRA_DELETE, true)) {
				type = TYPE_NEWMOOD;
			} else {
				type = TYPE_MOODDELETAIL;
			}
		}
		// init relies on paths, num, type and the screen size all being set above.
		init();
	}

	private void init() {
		pager = (ViewPager) this.findViewById(R.id.vp);
		adapter = new myPagerAdapter(paths);
		pager.setAdapter(adapter);
		// The start page is set after the adapter is attached so that the index is checked against
		// getCount.
		pager.setCurrentItem(num);
		pager.setOnPageChangeListener(this);
		mRelativeLayoutTitle.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		paths = null;
	}

	/**
	 * 删除提问框
	 */
	private void showDialog() {
		new AlertDialog.Builder(this).setMessage("确定要删除吗？").setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 获取删除地址
				String url = paths.get(pager.getCurrentItem());
				// The deleted path is taken from the page on screen, while EXTRA_NUM still carries
				// the start index num.
				Intent data = new Intent();
				data.putExtra(EXTRA_DELETE, true);
				data.putExtra("path", url);
				data.putExtra(EXTRA_NUM, FullViewPictureActivity.this.num);
				FullViewPictureActivity.this.setResult(Activity.RESULT_OK, data);

				// Sets static flags on three other activities before finishing; what they trigger
				// is decided in those classes.
				EircleQuestionDetailActivity.delete = true;
				EircleMoodDetailActivity.delete = true;
				ErileAnswerQuestionAtivity.deleteOf = true;
				FullViewPictureActivity.this.finish();
			}
		}).setPositiveButton(R.string.cancel, null).create().show();
	}

	/**
	 * 保存图片的方法 showSaveDialog
	 */
	private void showSaveDialog() {
		new AlertDialog.Builder(this).setMessage("确定要保存吗？").setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Read once at confirmation time, so the background task saves that page even if
				// the user swipes afterwards.
				final String nowPath = paths.get(pager.getCurrentItem());
				if (nowPath != null) {
					new AsyncTask<String, Integer, Boolean>() {

						@Override
						protected Boolean doInBackground(String... params) {
							String url = nowPath;
							// The gallery title and description are the text after the last slash,
							// e.g. ".../img/a.jpg" gives "a.jpg".
							String name = url.split("/")[url.split("/").length - 1];
							Bitmap bmp = MsxApplication.loadBitmap(url, null);
							if (bmp == null) {
								return false;
							}
							// A null bitmap or an exception from the gallery insert reports failure.
							// Once inserted the image is saved, so a refused broadcast does not.
							try {
								MediaStore.Images.Media.insertImage(
										getContentResolver(), bmp, name, name);
							} catch (Exception e) {
								return false;
							}
							try {
								sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
										.parse("file://" + Environment.getExternalStorageDirectory())));
							} catch (Exception e) {
							}
							return true;
						}

						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							// onPostExecute runs on the UI thread, which is why the toasts are
							// shown here and not in doInBackground.
							if (result) {
								Toast.makeText(FullViewPictureActivity.this,
										R.string.pic_save_load, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(FullViewPictureActivity.this, R.string.save_fail,
										Toast.LENGTH_SHORT).show();

							}
						}
					}.execute(nowPath);
				}
			}
		}).setPositiveButton(R.string.cancel, null).create().show();
	}

	@Override
	public void onClick(View v) {
		// right_tv is the title bar's action text; what it does depends on type, which is set once
		// in onCreate.
		if (v.getId() == R.id.right_tv) {
			if (type == TYPE_NEWMOOD) {
				showDialog();
			} else if (type == TYPE_MOODDELETAIL) {
				showSaveDialog();
			}
		} else if (v instanceof GestureImageView) {
			if (mRelativeLayoutTitle.getVisibility() == View.VISIBLE) {
				mRelativeLayoutTitle.setVisibility(View.INVISIBLE);
			} else {
				mRelativeLayoutTitle.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.left_iv) {
			onBackPressed();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * Builds one page per path; as a Runnable it serves as the token posted to a page's progress
	 * bar with a 15 second delay and removed once the download succeeds.
	 */
	private class myPagerAdapter extends PagerAdapter implements Runnable {

		private ArrayList<String> paths;

		private int dip = SystemUtils.dipToPixel(FullViewPictureActivity.this, 40);
		private int leftm = screenW / 2 - dip / 2;
		private int topm = screenH / 2 - dip / 2;

		public myPagerAdapter(ArrayList<String> paths) {
			this.paths = paths;
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without a parent and added to the container by hand; the returned view is
			// the key that isViewFromObject compares and destroyItem removes.
			View view = LayoutInflater.from(FullViewPictureActivity.this).inflate(
					R.layout.pager_fullviewpicture, null);
			final GestureImageView iv = (GestureImageView) view.findViewById(R.id.iv);
			iv.setOnClickListener(FullViewPictureActivity.this);
			final ProgressBar pb = (ProgressBar) view.findViewById(R.id.progress);
			if (type == TYPE_NEWMOOD) {
				String s = paths.get(position);
				setBitmap(s, iv);
			} else {
				// getBitmapHttp returns a bitmap at once when one is available; otherwise the
				// callback loads the downloaded file later and sets it on the same page's image.
				Bitmap bitmap = MsxApplication.getBitmapHttp(paths.get(position), pb,
						new UrlBitmapDownloadCallback() {
							@Override
							public void onBitmapDownloadSuccess(String bitmapUrl) {
								pb.removeCallbacks(myPagerAdapter.this);
								Bitmap bitmap = MsxApplication.loadBitmap(
										bitmapUrl, null);
								if (bitmap != null) {
									iv.setImageBitmap(bitmap);
								}
							}
						});
				if (bitmap != null) {
					iv.setImageBitmap(bitmap);
				} else {
					pb.postDelayed(this, 15 * 1000);
				}
			}
			container.addView(view);
			return view;
		}

		@Override
		public void run() {
		}

		/**
		 * Decodes the whole file at full size on the calling thread; a missing file only prints a
		 * stack trace, and the stream is closed whenever it was opened.
		 */
		private void setBitmap(String path, ImageView iv) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(path);
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				iv.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
