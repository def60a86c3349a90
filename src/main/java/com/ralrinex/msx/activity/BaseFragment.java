/*
 * Base fragment that, once its activity exists, sets up shared helpers (image loader, local
 * database, HTTP client, share platforms, progress dialog) and gives subclasses two network paths,
 * image display, dialogs and small formatting utilities. onActivityCreated must run before the
 * other helpers, because it stores the activity and calls initOnCreat, which fills the fields the
 * rest read. Requests go out either through finalHttpExecuteRequest with a FinalHttpSuccess
 * callback or through executeRequest on the Volley queue; both can show progressDialog, which the
 * error paths close and which on success stays up until the callback closes it, for example via
 * responseIsTrue. onStop closes the dialog and cancels Volley requests tagged with this fragment,
 * while onResume and onPause report page views.
 */
package com.ralrinex.msx.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.util.BaseUIFactory;
import com.ralrinex.msx.util.BaseUIProvider;
import com.ralrinex.msx.util.DefaultValues;
import com.ralrinex.msx.util.Encrypter;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.SimpleBaseUIFactory;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.HttpProgressDialog;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.RequestManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Fragment基类
 * 
 * 
 */
public class BaseFragment extends Fragment {
	/**
	 * 网络请求回调
	 * 
	 * 
	 */
	public interface FinalHttpSuccess {
		/**
		 * 请求成功时，对从服务器端返回的数据进行解析
		 * 
		 * @param responseString
		 *            返回的数据
		 */
		public void parseResponse(String responseString);
	}

	/** 防止用户快速多次点击某个Button，,再次点击的时间间隔 */
	private static long lastClickTime;

	/**
	 * Used by responseIsTrue, and open to subclasses for parsing response bodies.
	 */
	public Gson gson = new Gson();

	/**
	 * Static, so the first initOnCreat creates it and every fragment afterwards reuses it.
	 */
	public static Tencent mTencent;// qq分享对象
	/** 用来显示图片，是图片显示控件类 */
	private FinalBitmap fb;
	/**
	 * Created once per fragment instance in initOnCreat; the database name is fixed, so every
	 * fragment opens the same store.
	 */
	public FinalDb fd;
	public FinalHttp fh;
	/**
	 * First assigned in onActivityCreated or in a direct initOnCreat call; the request, dialog and
	 * image helpers all read it.
	 */
	protected Activity activity;

	public Platform platFromWeiChat;
	public Platform platFromSina;

	/** 是个转菊花的控件，在进行网络访问时使用，无需使用时要自行destroy */
	protected HttpProgressDialog progressDialog;
	private InputMethodManager manager;// 软键盘管理对象

	/***
	 * BaseUIFactory可以根据设计的效果图的需求设置
	 */
	protected BaseUIFactory mBaseUIFactory;

	/** 用来判断是否有网络请求（有就置为true，无就置为false） */
	private boolean requestFlag = false; // 网络请求flag;

	/**
	 * The argument is ignored; the activity is only taken from getActivity in onActivityCreated.
	 */
	public BaseFragment(Activity activity) {
	}

	public BaseFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = getActivity();
		initOnCreat(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Encryption is switched on before each analytics call; the page start here pairs with the
		// page end in onPause under the same activity class name.
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageStart(getCurrentActivityName(activity));
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageEnd(getCurrentActivityName(activity));
		MobclickAgent.onPause(activity);
	}

	/**
	 * A click within 500 ms of the last accepted click counts as fast and leaves lastClickTime
	 * unchanged, so the window runs from the accepted click: clicks at t, t+400 and t+700 ms give
	 * false, true, false. A negative gap, as after a clock change, is treated as a new click.
	 * lastClickTime is static, so the window spans all fragments.
	 */
	private boolean isFastDoubleClick() // 判断是否是快速多次点击
	{
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;

		boolean fastFlag = false;
		if (0 <= timeD && timeD <= 500) {
			fastFlag = true;
		} else {
			lastClickTime = time;
			fastFlag = false;
		}
		return fastFlag;
	}

	/**
	 * Only mTencent, fb, fd and fh are guarded by null checks, so repeated calls keep them; the
	 * share SDK init, both platform lookups and progressDialog are redone on each call, replacing
	 * the old dialog. The disk cache limit is 1024*1024*256 = 268,435,456 bytes, with five loader
	 * threads.
	 */
	public void initOnCreat(Activity tactivity) {
		this.activity = tactivity;
		PushAgent.getInstance(activity).onAppStart();
		if (mTencent == null) {// 腾讯分享的时候必要
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);// 这里填特定的键值参数
		}
		if (fb == null) {
			fb = FinalBitmap.create(activity);// 初始化FinalBitmap模块
			fb.configBitmapLoadThreadSize(5);// 用来加快加载
			fb.configDiskCachePath(DefaultValues.MSX_AFINAL_TMP_PATH);// 本地SD卡当前图片保存路径
			fb.configDiskCacheSize(1024 * 1024 * 256);// 本地SD卡当前图片大小限制
		}
		if (fd == null)
			fd = FinalDb.create(activity, "msx.db");
		if (fh == null)
			fh = new FinalHttp();
		ShareSDK.initSDK(activity);
		platFromWeiChat = ShareSDK.getPlatform(Wechat.NAME);
		platFromSina = ShareSDK.getPlatform(SinaWeibo.NAME);
		progressDialog = HttpProgressDialog.createDialog(activity);

	}

	/**
	 * 显示图片（没有自定义图片情况下）
	 * 
	 * @param iv
	 * @param imgPath
	 */
	public void displayImg(ImageView iv, String imgPath) {
		// Passing -1 for both ids selects the default drawables in the four-argument overload.
		displayImg(iv, imgPath, -1, -1);
	}

	/**
	 * 显示图片
	 * 
	 * @param iv
	 * @param imgPath
	 * @param loadingImageID
	 *            自定义下雷提示图片
	 * 
	 * @param loadfailImageID
	 */
	public void displayImg(ImageView iv, String imgPath, int loadingImageID,
			int loadfailImageID) {

		// The ids are written into the shared fb configuration, so they also apply to later
		// displays by this fragment until changed; any id of 0 or below picks the default
		// drawable.
		if (loadingImageID > 0)
			this.fb.configLoadingImage(loadingImageID);
		else
			this.fb.configLoadingImage(R.drawable.image_loaddefault);// 自定义下雷提示图片

		if (loadfailImageID > 0)
			this.fb.configLoadfailImage(loadfailImageID);
		else
			this.fb.configLoadfailImage(R.drawable.image_loadfail);
		this.fb.display(iv, imgPath);
	}

	@Override
	public void onStop() {
		super.onStop();

		// 关闭dialog
		if (progressDialog.isShowing())
			progressDialog.dismiss();

		// Only requests added through executeRequest carry this fragment as tag, so FinalHttp
		// requests are not cancelled here.
		if (requestFlag) { // 如果有网络请求，停止请求。
			RequestManager.cancelAll(this);
			requestFlag = false;
		}
	}

	/***
	 * finalhttp请求
	 * 
	 * @param url
	 *            请求路径
	 * @param paramMap
	 *            请求参数
	 * @param fhs
	 *            请求成功后回调，解析返回数据的方法
	 * @param isNeedDialog
	 *            是否需要显示进度条
	 */
	public void finalHttpExecuteRequest(String url,
			Map<String, Object> paramMap, final FinalHttpSuccess fhs,
			boolean isNeedDialog) {
		// When netIsAble returns a negative value nothing is sent and no callback runs.
		if (NetUtil.netIsAble(this.activity.getApplication()) >= 0) {
			// The URL doubles as the analytics event id.
			MobclickAgent.onEvent(activity, url);
			if (isNeedDialog)
				progressDialog.show();
			AjaxParams params = new AjaxParams();
			if (paramMap != null && paramMap.size() > 0) {
				for (Map.Entry<String, Object> m : paramMap.entrySet()) {
					String key = m.getKey();
					Object value = m.getValue();
					// A single null value aborts the whole request: nothing is posted, the dialog
					// is closed and fhs is never called.
					if (value == null) {
						Log.e("request", "参数" + key + ": null");
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						return;
					} else {
						// The timeout is reset per entry, so the last String or File in iteration
						// order wins: a map yielding a String then a File posts with 40 s, the
						// reverse with 20 s. Values of other types are not added.
						if (value instanceof String) {
							fh.configTimeout(20 * 1000);
							params.put(key, (String) value);
						}
						try {
							if (value instanceof File) {
								fh.configTimeout(40 * 1000);
								params.put(key, (File) value);
							}
						} catch (FileNotFoundException e) {
							// A missing file is only logged and left out; the request is still
							// posted without it.
							e.printStackTrace();
						}
					}

				}
			}
			fh.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Log.i("request", "通信异常：" + strMsg);
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					Toast.makeText(activity,
							activity.getString(R.string.str_connect_servier_fail),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);

				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The dialog is not dismissed here; the callback has to close it, for example
					// by passing t to responseIsTrue.
					fhs.parseResponse(t);
				}
			});
		}
	}

	/***
	 * volley请求
	 * 
	 * @param request
	 *            封装的request请求
	 * @param isNeedDialog
	 *            是否需要显示进度条
	 */
	public void executeRequest(Request<?> request, boolean isNeedDialog) {
		if (NetUtil.netIsAble(this.activity.getApplication()) >= 0) {
			MobclickAgent.onEvent(activity, request.getUrl());
			if (isNeedDialog)
				progressDialog.show();
			Log.i("request", "通信请求路径：" + request.getUrl());
			// Volley adds timeout times multiplier to the timeout on each retry, so the first
			// attempt waits 20 s and the single retry 40 s.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(20000,// initialTimeoutMs
					1,// maxNumRetries
					1.0F);// backoffMultiplier
			request.setRetryPolicy(retryPolicy);
			// Tagging with this lets onStop cancel the request; requestFlag records that a cancel
			// is needed.
			RequestManager.addRequest(request, this);
			requestFlag = true;
		}
	}

	/**
	 * 返回一个Volley请求的异常回调函数监听对象，子类可重写此方法或在执行请求时自定义异常回调函数
	 */
	protected Response.ErrorListener errorListener() {
		// A new listener is built per call; it closes the dialog and shows the connection-failure
		// toast, like FinalHttp's onFailure.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("request", "通信异常：" + error.toString());
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				Toast.makeText(activity,
						getString(R.string.str_connect_servier_fail),
						Toast.LENGTH_SHORT).show();
			}
		};
	}

	/***
	 * 处理请求成功返回的信息（判断返回结果是否是合法的结果）
	 * 
	 * @param response
	 *            返回的信息
	 * @return
	 */
	protected boolean responseIsTrue(String response) {
		// The dialog is closed first on every path. An empty response per UtilMethod.isNull toasts
		// the connection error; otherwise the JSON ok field decides, e.g.
		// {"ok":false,"errorMsg":"x"} toasts x and returns false while {"ok":true} returns true.
		// Malformed JSON returns false without a toast.
		Log.i("request", "通信请求返回：" + response);
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		ResultBean result;
		try {
			if (UtilMethod.isNull(response)) {
				ToastDialog.getInstance(activity.getApplicationContext()).show(
						R.string.str_connect_servier_fail);
				return false;
			}
			result = gson.fromJson(response, ResultBean.class);
			if (!result.ok) { // 处理异常信息
				if (!UtilMethod.isNull(result.errorMsg)) // 谨慎解析后台传过来的异常信息
					ToastDialog.getInstance(activity.getApplicationContext())
							.show(result.errorMsg);
				return false;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Gson fills these fields by JSON key name; only ok and errorMsg are read. A reply without ok
	 * leaves it false and is treated as an error.
	 */
	private class ResultBean implements Serializable {
		private static final long serialVersionUID = -2227442626215702437L;
		public boolean ok;
		public String errorId;
		public String errorMsg;
		public String serverTime;
	}

	/***
	 * 添加请求公共参数
	 */
	protected String addUrlCommonParams(String url) {
		// The query string starts with '?', so url is expected to carry no query of its own.
		// timeSign is now, a dash, then the SHA-1 of now followed by Encrypter.HTTP_KEY, using the
		// same now in both halves; userID is empty when no user id is saved.
		long now = new Date().getTime();
		/***
		 * device：设备号 android\ios timeSign：时间戳-签名
		 */
		StringBuilder params = new StringBuilder(String.valueOf(url)).append("?device=")
				.append("android").append("&versionName=")
				.append(UtilMethod.getVersionMsg(getActivity().getApplication())[1])
				.append("&userID=")
				.append(SharedPreferencesUtil.getSetting(getActivity()
						.getApplication(), "s_user_id", ""))
				.append("&timeSign=").append(now).append("-")
				// 时间戳
				.append(Encrypter.encryptBySHA1(new StringBuilder(
						String.valueOf(now)).append(Encrypter.HTTP_KEY)
						.toString())).append("&deviceuuid=")
				.append(MsxApplication.getInstance().getTokenID())
				.append("&longitude=").append(MsxApplication.longitude)
				.append("&latitude=").append(MsxApplication.latitude);
		return params.toString();
	}

	public void showYesNoDialog(int yesTextId, int msgTextId,
			DialogInterface.OnClickListener listener) {
		// The negative button defaults to the cancel string.
		showYesNoDialog(yesTextId, R.string.str_cancel, msgTextId, listener);
	}

	/**
	 * A zero noTextId or msgTextId hands null text to the factory; yesTextId is always resolved,
	 * so it must be a valid string id.
	 */
	public void showYesNoDialog(int yesTextId, int noTextId, int msgTextId,
			DialogInterface.OnClickListener listener) {
		initBaseUIFactory();
		Dialog d = mBaseUIFactory.createYesNoDialog(getDialogContext(),
				getString(yesTextId),

				noTextId == 0 ? null : getString(noTextId),

				msgTextId == 0 ? null : getString(msgTextId), 0, null, listener);
		d.show();
	}

	protected void initBaseUIFactory() { // 初始化自定义ui提供类
		// Built once and then reused. A class registered with BaseUIProvider is created through
		// its (Context) constructor; if none is registered, or reflection fails in any way,
		// SimpleBaseUIFactory is used instead.
		if (mBaseUIFactory == null) {
			Class<? extends BaseUIFactory> c = BaseUIProvider
					.getBaseUIFactoryClass();
			if (c == null) {
				mBaseUIFactory = new SimpleBaseUIFactory(activity);
			} else {
				try {
					Constructor<? extends BaseUIFactory> constructor = c
							.getDeclaredConstructor(Context.class);
					mBaseUIFactory = constructor.newInstance(activity);
				} catch (Exception e) {
					e.printStackTrace();
					mBaseUIFactory = new SimpleBaseUIFactory(activity);
				}
			}
		}
	}

	/**
	 * Subclasses can override this to give showYesNoDialog a different context for its dialogs.
	 */
	protected Context getDialogContext() {
		return activity;
	}

	/* 获取当前运行的Activity的名称 */
	private String getCurrentActivityName(Context context) {

		// The page name is the hosting activity's class name, so fragments in the same activity
		// report the same page.
		return context.getClass().getName();

	}

	/**
	 * 设置EditText未输入时的字体大小
	 * 
	 * @param hintTextSize
	 *            hint的字体大小
	 * @param et
	 *            所要设置的EditText
	 */
	public void setHintTextSize(int hintTextSize, TextView... et) {
		// The span covers the whole hint in dip, so only the hint size changes and typed text
		// keeps the view's own size.
		for (TextView v : et) {
			// 创建SpannableString对象
			SpannableString ss = new SpannableString(v.getHint());
			// 设置字体大小，true表示单位是dip
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(hintTextSize, true);
			ss.setSpan(ass, 0, ss.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			v.setHint(new SpannedString(ss));
		}

	}

	/**
	 * 设置WebView的设置
	 * 
	 * @param wb
	 */
	public void webviewSetting(WebView wb) {
		// File access and the app cache are off, JavaScript is on and may open windows, and zoom
		// is allowed while the built-in zoom controls stay off.
		WebSettings ws = wb.getSettings();
		ws.setLoadWithOverviewMode(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setAppCacheEnabled(false);
		ws.setAllowFileAccess(false);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(false);
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		wb.setVerticalScrollBarEnabled(false);
		wb.setVerticalScrollbarOverlay(false);
		wb.setHorizontalScrollBarEnabled(false);
		wb.setHorizontalScrollbarOverlay(false);
	}

	/**
	 * 第三方平台授权
	 * 
	 * @param plat
	 *            授权平台
	 * @param listener
	 *            授权回调
	 */
	public void authorize(Platform plat, PlatformActionListener listener) {
		// A null platform is ignored. With SSO off, authorisation does not use the platform's
		// client single sign-on; showUser(null) requests the signed-in user's info, and the
		// listener receives the result.
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(listener);
		// 关闭SSO授权
		plat.SSOSetting(false);
		// 获取用户信息
		plat.showUser(null);
	}

	/**
	 * timeL is in seconds and is measured against the last second of today: a gap under 86,400 s
	 * gives 今天, under 172,800 昨天, under 259,200 前天, and anything older a yyyy年MM月dd日 date. For
	 * example a time 100,000 s before tonight's 23:59:59 gives 昨天; times after that second give a
	 * negative gap and also count as 今天.
	 */
	public String parseTimeYMD(long timeL) {
		String timeStr = "";
		Date curretDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateTimeStr = sdf.format(curretDate);
		dateTimeStr += " 23:59:59";
		long dataTimeS = Long.parseLong(getTime(dateTimeStr));
		long datimeC = dataTimeS - timeL;

		if (datimeC < (1 * 24 * 3600)) {
			timeStr = "今天";
		} else if ((1 * 24 * 3600) <= datimeC && datimeC < (2 * 24 * 3600)) {
			timeStr = "昨天";
		} else if ((2 * 24 * 3600) <= datimeC && datimeC < (3 * 24 * 3600)) {
			timeStr = "前天";
		} else if ((3 * 24 * 3600) <= datimeC) {
			timeStr = getStrTime(String.valueOf(timeL));
		}
		return timeStr;

	}

	/***
	 * 时间戳转换成字符窜
	 */
	private String getStrTime(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		// cc_time is in seconds, so it is scaled to milliseconds for Date.
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;

	}

	/**
	 * 日期转换成时间戳
	 * 
	 * @param user_time
	 * @return
	 */
	private String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			// For any 13-digit millisecond value the first ten digits are its whole seconds; a
			// parse error leaves the result null.
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

}
