/*
 * Runs the splash screen: it sends an update check, waits 1500 ms, then shows an update dialog or
 * moves on to the first-run guide, the main screen or login. The update reply is stored in info
 * and may set the APP_VERSION preference, and startpage reads both. A reply arriving after the
 * 1500 ms is therefore not seen by that launch's update check. ActivityLuan picks the next screen
 * from APP_ISFIRST and isCanLogin; on the first run it reveals a four-page guide whose last page
 * leads on.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.CheckUpdateBean;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.DownloadDialog;
import com.peldevo.volley.data.ApiParams;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * @Todo　 APP启动页面
 */

@SuppressLint("ResourceAsColor")
public class StartActivity extends Base1Activity {
	private ViewPager pager;
	private MyPagerAdapter adapter;
	/**
	 * Stays null until an accepted reply is parsed, which startpage checks before using it.
	 */
	private CheckUpdateBean info;
	/**
	 * Runs both 1500 ms delays; onDestroy clears its queue.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		Log.i("ACTIVITY", getClass().getName());
		setContentView(R.layout.activity_start_old);
		
		 	AnalyticsConfig.enableEncrypt(false);//不启用加密
		 	MobclickAgent.setDebugMode(true);
	        MobclickAgent.openActivityDurationTrack(true);//开启默认的页面统计方式
	        MobclickAgent.updateOnlineConfig(this);//在线更新方式
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter();
		pager.setAdapter(adapter);
		// Read once here so the anonymous request can capture it as a final local. A failed lookup
		// sends 0.
		final int versionCode = getVersion();// 获取APP版本号
		// 检测APP是否需要更新
		executeRequest(new StringRequest(Method.POST,addUrlCommonParams("https://api.app.example/checkupdate"), responseListener(),errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("versionCode",String.valueOf(versionCode));
					}
				},true);
		// 延迟1500ms，跳转
		mHandler.postDelayed(new Runnable() {

			// After 1500 ms startpage decides, using whatever update reply has arrived by then.
			@Override
			public void run() {

				startpage();

			}

		}, 1500);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//注意这里的this,不是传进来的参数
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//注意这里的this,不是传进来的参数
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending jump, so nothing opens after the splash screen is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * @see 是否检测更新服务器响应有数据成功
	 * @return
	 */
	private Response.Listener<String> responseListener() {
		// Stores an accepted reply in info. Only updatetype 1 writes APP_VERSION=true, so a forced
		// update brings the dialog back even after an earlier launch set it false.
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					info = gson.fromJson(response, CheckUpdateBean.class);
					if (info.updatetype == 1) {// 需要强制升级
						SharedPreferencesUtil.setSetting(StartActivity.this,"APP_VERSION", true);
					} 

				}

			}
		};
	}

	/**
	 * @see 是否版本有更新
	 */
	private void startpage() {
		// APP_VERSION defaults to true and is set false when an optional update is declined, which
		// skips the dialog on later launches. Timeline with no update: startpage runs at 1500 ms,
		// and handler delays ActivityLuan to about 3000 ms.
		if (version()) {
			if (info != null && info.isUpdate) {// 需要升级
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// Only a non-null, non-empty updateUrl starts a download. The positive
							// button never continues to ActivityLuan.
							if (info.updateUrl != null
									&& !UtilMethod.isNull(info.updateUrl)) {
								showDownloadDialog(info.updateUrl);
							}
						}else {
							// Declining a forced update (updatetype 1) ends the process. Declining
							// an optional one records APP_VERSION=false and continues at once,
							// without the second delay.
							if (info.updatetype==1) {//强制更新系统退出
								System.exit(0);
							}else {
								SharedPreferencesUtil.setSetting(StartActivity.this,"APP_VERSION", false);
								ActivityLuan();
							}
								
						}
					}
				};
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setCancelable(false);

				b.setTitle(getResources().getString(R.string.update_new)
						+ info.versionName);
				b.setPositiveButton(R.string.update_update, listener);

				
				b.setNegativeButton(R.string.cancel, listener);
				b.create();
				b.show();
			} else {
				handler();
			}

		} else {
			handler();
		}
	}

	/**
	 * @see 跳转
	 */
	private void handler() {
		// Second 1500 ms delay before ActivityLuan.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				ActivityLuan();

			}

		}, 1500);
	}

	/**
	 * @see 设置首次安装导航
	 */
	protected void ActivityLuan() {
		// Returning users go to MainActivity when isCanLogin is true, else to LoginActivity, and
		// the splash finishes. A first-time user sees the guide pager instead, and APP_ISFIRST is
		// cleared at once, so the guide appears only on the first run.
		if (!isFirst()) {
			if(MsxApplication.isCanLogin()){
				
				MainActivity.launch(this);
				
				
				
			}else{
				LoginActivity.launch(StartActivity.this);
			
			}
			finish();
		} else {
			pager.setVisibility(View.VISIBLE);
			setFirst();
		}
	}

	/**
	 * 判断是否首次安装
	 * 
	 * @return boolean
	 */
	protected boolean isFirst() {
		return SharedPreferencesUtil.getBooleanSetting(this,
				"APP_ISFIRST", true);
	}

	/**
	 * @see 判断版本是否更新
	 * @return
	 */
	protected boolean version() {
		return SharedPreferencesUtil.getBooleanSetting(this,
				"APP_VERSION", true);
	}

	/**
	 * @see 设置不是首次安装
	 */
	protected void setFirst() {
		SharedPreferencesUtil.setSetting(this, "APP_ISFIRST", false);
	}

	/**
	 * download dialog
	 * 
	 * @param url
	 */
	public void showDownloadDialog(final String url) {
		// Downloads url in a DownloadDialog. On failure a yes/no dialog offers a retry that
		// reopens this dialog with the same url, with no limit on retries.
		DownloadDialog dialog = new DownloadDialog(this, url,
				new DownloadDialog.DownLoadStatusListener() {

					@Override
					public void onSuccess() {

					}

					@Override
					public void onFail() {
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									showDownloadDialog(url);// 重新下载
								}
							}
						};
						showYesNoDialog(R.string.re_try, R.string.re_download,  listener);
					}

					@Override
					public void onCancel() {

					}
				});
		dialog.show();
	}

	/**
	 * @see APP版本号
	 * @return
	 */
	private int getVersion() {
		int versionCode = 0;
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Supplies the four guide pages. Each position's view is created once, cached in mMapPosToView
	 * and added to the container once. destroyItem only hides it and instantiateItem shows it
	 * again, so pages are never re-inflated.
	 */
	private class MyPagerAdapter extends PagerAdapter implements View.OnClickListener {
		private SparseArray<View> mMapPosToView = new SparseArray<View>();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Hides rather than removes; the cached view stays in the container for reuse.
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
			// Only the last page (position 3) is clickable. Listeners are reset on every call
			// because cached views are reused.
			if (position == 3) {
				v.setOnClickListener(this);
			} else {
				v.setOnClickListener(null);
			}
			v.setVisibility(View.VISIBLE);
			return v;
		}

		protected View getView(int nPos) {
			View view = null;

			ImageView imageView = (ImageView) LayoutInflater.from(
					StartActivity.this).inflate(R.layout.image, null);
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
			view = imageView;
			return view;
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Holds because instantiateItem returns the page view itself as the key object.
			return view == object;
		}

		@Override
		public void onClick(View v) {
			
			// Routes like ActivityLuan does for returning users; APP_ISFIRST was already cleared
			// when the guide appeared.
			if(MsxApplication.isCanLogin()){
				
				MainActivity.launch(StartActivity.this);
				
				
				
			}else{
				LoginActivity.launch(StartActivity.this);
			}
				
				
			

			finish();
		}

	}

}
