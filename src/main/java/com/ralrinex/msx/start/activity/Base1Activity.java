/*
 * A base ActivityGroup whose onCreate starts push messaging, creates the shared QQ client and sets
 * up sharing with Wechat and Sina Weibo platform handles. authorize attaches a listener and
 * requests the user profile. onResume and onPause report page timing to analytics under the
 * concrete class name.
 */
package com.ralrinex.msx.start.activity;

import android.app.ActivityGroup;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class Base1Activity extends ActivityGroup {
	
	public Gson gson;
	
	/**
	 * Static, so the client created by the first activity is reused by every later instance in the
	 * process.
	 */
	public static Tencent mTencent;
	
	public Platform platFromWeiChat;
	public Platform platFromSina;
	
	public Base1Activity() {
		gson = new Gson();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
		// With no platform handle, nothing is attached and no profile request is made.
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
		// getClass() returns the subclass, so each subclass is tracked as its own page; onPageEnd
		// must use the same name.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

}
