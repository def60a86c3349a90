/*
 * Builds a one-key share dialog with fixed title, image, link and site fields, plus text that
 * depends on whether a user id is stored, and shows it at once. Share outcomes reach a
 * PlatformActionListener, which wraps each one in a Message for a main-looper Handler that shows a
 * cancel, success or failure toast. A nested customize callback edits the parameters for each
 * platform just before sending, adding a slogan for Sina Weibo and WeChat Moments. The constructor
 * is the only entry point, because showShare is private and is called from it.
 */
package com.ralrinex.msx.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldevo.msx.R;
import com.onekeyshare.OnekeyShare;
import com.onekeyshare.ShareContentCustomizeCallback;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import java.util.HashMap;

public class ShareSDKUtil {
	
	private OnekeyShare oks;
	private Context activity;

	private static final int MSG_ACTION_CALLBACK = 5;
	private static final int MSG_ACTION_COMPLETE = 6;
	private static final int MSG_ACTION_ERROR = 7;
	private UserDetailBean mUserDetailBean;

    /**
     * Posting every callback result here runs the toasts on the main thread, whatever thread the
     * share listener reports on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACTION_CALLBACK:
                	ToastDialog.getInstance(activity).show("取消分享");
            		break;
	            case MSG_ACTION_COMPLETE:
	                    // Only arg1 equal to 1, which onComplete always sets, produces the success
	                    // toast.
	                    switch (msg.arg1) {
		                    case 1:
		                    	ToastDialog.getInstance(activity).show("分享成功");
		                    	break;
                }
                break;
                
                case MSG_ACTION_ERROR: {
                	Platform p = (Platform) msg.obj;
                    // For either WeChat target with no valid client, an install prompt replaces
                    // the generic failure toast, and the early return skips that toast.
                    if (Wechat.NAME.equals(p.getName()) || WechatMoments.NAME.equals(p.getName())) {
                    	if (!p.isClientValid()) {
                    		ToastDialog.getInstance(activity).show("未安装微信,请前往下载~");
                    		return ;
                    	}
                    }
            		ToastDialog.getInstance(activity).show("分享失败");
            	}
            	break;
            }
        }
    };
    
	/**
	 * The constructor itself shows the dialog, so there is no separate call to start sharing.
	 */
	public ShareSDKUtil(Context mContent, UserDetailBean mUserDetailBean) {
    	this.activity = mContent;
    	this.mUserDetailBean = mUserDetailBean;
    	showShare();
    }
    
    private void showShare() {
		// The SDK is initialized before the OnekeyShare is built and configured.
		ShareSDK.initSDK(activity);
		oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitleUrl("http://share.example/");
		oks.setTitle(activity.getResources().getString(R.string.str_share_title));
		oks.setImagePath("/sdcard/share_logo.png");
       oks.setUrl("http://share.example/");
        oks.setComment(activity.getString(R.string.str_app_name));
        oks.setFilePath("http://share.example/");
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.385710f);
        oks.setSite(activity.getString(R.string.str_app_name));
        oks.setSiteUrl("http://share.example/");
        oks.setInstallUrl("http://share.example/");
        oks.setDialogMode();
        // This callback runs for each chosen platform and can rewrite the text and title set
        // below.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        
        // With no stored user id the text is a few spaces; with one, it becomes the invite-code
        // line, but only when a user detail bean was passed.
        String _id = AppMsgSharedpreferences.getInstance().getUserID();
        if (UtilMethod.isNull(_id)) {
        	oks.setText("   ");
        }else{
        	if(mUserDetailBean != null)
        		oks.setText("邀请码:"+mUserDetailBean.myInviteCode);
        }
        // Each listener method wraps its result in a Message instead of showing UI directly;
        // onError passes the platform as obj, which the error branch needs to check the client.
        oks.setCallback(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int code, Throwable throwable) {
				System.out.println("失败Callback");
				Message msg = new Message();
				msg.what = MSG_ACTION_ERROR;
				msg.obj = platform;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				System.out.println("成功Callback");
				Message msg = new Message();
	            msg.what = MSG_ACTION_COMPLETE;
	            msg.arg1 = 1;
	            msg.arg2 = action;
	            msg.obj = platform;
	            mHandler.sendMessage(msg);
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				System.out.println("取消操作Callback");
				// Cancel carries no platform, so an empty message is enough.
				mHandler.sendEmptyMessage(MSG_ACTION_CALLBACK);
			}
		});
        
        // Called last, so every field and the callback are in place before the dialog appears.
        oks.show(activity);
    }
    
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// SSO is turned off for each platform before it shares.
			platform.SSOSetting(false);
			if (SinaWeibo.NAME.equals(platform.getName())) {
				// A null text becomes empty, so the result is the slogan, a newline, the existing
				// text, a space, then the share address.
				paramsToShare.setText("哪里不会学哪里学霸们都在用！\n" + (paramsToShare.getText() != null ? paramsToShare.getText() : "") + " http://share.example/");
			}
			if (WechatMoments.NAME.equals(platform.getName())) {
				
				String _id = AppMsgSharedpreferences.getInstance().getUserID();
				// Only a logged-in user's Moments title gets the slogan; for example, text T gives
				// the title slogan, newline, T.
				if (!UtilMethod.isNull(_id))
					paramsToShare.setTitle("哪里不会学哪里学霸们都在用\n" + (paramsToShare.getText() != null ? paramsToShare.getText() : ""));
				else
					paramsToShare.setTitle(paramsToShare.getTitle());

			}
		}
	}
}
