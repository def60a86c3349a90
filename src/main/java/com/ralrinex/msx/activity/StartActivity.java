/*
 * Runs the launch screen: it shows a cached start-up image, then either a four-page guide on first
 * run or a three-second splash before moving to MainActivity, while it asks the server for an
 * update and then for the current start-up image. An update reply can replace the automatic path
 * with a dialog. Accepting it downloads an APK, checks that its package name and signer set match
 * this app, and hands it to the system installer; otherwise the user goes on to MainActivity.
 * Message 0 on handler starts the first-run or splash logic, and message 1 opens MainActivity. The
 * start-up image URL is kept in a setting, and a GIF is cached under a temp directory by its last
 * path segment.
 */
package com.ralrinex.msx.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ant.liao.GifView;
import com.peldevo.msx.R;
import com.welrono.sdk.McaService;
import com.ralrinex.msx.activity.bean.BaseBean;
import com.ralrinex.msx.start.bean.CheckUpdateBean;
import com.ralrinex.msx.util.DefaultValues;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.volley.ApiParams;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

public class StartActivity extends BaseActivity {

	private SharedPreferences spf;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	// 启动界面组件
	private GifView v_start_GV;
	private ImageView v_start_IV;
	private RelativeLayout rl_start_gif;
	private ProgressDialog mProgress;

	/**
	 * Message 0 runs ActivityLuan; message 1 opens MainActivity and closes this screen.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ActivityLuan();
				break;
			case 1:// 进入【首页】
				MainActivity.launch(activity);
				finish();
				break;
			}
		}
	};

	/**
	 * Used for start-up GIF downloads and only logs progress; onCreate picks the file up from the
	 * temp path on a later launch.
	 */
	AjaxCallBack<File> startImgCallback = new AjaxCallBack<File>() {
		@Override
		public void onLoading(long count, long current) {
			Log.i("request", count + ":" + current);
		}

		@Override
		public void onSuccess(File file) {

		}
	};

	AjaxCallBack<File> callback = new AjaxCallBack<File>() {

		@Override
		public void onLoading(long count, long current) {
			// Percent done as a whole number, e.g. current 512000 of count 2048000 gives 25;
			// multiplying before dividing keeps the long division from truncating to zero.
			mProgress.setProgress((int) (current * 100 / count));
		}

		@Override
		public void onSuccess(File file) {
			mProgress.setProgress(100);
			// Installs only an archive with this app's package name and exactly the same signer
			// set; any other file is deleted and the user goes on to MainActivity.
			if (!isSignedLikeThisApp(file)) {
				mProgress.dismiss();
				file.delete();
				MainActivity.launch(activity);
				finish();
				return;
			}
			// Hands the APK to the system package installer, and this screen closes right after.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
			finish();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// as a package that fails the check: on to the hub
			mProgress.dismiss();
			MainActivity.launch(activity);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_mid);
		initView();
		// Holds the first-run flag that isFirst reads and setFirst clears.
		spf = getSharedPreferences("isloginState", Context.MODE_PRIVATE);
		String currentImgPath = SharedPreferencesUtil.getSetting(
				getApplication(), "s_start_up_img", "");
		if (!UtilMethod.isNull(currentImgPath)) {
			if (currentImgPath.endsWith("gif")) {
				// gif
				v_start_GV.setVisibility(View.VISIBLE);
				v_start_IV.setVisibility(View.GONE);
				// The local name is the last URL segment, e.g. a URL ending in /a/splash.gif maps
				// to MSX_START_TMP_PATH + splash.gif, the same name downStartImg saves under.
				String[] startImgTemp = currentImgPath.split("/");
				String imgName = startImgTemp[startImgTemp.length - 1];
				File file = new File(DefaultValues.MSX_START_TMP_PATH
						+ imgName);
				// If the GIF has not been downloaded yet, nothing is loaded; the start-up request
				// may fetch it for the next launch.
				if (file.exists()) {
					v_start_GV.setGifImage(UtilMethod.getBytesFromFile(file));
				}
			} else {
				// 静态图片
				v_start_GV.setVisibility(View.GONE);
				v_start_IV.setVisibility(View.VISIBLE);
				displayImg(v_start_IV, currentImgPath, R.drawable.msx_load,
						R.drawable.msx_load);
			}
		}
		// Starts the splash or guide at once, without waiting for the update check; an update
		// reply removes this message only if it is still queued.
		handler.sendEmptyMessage(0);
		// 先检查更新,再发启动图请求
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.app.example/checkupdate"),
				responseListener(0), errorListener()) {
			// Sends the installed version code, taken as the first entry of getVersionMsg, so the
			// server can decide whether an update exists.
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("versionCode",
						UtilMethod.getVersionMsg(getApplication())[0]);
			}

		}, false);
		// 开启sdk
		startMacService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending jump to the hub, so nothing opens after the splash screen is gone.
		handler.removeCallbacksAndMessages(null);
	}

	private void initView() {
		v_start_IV = (ImageView) findViewById(R.id.v_start_IV);
		v_start_GV = (GifView) findViewById(R.id.v_start_GV);
		rl_start_gif = (RelativeLayout) findViewById(R.id.rl_start_gif);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter();
		pager.setAdapter(adapter);
	}

	/**
	 * One listener serves both requests: code 0 is the update check, code 1 the start-up image
	 * reply. Any showing progressDialog is dismissed first, and replies that responseIsTrue
	 * rejects are ignored.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 0:
						CheckUpdateBean info = gson.fromJson(response,
								CheckUpdateBean.class);
						// With an update pending, any queued message 0 is dropped so the flow does
						// not move on under the dialog; updatetype 0 allows cancel, 1 forces the
						// update, and other values show no dialog.
						if (info.isUpdate) {
							handler.removeMessages(0);
							if (info.updatetype == 0) {// 可选
								dialog("可选版本" + info.versionName, info.content,
										true, info.updateUrl);
							} else if (info.updatetype == 1) {// 强制
								dialog("强制版本" + info.versionName, info.content,
										false, info.updateUrl);
							}
						}
						// 再发启动图请求
						executeRequest(new StringRequest(Request.Method.POST,
								addUrlCommonParams("http://api.app.example/v3/startup"),
								responseListener(1), errorListener()) {

						}, false);
						break;
					case 1:
						// Compared with the reply's URL to decide whether a new download is
						// needed.
						String currentImgPath = SharedPreferencesUtil
								.getSetting(getApplication(),
										"s_start_up_img", "");
						StartUpBean bean = gson.fromJson(response,
								StartUpBean.class);
						// Only GIFs are cached locally; any other URL is just saved, and onCreate
						// loads it through displayImg on the next launch.
						if (bean.pic.endsWith(".gif")) {
							// 更新图片
							if (!bean.pic.equals(currentImgPath)) {
								// The new URL is saved as soon as the download starts, so the next
								// launch looks for its file even if the download has not finished.
								downStartImg(bean.pic);
								SharedPreferencesUtil.setSetting(
										getApplication(),
										"s_start_up_img", bean.pic);
							} else {// 图片没有变化检查本地文件
								String[] startImgTemp = currentImgPath
										.split("/");
								String imgName = startImgTemp[startImgTemp.length - 1];
								File file = new File(
										DefaultValues.MSX_START_TMP_PATH
												+ imgName);
								// Same URL but no local file, e.g. deleted or never finished, so
								// it is downloaded again.
								if (!file.exists()) {
									downStartImg(bean.pic);
								}
							}
						} else {
							SharedPreferencesUtil.setSetting(getApplication(),
									"s_start_up_img", bean.pic);
						}
						break;
					}
				}
			}
		};
	}

	/**
	 * Shape of the start-up reply; pic is the image URL used in case 1 above.
	 */
	class StartUpBean extends BaseBean {
		String pic;
		String pic_small;
	}

	/**
	 * 判断activity逻辑
	 */
	protected void ActivityLuan() {
		// Returning users see the splash layout for 3000 ms before message 1 opens MainActivity.
		// First-time users get the guide pager, and the flag is cleared at once, so the guide
		// shows only once even if they leave early.
		if (!isFirst()) {
			rl_start_gif.setVisibility(View.VISIBLE);
			Runnable run = new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			};
			handler.postDelayed(run, 3000);
		} else {
			pager.setVisibility(View.VISIBLE);
			setFirst();
		}

	}

	/**
	 * 判断是否是第一次启动
	 * 
	 * @return 第一次启动返回true
	 */
	protected boolean isFirst() {
		// A missing key counts as first run, so a fresh install returns true.
		return spf.getBoolean("APP_ISFIRST", true);
	}

	protected void setFirst() {
		SharedPreferences.Editor edit = spf.edit();
		edit.putBoolean("APP_ISFIRST", false);
		// commit writes synchronously, so the flag is stored before this returns.
		edit.commit();
	}

	/**
	 * Four guide pages; each view is made once per position, kept in mMapPosToView, and hidden
	 * rather than removed when paged out.
	 */
	private class MyPagerAdapter extends PagerAdapter implements
			android.view.View.OnClickListener {
		private SparseArray<View> mMapPosToView = new SparseArray<View>();

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Hides instead of removing, because instantiateItem reuses the cached view and adds
			// it to the container only the first time.
			mMapPosToView.get(position).setVisibility(View.GONE);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View v = mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);

				if (v.getParent() == null) {
					container.addView(v);
				}
			}
			// Only the last page, position 3, reacts to a tap by opening MainActivity; other
			// positions have their listener cleared.
			if (position == 3) {
				v.setOnClickListener(this);
			} else {
				v.setOnClickListener(null);
			}
			v.setVisibility(View.VISIBLE);
			return v;
		}

		protected View getView(int nPos) {
			// Inflated with no parent, so instantiateItem adds it to the container itself.
			ImageView imageView = (ImageView) LayoutInflater.from(
					StartActivity.this).inflate(R.layout.activity_start_image,
					null);
			if (nPos == 0) {
				imageView.setImageResource(R.drawable.guide1);
			}
			if (nPos == 1) {
				imageView.setImageResource(R.drawable.guide2);
			}
			if (nPos == 2) {
				imageView.setImageResource(R.drawable.guide3);
			}
			if (nPos == 3) {
				imageView.setImageResource(R.drawable.guide4);
			}
			return imageView;
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so comparing identities is
			// enough.
			return view == object;
		}

		@Override
		public void onClick(View v) {
			MainActivity.launch(StartActivity.this);
			StartActivity.this.finish();
		}
	}

	/**
	 * Builds the update prompt, which back and outside taps never close; the positive button
	 * starts the download, and a cancel button that leads to MainActivity exists only when
	 * isCancle is true.
	 */
	private void dialog(String dialogTitle, String dialogMsg,
			boolean isCancle, final String updateDownloadUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(dialogMsg);
		builder.setTitle(dialogTitle);
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The progress dialog is created before the download so that callback
						// finds mProgress already set.
						progressDialog(StartActivity.this);
						downNewVersionApk(updateDownloadUrl);
						dialog.dismiss();
					}
				});
		if (isCancle) {
			builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							MainActivity.launch(activity);
							finish();

						}
					});
		}
		builder.create().show();
	}

	/**
	 * Horizontal bar with ProgressDialog's default max of 100, matching the percent that callback
	 * sets; not cancelable, so the user waits for the download.
	 */
	private void progressDialog(Context mContext) {
		mProgress = new ProgressDialog(mContext);
		mProgress.setIcon(R.drawable.logodown);
		mProgress.setTitle("正在下载更新，请稍候...");
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setCancelable(false);
		mProgress.show();

	}

	/**
	 * Makes sure the cache directory exists, then saves the file under its last URL segment, the
	 * same name onCreate and the code-1 reply look up.
	 */
	private void downStartImg(String imgPath) {
		String[] imgTemp = imgPath.split("/");
		File file = new File(DefaultValues.MSX_START_TMP_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		fh.download(imgPath, DefaultValues.MSX_START_TMP_PATH
				+ imgTemp[imgTemp.length - 1], startImgCallback);
	}

	/**
	 * 下载新版本Apk
	 * @param apkUrlPath
	 */
	private void downNewVersionApk(String apkUrlPath) {
		// Saved as msx.apk at the root of external storage, with the outcome handled by callback.
		fh.download(apkUrlPath, Environment.getExternalStorageDirectory()
				.toString() + "/msx.apk", callback);
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, has this app's
	 * package name, and its signature set equals the installed app's set. Signature order does not
	 * matter because both sides are put into HashSets; any missing piece gives false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void startMacService() {
		// Starts the SDK on a background thread when netIsAble reports 0 or more; its status codes
		// come back through mHandler.
		if (NetUtil.netIsAble(getApplication()) >= 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					McaService.getInstance().start(activity,
							"YOUR_MCA_APP_KEY", mHandler);
				}
			}).start();
		}
	}

	/*
	 * sdk回调类
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Maps SDK status codes to names for logging only; unknown codes log an empty string.
			String strReturn = "";
			switch (msg.what) { // 获取消息
			// 成功
			case 0:
				strReturn = "MCA_STATUS_SUC";
				break;
			case 2:
				strReturn = "MCA_STATUS_STOP";
				break;
			case 3:
				strReturn = "MCA_STATUS_GET_CONF_ERROR";
				break;
			case 4:
				strReturn = "MCA_STATUS_KEY_INVALID_ERROR ";
				break;

			case 5:
				strReturn = "MCA_STATUS_AUTHORLIST_EMPTY_ERROR ";
				break;

			case 6:
				strReturn = "MCA_STATUS_GET_REMOTESER_ERROR ";
				break;

			case 7:
				strReturn = "MCA_STATUS_CONF_INVALID_ERROR ";
				break;
			case 8:
				strReturn = "MCA_STATUS_CONTEXT_NULL_ERROR ";
				break;

			case 9:
				strReturn = "MCA_STATUS_PROXY_ERROR ";
				break;
			default:
				break;
			}
			Log.i("TabDe=====>", strReturn);
		}
	};
}
