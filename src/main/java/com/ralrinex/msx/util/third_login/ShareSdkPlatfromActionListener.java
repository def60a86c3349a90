/*
 * Relays ShareSDK platform callbacks to the given Handler as empty messages, and only when the
 * action code equals 8; for other actions, only errors have any effect, which is printing their
 * stack trace. On completion the platform is looked up again by name and passed to the overridable
 * doComplete hook, and only after that is the completion message sent.
 */
package com.ralrinex.msx.util.third_login;

import android.app.Activity;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 实现PlatformActionListener，获取用户信息的结果通过Handler发送（0取消，1完成，2出错）；
 *
 */
public class ShareSdkPlatfromActionListener implements PlatformActionListener {
	private Handler handler;
	private Activity context;
	
	public ShareSdkPlatfromActionListener(Activity context,Handler handler){
		this.context=context;
		this.handler=handler;
	}
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == 8) {
        	handler.sendEmptyMessage(0);
       }		
	}
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		if (action == 8) {
			Object[] objs = new Object[2];
			objs[0] = plat.getName();
			objs[1] = res;
			Platform platform1=ShareSDK.getPlatform(((String) objs[0]));
			doComplete(platform1);
			handler.sendEmptyMessage(1);
		}
		
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == 8){
			handler.sendEmptyMessage(2);
		}
        t.printStackTrace();
	}
	public void doComplete(Platform platform) {
		
	}

}
