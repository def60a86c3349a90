/*
 * Runs the login screen, which offers three ways to sign in: phone and password, QQ through the
 * Tencent SDK, and Weibo or WeChat through ShareSDK. Both third-party paths gather an id,
 * nickname, gender and avatar into the user fields, then call thirdLogin. thirdLogin saves that
 * profile to shared preferences and posts it to a third-party sign-in endpoint. Phone login posts
 * straight to a login endpoint. Both requests are answered by responseListener, where code 1 means
 * third-party and code 2 means phone login. On success it stores the user id, opens MainActivity
 * and finishes this screen. SDK callbacks are turned into Messages, so their UI work runs in
 * handleMessage on the main thread.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.HttpIdNameBean;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.Util;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.volley.data.ApiParams;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener so authorize can register this activity for ShareSDK's
 * onComplete, onError and onCancel callbacks.
 */
public class LoginActivity extends Base1Activity implements View.OnClickListener, PlatformActionListener {

	private Context mContext;
	private RelativeLayout login_Rl;
	private Button login;
	/**
	 * Static, so one Tencent instance is shared across instances of this screen and can be used by
	 * the static initOpenidAndToken and ready methods.
	 */
	public static Tencent mTencent; // QQ sdk
	public static String mAppid="YOUR_QQ_APP_ID";
	/**
	 * Filled in by the QQ path or the ShareSDK path just before thirdLogin reads them. userGender
	 * holds "男" or "女" on the ShareSDK path and the raw QQ gender string on the QQ path.
	 */
	private String userId,userName,userIcon,userGender;
	// 第三方登录腾迅微信界面
	private ImageView tencent_login_icon;
	private ImageView xinlang_login_icon;
	private ImageView weichat_icon;
	/**
	 * Kept in fields rather than locals because the request's getParams and the code-2 success
	 * branch both read them after onClick has returned.
	 */
	private String phone, pass;
	// 手机登录口
	private EditText user_phone;
	private EditText user_password;
	private TextView forget_pass;
	private TextView register;
	/**
	 * what values for mHandler; the ShareSDK callbacks below send 3, 4 and 5.
	 */
	private static final int MSG_TENCENT_CALLBACK = 0;
	private static final int MSG_TENCENT_1_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	
	// 分享部分
		Handler mHandler = new Handler() {
			// Dismisses the progress dialog before any case runs, so every outcome (cancel, error
			// or completion) clears it.
			public void handleMessage(Message msg) {
				if(progressDialog.isShowing())progressDialog.dismiss();
				switch (msg.what) {
				case MSG_TENCENT_CALLBACK:
					JSONObject response = (JSONObject) msg.obj;
					response.has("nickname");
					break;
				case MSG_AUTH_CANCEL: {
					Toast.makeText(LoginActivity.this, R.string.auth_cancel,
							Toast.LENGTH_SHORT).show();
				}
					break;
				case MSG_AUTH_ERROR: {
					Toast.makeText(LoginActivity.this, R.string.auth_error,
							Toast.LENGTH_SHORT).show();
				}
					break;
				case MSG_AUTH_COMPLETE: {
					Toast.makeText(LoginActivity.this, R.string.auth_complete,
							Toast.LENGTH_SHORT).show();
					// objs[0] is the platform name packed by onComplete. The profile is then read
					// from that platform's stored db rather than from the result map in objs[1].
					Object[] objs = (Object[]) msg.obj;
					String platform = (String) objs[0];
					Platform plat = ShareSDK.getPlatform(platform);
					userId = plat.getDb().getUserId();
					userName =plat.getDb().getUserName();
					userIcon =plat.getDb().getUserIcon();
					userGender = plat.getDb().getUserGender();
					// Any value other than "f" maps to "男", including null, because
					// "f".equals(null) is false.
					userGender = "f".equals(userGender) ? "女" : "男";
					thirdLogin(userId,userName,userGender,userIcon);
				}
					break;
				}
			}
		};
		
	/**
	 * Overrides doComplete to copy the token and openid into mTencent.
	 * QQLoginUiListener.onComplete calls doComplete before it checks ready(), so the session is
	 * valid by the time of that check.
	 */
	final IUiListener loginListener = new QQLoginUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_old);
		Log.i("activity", getClass().getName());
		
		mContext = this;
		
		// Created only on the first visit; later instances reuse the static session.
		if(mTencent == null)
			mTencent = Tencent.createInstance(mAppid, this);
		
		init();
		// ShareSDK is initialised in onCreate, before any click can reach ShareSDK.getPlatform.
		initSDK(this);
	}
	
	// 友盟分析用法
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Login");
		MobclickAgent.onResume(this);
	}

	// 友盟分析用法
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Login");
		MobclickAgent.onPause(this);
	}

	private void init() {
		login_Rl = (RelativeLayout) findViewById(R.id.login_Rl);
		login = (Button) findViewById(R.id.login);
		tencent_login_icon = (ImageView) findViewById(R.id.tencent_login_icon);
		xinlang_login_icon = (ImageView) findViewById(R.id.xinlang_login_icon);
		weichat_icon = (ImageView) findViewById(R.id.weichat_icon);
		user_phone = (EditText) findViewById(R.id.user_phone);
		user_password = (EditText) findViewById(R.id.user_password);
		forget_pass = (TextView) findViewById(R.id.forget_pass);
		register = (TextView) findViewById(R.id.register);
		// 加载布局动画
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.login_anim);
		// 动画执行完后是否停留在结束时的位置上
		anim.setFillAfter(true);
		// setFillAfter(true) above keeps the panel at the animation's end position instead of
		// snapping back.
		login_Rl.startAnimation(anim);
		forget_pass.setOnClickListener(this);
		register.setOnClickListener(this);
		login.setOnClickListener(this);
		tencent_login_icon.setOnClickListener(this);
		xinlang_login_icon.setOnClickListener(this);
		weichat_icon.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tencent_login_icon:
			// 判断网络是否为可用状态
			if (NetUtil.netIsAble(getApplication()) >= 0) {
				if(progressDialog!=null)progressDialog.show();
				// QQ login goes ahead only when the QQ app package is present; otherwise the
				// dialog is closed and a toast is shown.
				if (isAppInstalled(this, "com.tencent.mobileqq")) {
					// Without a valid session, a full login runs through loginListener. With one,
					// the login step is skipped, the openid is taken from the existing token and
					// the profile is fetched directly.
					if (!mTencent.isSessionValid())
					{
						if(progressDialog!=null)progressDialog.show();
						mTencent.login(this, "all", loginListener);
						Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
					} else {
						userId = mTencent.getQQToken().getOpenId();
						new UserInfo(this, mTencent.getQQToken()).getUserInfo(new QQGetUserInforUIListener(this, "get_simple_userinfo"));
					}
				}else{
					if(progressDialog!=null)progressDialog.dismiss();
					Toast.makeText(this, "未安装QQ", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.xinlang_login_icon:
			if (NetUtil.netIsAble(getApplication()) >= 0) {
				if(progressDialog!=null)progressDialog.show();
				Platform plat=ShareSDK.getPlatform(SinaWeibo.NAME);
				authorize(plat);
			}
			break;
		case R.id.weichat_icon:
			if (NetUtil.netIsAble(getApplication()) >= 0) {
				if(progressDialog!=null)progressDialog.show();
				Platform plat=ShareSDK.getPlatform(Wechat.NAME);
				authorize(plat);
			}
			break;
		case R.id.login:
			phone = user_phone.getText().toString();
			pass = user_password.getText().toString();
			// 判断手机号和密码是否为空
			if (isValidInput(phone, pass)) {
				// Response code 2 selects the phone-login branch of responseListener.
				StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.app.example/user/login"), responseListener(2), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams()
							.with("user", phone)
							.with("pass", pass);
					}
				};
				executeRequest(request,true);
			}
			break;
		case R.id.register:
			RegisterActivity.launch(this);
			break;
		case R.id.forget_pass:
			ForgetVerificationActivity.launch(this);
			break;
		}
	}

	/**
	 * 判断 是否安装了某些应用程序
	 */
	public static boolean isAppInstalled(Context ctx, String pkgName) {
		// 获取packagemanager
		PackageManager packageManager = ctx.getPackageManager();
		// 获取所以已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// Gathers every installed package name, then checks for membership. If
		// getInstalledPackages returns null, the list stays empty and the result is false.
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(pkgName);
	}
	
	private void authorize(Platform plat) {
		// A null platform is skipped. Otherwise the profile result comes back to this activity's
		// callbacks with action 8.
		if (plat != null) {
			plat.setPlatformActionListener(this);
			// true不使用SSO授权，false使用SSO授权
			plat.SSOSetting(false);
			plat.showUser(null);
		}
	}

	/**
	 * 通过openid和access_token来登录
	 * @param jsonObject
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		// Each getString throws if its key is absent; the catch swallows that and leaves mTencent
		// unchanged. Keys that are present but empty are skipped by the isEmpty check.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch(Exception e) {
		}
	}
	
	/**
	 * Returns false quietly when no Tencent instance exists. It shows the toast only when a
	 * session or openid is missing.
	 */
	public static boolean ready(Context context) {
		if (mTencent == null) {
			return false;
		}
		boolean ready = mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null;
		if (!ready)
			Toast.makeText(context, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
		return ready;
	}
	
	/**
	 * Base QQ login listener; subclasses override the doComplete hook, which runs before the
	 * profile is requested.
	 */
	private class QQLoginUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// A null response and an empty JSON object both end in the same failure dialog, and
			// the flow stops there.
			if (null == response) {
				Util.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null!=jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
				return;
			}
			doComplete(jsonResponse);
			try {
				// If "openid" is missing, the JSONException is logged, no profile is fetched and
				// thirdLogin is never reached.
				userId = jsonResponse.getString("openid");
				if (ready(LoginActivity.this)) {
					UserInfo info = new UserInfo(LoginActivity.this, mTencent.getQQToken());
					info.getUserInfo(new QQGetUserInforUIListener(LoginActivity.this, "get_simple_userinfo"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		protected void doComplete(JSONObject values) {
		}
		@Override
		public void onError(UiError e) {
			Util.toastMessage(LoginActivity.this, "onError: " + e.errorDetail);
			Util.dismissDialog();
			if(progressDialog!=null && progressDialog.isShowing())progressDialog.dismiss();
		}
		@Override
		public void onCancel() {
			Util.toastMessage(LoginActivity.this, "onCancel: ");
			Util.dismissDialog();
			if(progressDialog!=null && progressDialog.isShowing())progressDialog.dismiss();
		}
	}
	
	/**
	 * Forwards each SDK callback as a Message to its own handler, which then finishes the QQ path
	 * by calling thirdLogin.
	 */
	private class QQGetUserInforUIListener implements IUiListener {
		private static final int ON_COMPLETE = 0;
		private static final int ON_ERROR = 1;
		private static final int ON_CANCEL = 2;
		private boolean mIsCaneled;
		private Context mContext;
		public QQGetUserInforUIListener(Context context, String scope) {
			mContext = context;
		}
		/**
		 * On completion it reads nickname, figureurl_qq_2 and gender, then calls thirdLogin with
		 * the userId set earlier. Any missing key throws a JSONException, which is logged, and no
		 * login request is sent.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(progressDialog.isShowing())progressDialog.dismiss();
				switch (msg.what) {
				case ON_COMPLETE:
					JSONObject response = (JSONObject) msg.obj;
					try {
						userName = response.getString("nickname");
						userIcon =response.getString("figureurl_qq_2");
						// Passed through unchanged; thirdLogin maps "男" to 0, "女" to 1 and
						// anything else to 2.
						userGender = response.getString("gender");
						thirdLogin(userId,userName,userGender,userIcon);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case ON_ERROR:
					UiError e = (UiError) msg.obj;
					Util.showResultDialog(mContext , "errorMsg:" + e.errorMessage + "errorDetail:" + e.errorDetail, "onError");
					Util.dismissDialog();
					break;
				case ON_CANCEL:
					Util.toastMessage((Activity) mContext, "onCancel");
					break;
				}
			}
		};
		@Override
		public void onCancel() {
			if (!mIsCaneled) {
				Message msg = mHandler.obtainMessage();
				msg.what = ON_CANCEL;
				mHandler.sendMessage(msg);
			}
		}
		@Override
		public void onComplete(Object response) {
			if (!mIsCaneled) {
				Message msg = mHandler.obtainMessage();
				msg.what = ON_COMPLETE;
				msg.obj = response;
				mHandler.sendMessage(msg);
			}
		}
		@Override
		public void onError(UiError e) {
			if (!mIsCaneled) {
				Message msg = mHandler.obtainMessage();
				msg.what = ON_ERROR;
				msg.obj = e;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Checks the phone first, so at most one toast is shown, for the first empty field. It returns
	 * true only when both fields pass.
	 */
	private boolean isValidInput(String phone, String password) {
		
		if(UtilMethod.isNull(phone)){
			Toast.makeText(this, getResources()
					.getString(R.string.phone_null), Toast.LENGTH_SHORT).show();
		}else if (UtilMethod.isNull(password)) {
			Toast.makeText(this, getResources()
					.getString(R.string.pass_null), Toast.LENGTH_SHORT).show();
		}else {
			return true;
		}
		return false;
	}
	
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
	
	// action 8: 获取用户资料 (showUser)
	@Override
	public void onCancel(Platform platform, int action) {
		if(action == 8){
			mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * Packs the platform name and result map into a Message, so handleMessage reads the profile on
	 * the main thread.
	 */
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		if (action == 8) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { plat.getName(), res };
			mHandler.sendMessage(msg);

		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		if (action == 8) {
			mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// Prints the stack trace for every action, but shows the error toast only for action 8.
		t.printStackTrace();
	}
	
	/** 初始化分享SDK **/
	private void initSDK(Context context) {
		ShareSDK.initSDK(context);
	}
	
	/**
	 * Example: gender "女" gives genderIDF 1 and "男" gives 0; a raw QQ value that matches neither
	 * gives 2. The profile is saved to preferences before the request is sent, so it stays saved
	 * even if the request fails.
	 */
	private void thirdLogin(final String uid, final String nickname, String gender, final String profileImage) {
		final int genderIDF;
		if(gender.equals("男"))
			genderIDF = 0;
		else if(gender.equals("女"))
			genderIDF = 1;
		else
			genderIDF = 2;
		SharedPreferencesUtil.setSetting(this.getApplication(),
				"THIRD_IS_LOGIN", true);
		SharedPreferencesUtil.setSetting(this.getApplication(), "USER_NAME", nickname);
		SharedPreferencesUtil.setSetting(this.getApplication(), "GRADE", gender);
		SharedPreferencesUtil.setSetting(this.getApplication(), "PIC", profileImage);
		// Response code 1 selects the third-party branch of responseListener.
		StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/public/third-signin"), responseListener(1), errorListener()){
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams()
				.with("uid", uid)
				.with("nickname", nickname)
				.with("gender", genderIDF + "")
				.with("profileImage", profileImage);
			}
		};
		executeRequest(request, true);
	}
	
	/**
	 * httpEventCode picks the branch: 1 for third-party login and 2 for phone login. Any other
	 * code only dismisses the dialog. A response that fails responseIsTrue leaves the user on this
	 * screen.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if(progressDialog.isShowing())progressDialog.dismiss();
				switch (httpEventCode) {
				case 1 :
					if (responseIsTrue(response)) {
						HttpIdNameBean bean = gson.fromJson(response, HttpIdNameBean.class);
						// The id is stored as text; for example, id 42 becomes "42".
						SharedPreferencesUtil.setSetting(getApplication(), "USERID", bean.id + "");
						MainActivity.launch(LoginActivity.this);
						finish();
					}
					break;
				case 2: //网络请求响应正确
					if(responseIsTrue(response)){
						HttpIdNameBean bean = gson.fromJson(response, HttpIdNameBean.class);
						// When ok is false, nothing more happens and the login screen stays open.
						boolean ok=bean.ok;
						if(ok){
							String  mUserId=SharedPreferencesUtil.getSetting(LoginActivity.this,
									"USERID", "");
							//登录的是同一用户   不用去删除课程以及学科id和名字
							if (mUserId.equals(String.valueOf(bean.id))) {
								SharedPreferencesUtil.setSetting(LoginActivity.this,
										"USERID", bean.id + "");
								SharedPreferencesUtil.setSetting(LoginActivity.this,
										"USER_NAME", bean.name);
								SharedPreferencesUtil.setSetting(LoginActivity.this,
										"USER_PHONE", phone);
								SharedPreferencesUtil.setSetting(LoginActivity.this,
										"USER_PASSWORD", pass);
							}else{
								// A different user: the same four keys are written, then the
								// previous user's four E_BOOK grade and subject entries are
								// removed.
								SharedPreferencesUtil.setSetting(LoginActivity.this,
										"USERID", bean.id + "");
								SharedPreferencesUtil.setSetting(LoginActivity.this,
										"USER_NAME", bean.name);
								SharedPreferencesUtil.setSetting(LoginActivity.this,
										"USER_PHONE", phone);
								SharedPreferencesUtil.setSetting(LoginActivity.this,
										"USER_PASSWORD", pass);
								//不是同一用户  需要删除课程id和名字和学科id  以及学科名字
								SharedPreferencesUtil.removeSetting(LoginActivity.this, "E_BOOK_GRADE_ID");
								SharedPreferencesUtil.removeSetting(LoginActivity.this, "E_BOOK_GRADE_NAME");
								SharedPreferencesUtil.removeSetting(LoginActivity.this, "E_BOOK_SUBTECT_ID");
								SharedPreferencesUtil.removeSetting(LoginActivity.this, "E_BOOK_SUBTECT_NAME");
							}
							// finish() after the launch takes this screen off the back stack.
							MainActivity.launch(LoginActivity.this);
							finish();
						}

					}
					break;
					
				}
			}
		};
	}
}
