/*
 * Shows a web page from the link extra in a WebView and bridges it to native sharing, login and
 * title updates. The page calls JsHandler methods through the msxapp_android object, and replies
 * go back as javascript: URLs that call msxapp.jsAppShareRes or msxapp.jsLogin. Share outcomes
 * from ShareSDK and title changes from the bridge are posted as messages to mHandler, which shows
 * toasts, updates titleTV and notifies the page on the main looper. isToLogin carries a pending
 * login across the trip to LoginViewPagerActivity, so onResume can send the user ID on return.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.LoginViewPagerActivity;
import com.ralrinex.msx.util.HttpUrl;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.view.dialog.ToastDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 简单类描述：显示Banner页面
 *
 */
@SuppressLint("SetJavaScriptEnabled") 
public class MarkBannerDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView webView;
	
	private TextView titleTV;

	/**
	 * Page to load, taken from the intent extra; its host also decides which navigations stay
	 * inside the WebView.
	 */
	private String link;

	/**
	 * Decoded title written by app_setTitle and read by mHandler case 3.
	 */
	private String titleStr;
	
	/**
	 * Set by app_login before it opens the login screen; onResume consumes it once.
	 */
	private boolean isToLogin = false; 
	
	/**
	 * Codes mHandler switches on; app_setTitle posts a literal 3 for the title update.
	 */
	private static final int MSG_ACTION_CALLBACK = 0; // 操作回调
	private static final int MSG_ACTION_ERROR = 1;
	private static final int MSG_ACTION_COMPLETE = 2;
	
	
	/**
	 * Rebuilt on each showShare call.
	 */
	OnekeyShare oks;

	/**
	 * 处理分享结果回调及标题更新
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// A cancel only shows a toast; the page gets no jsAppShareRes call.
			case MSG_ACTION_CALLBACK:
				ToastDialog.getInstance(getApplicationContext()).show("取消分享");
				break;
			case MSG_ACTION_ERROR:
				Platform plat = (Platform) msg.obj;
				// A WeChat or Moments error with no valid client shows an install prompt and sends
				// no result to the page; any other error sends 0.
				if ((Wechat.NAME.equals(plat.getName()) || WechatMoments.NAME.equals(plat.getName()))  && !plat.isClientValid()) {
					ToastDialog.getInstance(getApplicationContext()).show("未安装微信,请前往下载~");
				} else {
					ToastDialog.getInstance(getApplicationContext()).show("分享失败");
					webView.loadUrl("javascript:msxapp.jsAppShareRes(0)");
				}
				break;
			case MSG_ACTION_COMPLETE:
				Platform plat1 = (Platform) msg.obj;
				// The success toast is skipped only for Sina Weibo with a valid client; the page
				// is sent 1 on every success.
				if (!SinaWeibo.NAME.equals(plat1.getName()) || !plat1.isClientValid()) {
					ToastDialog.getInstance(getApplicationContext()).show("分享成功");
				} 
				webView.loadUrl("javascript:msxapp.jsAppShareRes(1)");
				break;
			case 3:
				titleTV.setText(titleStr);
				break;

			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_banner_detail);
		titleTV = (TextView) findViewById(R.id.v_title_center_TV);
		link = getIntent().getStringExtra("link");
		// Requires the link extra, which launch always sets; the mall-exchange link gets its own
		// title string.
		if (link.equals(HttpUrl.HTTP_MALLCHANGE)) {
			initTitle(R.drawable.title_back, R.string.str_mallchange, -1, this);
		}else {
			initTitle(R.drawable.title_back, R.string.str_details, -1, this);
		}
		initUI();
	}

	private void initUI() {
		webView = (WebView) findViewById(R.id.webView);
		JsHandler jsHandler = new JsHandler();
		// 启用javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages reach JsHandler as window.msxapp_android; its methods are called on the WebView's
		// bridge thread, not the UI thread.
		webView.addJavascriptInterface(jsHandler, "msxapp_android");
		// onReceivedTitle only calls super, so the page's own title never reaches titleTV; only
		// app_setTitle changes it.
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView webview, String title) {
				super.onReceivedTitle(webview, title);

			}

		});
		// 设置页面
		webView.loadUrl(link);
	 	webView.setWebViewClient(new WebViewClient(){  
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				if (host != null && host.equalsIgnoreCase(Uri.parse(link).getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;  
			}  
		});
		
	}
	class JsHandler{
		/**
		 * Both arguments arrive URL-encoded and are decoded as UTF-8; the decoded link is then the
		 * share target throughout showShare.
		 */
		public void app_share(String sharelink,String shareTitle){
			try {
				showShare(URLDecoder.decode(sharelink,"utf-8"),URLDecoder.decode(shareTitle,"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		public void app_login(){
			// A missing s_is_login setting counts as "0", which means not logged in.
			if (SharedPreferencesUtil.getSetting(getApplication(), "s_is_login", "0").equals("0")) {
				isToLogin = true;
				LoginViewPagerActivity.launch(activity);
			}else {
				// The user ID is placed inside a double-quoted JS string literal.
				webView.loadUrl("javascript:msxapp.jsLogin(\""+SharedPreferencesUtil.getSetting(getApplication(), "s_user_id")+"\")");
			}
		}
		
		public void app_setTitle(String title){
			try{
				titleStr = URLDecoder.decode(title,"utf-8");
				// Hands the title to the main looper, since titleTV must not be touched from the
				// bridge thread.
				mHandler.sendEmptyMessage(3);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Sets the link extra that onCreate requires.
	 */
	public static void launch(Activity activity, String link) {
		Intent intent = new Intent(activity, MarkBannerDetailActivity.class);
		intent.putExtra("link", link);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV: // 返回
			this.finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sends the stored user ID once the login screen returns, whether or not login succeeded,
		// then clears the flag so later resumes don't send it again.
		if (isToLogin) {
			webView.loadUrl("javascript:msxapp.jsLogin(\""+SharedPreferencesUtil.getSetting(getApplication(), "s_user_id")+"\")");
			isToLogin = false;
		}
	}

	private void showShare(String shareText,String shareTitle) {
		// Initializes ShareSDK and builds a fresh OnekeyShare on every call; shareText is the
		// link, used as the title URL, URL, file path, site URL and install URL.
		ShareSDK.initSDK(this.getApplicationContext());
		oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitleUrl(shareText);
		// title是分享标题
		oks.setTitle(shareTitle);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath("/sdcard/share_logo.png"); // 路径要根据实际设置
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(shareText);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(getString(R.string.str_app_name));
		// filePath是待分享应用程序的本地路径，仅在微信中使用
		oks.setFilePath(shareText);
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.385710f);
		//　site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.str_app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareText);
		oks.setInstallUrl(shareText);
		oks.setDialogMode();
		// 设置分享内容自定义回调
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(shareTitle+" "+shareText));
		// Body text is three spaces; for Sina Weibo, onShare replaces it with the title and link.
		oks.setText("   ");
		// Each outcome is forwarded as a message to mHandler, with the Platform attached for
		// errors and successes, so toasts and page callbacks run on the main looper.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				System.out.println("失败Callback");

				Message msg = new Message();
				msg.what = MSG_ACTION_ERROR;
				msg.obj = platform;
				mHandler.sendMessage(msg);

			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				System.out.println("成功Callback");
				Message msg = new Message();
				msg.what = MSG_ACTION_COMPLETE;
				msg.obj = platform;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				System.out.println("取消操作Callback");
				mHandler.sendEmptyMessage(MSG_ACTION_CALLBACK);
			}

		});
		oks.show(this.getApplicationContext());
	}
	/**
	 * shareUrl holds the "title link" string built in showShare, not just the link.
	 */
	public class ShareContentCustomizeDemo implements
	ShareContentCustomizeCallback {
		 String shareUrl;
		 ShareContentCustomizeDemo(String shareUrl) {
		 this.shareUrl = shareUrl;
		 }

		 // 新浪微博分享时使用"标题 链接"作为正文
		 public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			 platform.SSOSetting(false);
			 // Only Sina Weibo gets the custom text; other platforms keep the text set on oks.
			 if (SinaWeibo.NAME.equals(platform.getName())) {
		 			paramsToShare.setText(shareUrl);
			 }
		 }
	 }

}
