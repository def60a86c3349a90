/*
 * Base activity for screens. The constructor builds the Gson, and onCreate builds the progress
 * dialog before calling initOnCreat. initOnCreat starts the push agent, creates the shared Tencent
 * instance once, and fetches the WeChat and Weibo platforms. authorize hooks a listener onto one
 * of those platforms and asks for the user's profile. The lifecycle methods report page and
 * session timing to MobclickAgent.
 */
package com.ralrinex.msx.start.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;

/**
 * Base of the newest screens: Base1Activity's members (gson, QQ/WeChat/Weibo sign-in, analytics)
 * on a support FragmentActivity, plus the progress dialog that the screens show around requests.
 */
public class BaseActivity extends FragmentActivity {

	public Gson gson;

	/**
	 * Static, so every screen shares one instance; only the first initOnCreat of the process
	 * creates it.
	 */
	public static Tencent mTencent;

	public Platform platFromWeiChat;
	public Platform platFromSina;

	protected HttpProgressDialog progressDialog;

	public BaseActivity() {
		gson = new Gson();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before initOnCreat runs, so a subclass overriding initOnCreat can already use the
		// dialog.
		progressDialog = HttpProgressDialog.createDialog(this);
		initOnCreat();
	}

	public void initOnCreat() {
		PushAgent.getInstance(this).onAppStart();

		if (mTencent == null) {
			//QQ校验
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}

		ShareSDK.initSDK(this);
		platFromWeiChat = ShareSDK.getPlatform(Wechat.NAME);
		platFromSina = ShareSDK.getPlatform(SinaWeibo.NAME);
	}

	/** 授权 */
	public void authorize(Platform plat, PlatformActionListener listener) {
		// A null platform makes authorize do nothing, so the listener is never called.
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(listener);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// 获取用户资料
		plat.showUser(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start comes before onResume here, mirrored by page end before onPause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so a dialog still showing does not outlive the
		// activity's window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
