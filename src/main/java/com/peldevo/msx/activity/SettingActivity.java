/*
 * Runs a settings screen that turns each row tap into an action: opening the feedback, help, about
 * or account screens, a one-key share sheet, a server update check, or a logout. onCreate inflates
 * the layout and sets up the title bar with this activity as listener. initUI then binds the rows
 * and shows the installed version name. The update reply may open a download dialog, which on
 * failure offers to restart itself. Logout clears the session, removes the Sina Weibo and WeChat
 * accounts from ShareSDK and ends the process.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.CustomShareFieldsPage;
import cn.sharesdk.demo.MainActivity1;
import cn.sharesdk.demo.ShareContentCustomizeDemo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.CheckUpdateBean;
import com.peldevo.msx.dialog.DialogUtil;
import com.peldevo.msx.view.DownloadDialog;
import com.peldevo.volley.data.ApiParams;

import java.util.Map;

/**
 * One listener serves every row, the logout button and the title bar; onClick tells them apart by
 * view id.
 */
public class SettingActivity extends Base1Activity implements View.OnClickListener {
	private Button btn_logout;
	private RelativeLayout feedback_RL, help_RL, aboutmsx_RL,
			chectupdate_RL, accountinformation_RL, share_RL;
	private TextView version_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// This activity is passed as the listener, and onClick handles R.id.left_iv by going back.
		initFLTitleView(R.drawable.reg_fanhui, false, 0, getResources()
				.getString(R.string.settng), 0, this);
		// Must follow setContentView, because every findViewById in initUI looks in
		// activity_setting.
		initUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		feedback_RL = (RelativeLayout) findViewById(R.id.feedback_RL);
		help_RL = (RelativeLayout) findViewById(R.id.help_RL);
		aboutmsx_RL = (RelativeLayout) findViewById(R.id.aboutmsx_RL);
		chectupdate_RL = (RelativeLayout) findViewById(R.id.chectupdate_RL);
		accountinformation_RL = (RelativeLayout) findViewById(R.id.accountinformation_RL);
		share_RL=(RelativeLayout) findViewById(R.id.share_RL);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		version_tv = (TextView) findViewById(R.id.version_tv);
		btn_logout.setOnClickListener(this);
		feedback_RL.setOnClickListener(this);
		help_RL.setOnClickListener(this);
		aboutmsx_RL.setOnClickListener(this);
		accountinformation_RL.setOnClickListener(this);
		share_RL.setOnClickListener(this);
		chectupdate_RL.setOnClickListener(this);
		// If the package lookup throws, getVersionName returns an empty string and the label reads
		// just "V ".
		version_tv.setText("V "+getVersionName());
	}

	/**
	 * 开启本页面
	 * 
	 * @param activity
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.feedback_RL:
			
			ResponseActivity.launchActivity(this);
			break;
		case R.id.share_RL:
			// Opens the share sheet with silent off and no fixed platform.
			showShare(false, null, false);
			break;
		case R.id.help_RL:
	
			MyHelpActivity.launchActivity(this);
			break;
		case R.id.aboutmsx_RL:
			AboutActivity.launchActivity(this);
			break;
		case R.id.chectupdate_RL:
			// Posts the installed versionCode as the form field versionCode to the update
			// endpoint, with the common URL parameters added. If the package lookup failed,
			// getVersion gives 0, so versionCode=0 is sent. The reply goes to responseListener and
			// errors go to errorListener.
			executeRequest(new StringRequest(Method.POST,
							addUrlCommonParams("https://api.app.example/checkupdate"),
							responseListener(), errorListener()) {
						@Override
						protected Map<String, String> getParams() {
							return new ApiParams().with("versionCode",
									String.valueOf(getVersion()));
						}
					},true);
		
			break;
		case R.id.accountinformation_RL:
			SettingAccountActivity.launchActivity(this);
			break;

		case R.id.btn_logout:
			// The first listener, shown with the cancel label, only dismisses the dialog. The
			// second, shown with the sure label, performs the logout.
			DialogUtil.showTipExitDialog(SettingActivity.this,
					getResources().getString(R.string.islogout),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialogWithoutLimit();
						}
					}, getResources().getString(R.string.cancel),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
							// The session is cleared before LoginActivity is launched, so the
							// login screen opens logged out.
							MsxApplication.loginOut();
							
							// The static main-screen reference is null-checked because no main
							// screen may exist. Finishing it keeps it from staying behind the
							// login screen.
							if (MainActivity.mcontext != null) {
								MainActivity.mcontext.finish();
							}
							LoginActivity.launch(SettingActivity.this);

							
							// ShareSDK is initialized before getPlatform so the stored Sina Weibo
							// and WeChat authorizations can be removed. Any exception is caught
							// here, so System.exit still runs.
							try {
							
								ShareSDK.initSDK(SettingActivity.this);
								Platform sina = ShareSDK
										.getPlatform(SinaWeibo.NAME);
								sina.removeAccount();

							
								Platform weixin = ShareSDK
										.getPlatform(Wechat.NAME);

								weixin.removeAccount();
							} catch (Exception e) {
			
							}

							// Terminates the process, so it must remain the last step; nothing
							// after it runs.
							System.exit(0);

						}
					}, getResources().getString(R.string.sure));
			
			
			
			
			break;
		default:
			break;
		}
	}

	/**
	 * Hides progressDialog if it is showing, then acts only when responseIsTrue accepts the body.
	 */
	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					final CheckUpdateBean info = gson.fromJson(response,CheckUpdateBean.class);
					if (info.isUpdate) {// 需要升级
						// Both buttons share this listener and it acts only on BUTTON_POSITIVE, so
						// the negative button just closes the dialog.
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

							@SuppressLint("NewApi")
							@Override
							public void onClick(DialogInterface dialog,int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									showDownloadDialog(info.updateUrl);
								}
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SettingActivity.this);
						// Not cancelable, so the back key cannot close it; a button must be
						// chosen.
						builder.setCancelable(false);
						builder.setTitle(getResources().getString(R.string.update_new)+ info.versionName);
						builder.setPositiveButton(R.string.update_update,listener);

						
						builder.setNegativeButton(R.string.cancel, listener);
						builder.create();
						builder.show();
					} else {
						// Reached when isUpdate is false; with versionName 1.2 the message
						// contains V1.2.
						Toast.makeText(SettingActivity.this, "当前版本为V"+ getVersionName() + ",已是最新版本", Toast.LENGTH_SHORT).show();
					}
				
				}
			}
		};
	}

	/**
	 * Downloads url in a DownloadDialog; success and cancel do nothing here. On failure a yes/no
	 * dialog appears, and its positive button calls this method again with the same url to build a
	 * fresh dialog. There is no retry count, so every failure prompts again.
	 */
	public void showDownloadDialog(final String url) {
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
	 * Reads this package's versionCode from PackageManager and returns 0 if the lookup throws.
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
	 * Same lookup as getVersion but for versionName; returns an empty string if it throws.
	 */
	private String getVersionName(){
		PackageManager manager;
		PackageInfo info = null;
		String version="";
		try {
			manager = getPackageManager();
			info = manager.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * Builds and shows a OnekeyShare sheet. Most fields come from
	 * CustomShareFieldsPage.getString(key, default), so a stored custom value replaces the
	 * built-in default for that key.
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(CustomShareFieldsPage.getString("title", getString(R.string.share_content)));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(CustomShareFieldsPage.getString("titleUrl", "http://q.app.example/"));
		// text是分享文本，所有平台都需要这个字段
		String customText = CustomShareFieldsPage.getString("text", null);
		// Text precedence: a stored custom text first, then entry 0 of MainActivity1.TEST_TEXT if
		// that map exists and holds it, else the share_masxcontent string.
		if (customText != null) {
			oks.setText(customText);
		} else if (MainActivity1.TEST_TEXT != null && MainActivity1.TEST_TEXT.containsKey(0)) {
			oks.setText(MainActivity1.TEST_TEXT.get(0));
		} 
		else {
			oks.setText(getString(R.string.share_masxcontent));
		}
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl(CustomShareFieldsPage.getString("imageUrl", "http://pic.app.example/logo/logo_mashangxe.png"));
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(CustomShareFieldsPage.getString("url", "http://q.app.example/"));
		// filePath是待分享应用程序的本地路劲，仅在微信（包括好友和朋友圈）中使用
		oks.setFilePath(CustomShareFieldsPage.getString("filePath", "http://q.app.example/"));
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(CustomShareFieldsPage.getString("comment", getString(R.string.share)));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(CustomShareFieldsPage.getString("site", getString(R.string.share_content)));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(CustomShareFieldsPage.getString("siteUrl", "http://q.app.example/"));
		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName(CustomShareFieldsPage.getString("venueName", "ShareSDK"));
		// venueDescription是分享社区描述，仅在Foursquare使用
		oks.setVenueDescription(CustomShareFieldsPage.getString("venueDescription", "This is a beautiful place!"));
		// latitude是维度数据，仅在新浪微博、腾讯微博和Foursquare使用
		oks.setLatitude(23.056082f);
		// longitude是经度数据，仅在新浪微博、腾讯微博和Foursquare使用
		oks.setLongitude(113.38571f);
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
		// 是否要从QQ空间传QQ信息，此参数仅在分享QQ空间时有效，设置为true时可以分享QQ相关信息，但可能会滞留一条分享痕迹，默认设置为false
		oks.setShareFromQQAuthSupport(false);
		// Only an exact match with the lower-cased SKYBLUE name picks that theme. The default
		// "classic", and any other value, gives CLASSIC.
		String theme = CustomShareFieldsPage.getString("theme", "classic");
		if(OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)){
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}
		if(platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		// 是否禁用SSO方式的授权（关闭后所有平台都将通过网页授权）
		if(!CustomShareFieldsPage.getBoolean("enableSSO", true)) {
			// Reached only when a stored enableSSO is false; the default true keeps SSO on.
			oks.disableSSOWhenAuthorize();
		}
		
		// 分享回调
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		
		// 显示二次编辑的背景
		oks.setEditPageBackground(findViewById(R.layout.test));
		

		// Kakao下载链接
		oks.setInstallUrl("http://q.app.example/");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		
		// 通过OneKeyShare实现分享
		oks.show(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ShareSDK when the screen goes away, pairing with the initSDK calls made during
		// logout and in the no-argument showShare.
		ShareSDK.stopSDK(this);
	}
	

	/**
	 * Builds a share from fixed content with no CustomShareFieldsPage overrides. It initializes
	 * ShareSDK first and disables SSO authorization. Its image is a local file path.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));// 分享标题
		oks.setTitleUrl("http://sharesdk.cn"); // 标题的超链接
		oks.setText("我是分享文本"); // 分享内容信息
		// path不要使用网络图片，微信只支持本地图片分享
		oks.setImagePath("/sdcard/test.jpg");
		oks.setUrl("http://sharesdk.cn"); // 网址的连接
		oks.setComment("我是测试评论文本");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");
		// 启动分享GUI
		oks.show(this);
	}

}
