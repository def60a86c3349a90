/*
 * Base activity group that subclasses extend to share setup, analytics, networking and title-bar
 * helpers. initOnCreat, reached from onCreate, builds the image loader, local database, HTTP
 * client, share platforms and progress dialog, and the request and image helpers rely on those
 * fields. Requests go out either through finalHttpExecuteRequest, which posts a parameter map and
 * hands the body to a callback, or through executeRequest, which queues a Volley request. Both
 * show the shared progress dialog, and responseIsTrue or the failure handlers dismiss it. onStop
 * dismisses the dialog and cancels queued Volley requests, while onResume and onPause bracket page
 * analytics with the activity's class name.
 */
package com.ralrinex.msx.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.ralrinex.msx.util.DefaultValues;
import com.ralrinex.msx.util.Encrypter;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.HttpProgressDialog;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.RequestManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class Base1Activity extends ActivityGroup {

	/**
	 * Static, so the first activity to run initOnCreat creates it, and every later activity in the
	 * process reuses that instance.
	 */
	public static Tencent mTencent;
	/**
	 * Set to this in initOnCreat and used as the Context for toasts and for the analytics page
	 * name.
	 */
	protected Activity activity;
	/**
	 * Created in initOnCreat and used without a null check by onStop and the request helpers, so
	 * initOnCreat must run before either of them.
	 */
	protected HttpProgressDialog progressDialog;
	public FinalHttp fh;
	public FinalDb fd;
	private FinalBitmap fb;
	public Platform platFromWeiChat, platFromSina;// 第三方登录平台
	/**
	 * True once executeRequest has queued a request. onStop cancels this activity's requests only
	 * when it is set, and then clears it.
	 */
	private boolean requestFlag = false; // Volley请求标志
	public Gson gson = new Gson();
	private InputMethodManager manager;// 软键盘管理类

	/*******************************************************************************/
	/********************************* general override ****************************/
	/*******************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initOnCreat calls super.onCreate itself, so a subclass that overrides onCreate must
		// still reach it, through super.onCreate or by calling initOnCreat directly, before using
		// any shared field.
		initOnCreat(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void initOnCreat(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 初始化键盘管理器
		PushAgent.getInstance(activity).onAppStart();

		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", activity);
		}
		// These instance fields start null on a new activity, so the checks skip work only when
		// initOnCreat runs twice on the same instance.
		if (fb == null) {
			fb = FinalBitmap.create(activity);
			fb.configBitmapLoadThreadSize(5);// 设置线程池的并发线程大小
			fb.configDiskCachePath(DefaultValues.MSX_AFINAL_TMP_PATH);
			// 256 * 1024 * 1024 = 268435456 bytes of disk cache.
			fb.configDiskCacheSize(256 * 1024 * 1024);// 设置磁盘缓存容量
		}
		if (fd == null) {
			fd = FinalDb.create(this, "msx.db");// 初始化
		}
		if (fh == null) {
			fh = new FinalHttp();// FinalHttp网络访问工具类，初始化对象
		}
		ShareSDK.initSDK(activity);// 初始化第三方分享组件
		platFromWeiChat = ShareSDK.getPlatform(Wechat.NAME);
		platFromSina = ShareSDK.getPlatform(SinaWeibo.NAME);
		progressDialog = HttpProgressDialog.createDialog(this);// 网络通讯进度条
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Encryption is switched on before each page start here and again before each page end in
		// onPause.
		AnalyticsConfig.enableEncrypt(true);
		// onPause passes the same class name to onPageEnd, so the two calls pair up for this page.
		MobclickAgent.onPageStart(getCurrentActivityName(activity)); // 手动统计页面，页面名称为当前activity类名
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击屏幕其它地方，让软键盘消失
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Activity.onTouchEvent only receives touches that no view consumed, so this hides the
			// keyboard on taps outside input fields. The window-token check keeps a null token out
			// of the hide call.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageEnd(getCurrentActivityName(activity)); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}

	/*******************************************************************************/
	/********************************* tools method ********************************/
	/*******************************************************************************/
	/**
	 * 加载图片
	 * @param iv
	 * @param imgPath
	 */
	public void displayImg(ImageView iv, String imgPath) {
		// -1 is not positive, so the four-argument version picks both default images.
		displayImg(iv, imgPath, -1, -1);
	}

	/**
	 * 加载图片
	 * @param iv
	 * @param imgPath
	 * @param loadingImageID
	 * @param loadfailImageID
	 */
	public void displayImg(ImageView iv, String imgPath, int loadingImageID, int loadfailImageID) {
		// 设置http图片加载时缺省图片
		if (loadingImageID > 0) {
			// These settings go onto the shared fb, so each call sets both images again. Without
			// that, a custom image from an earlier call would carry over to later loads.
			fb.configLoadingImage(loadingImageID);
		} else {
			fb.configLoadingImage(R.drawable.image_loaddefault);
		}
		// 设置http图片加载失败时图片
		if (loadfailImageID > 0) {
			fb.configLoadfailImage(loadfailImageID);
		} else {
			fb.configLoadfailImage(R.drawable.image_loadfail);
		}
		fb.display(iv, imgPath); // 设置图片路径
	}

	/**
	 * 获取当前activity类名
	 */
	@SuppressWarnings("deprecation")
	private String getCurrentActivityName(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Class name of the activity passed in as the context.
		return context.getClass().getName();
	}

	/*******************************************************************************/
	/******************************* request method ********************************/
	/*******************************************************************************/
	@Override
	public void onStop() {
		super.onStop();
		// Closes a dialog left open by a request that had not finished when the activity stopped.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (requestFlag) {
			// Only requests that executeRequest registered with this activity are cancelled here.
			// finalHttpExecuteRequest posts are not tracked by this flag.
			RequestManager.cancelAll(this);// 根据tag来取消请求
			requestFlag = false;
		}
	}

	/**
	 * 回调
	 */
	public interface FinalHttpSuccess {
		void parseResponse(String response);
	}

	/**
	 * @请求地址
	 * @param url	地址
	 * @param paramMap		参数
	 * @param fhs			回调
	 * @param isNeedDialog	是否需要显示dialog
	 */
	public void finalHttpExecuteRequest(String url, Map<String, Object> paramMap, final FinalHttpSuccess fhs, boolean isNeedDialog) {
		// A negative network check ends the call silently: no dialog, no toast and no callback.
		if (NetUtil.netIsAble(getApplication()) < 0) {
			return;
		}
		if (isNeedDialog) {
			progressDialog.show();
		}
		AjaxParams params = new AjaxParams();
		boolean hasFile = false;
		if (paramMap != null && paramMap.size() > 0) {
			for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				// A single null value aborts the whole request before anything is posted, and
				// closes the dialog if it was shown.
				if (value == null) {
					Log.e("request", "参数" + key + ": null");
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					return;
				}
				if (value instanceof String) {
					// The timeout is set on the shared fh. A File entry anywhere in the map keeps
					// the longer timeout for the whole request.
					if (!hasFile) {
						fh.configTimeout(20000);// 设置连接超时和接收超时
					}
					params.put(key, (String) value);
				}
				try {
					if (value instanceof File) {
						// A File entry sets 40000 ms, and a String visited after it keeps it.
						// Values of any other type are skipped without a log.
						hasFile = true;
						fh.configTimeout(40000);// 设置连接超时和接收超时
						params.put(key, (File) value);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// A file that cannot be opened aborts the request with the same
					// connection-failure toast used for network errors.
					Toast.makeText(activity, getString(R.string.str_connect_servier_fail), Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		// 发送请求
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.i("request", "通信异常：" + strMsg);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(activity, getString(R.string.str_connect_servier_fail), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The dialog is still open at this point, so fhs has to dismiss it, for example by
				// calling responseIsTrue.
				fhs.parseResponse(t);
			}
		});
	}

	/**
	 * @param request 请求
	 * @param isNeedDialog 是否需要显示dialog
	 */
	public  void executeRequest(Request<?> request, boolean isNeedDialog) {
		// Without a network the request is dropped silently, and requestFlag keeps its previous
		// value.
		if (NetUtil.netIsAble(getApplication()) >= 0) {
			if (isNeedDialog) {
				progressDialog.show();
			}
			Log.i("request", "通信请求路径：" + request.getUrl());
			// 设置TIME_OUT
			RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			request.setRetryPolicy(retryPolicy);
			// 添加到请求队列
			RequestManager.addRequest(request, this);
			// Marks that onStop has queued requests to cancel for this activity.
			requestFlag = true;
		}
	}
	
	/**
	 * Error half of a Volley request's listeners, the counterpart of responseIsTrue on the success
	 * side, so the dialog closes on both paths.
	 */
	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("request", "通信异常：" + error.toString());
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(activity, getString(R.string.str_connect_servier_fail), Toast.LENGTH_SHORT).show();
			}
		};
	}
	
	/**
	 * 判断返回结果是否正确
	 * @param response 返回结果
	 * @return isTrue 
	 */
	protected boolean responseIsTrue(String response) {
		// Returns true only when the body is non-empty, parses, and has ok set. Every path closes
		// the progress dialog first.
		boolean isTrue = false;
		Log.i("request", "通信请求返回：" + response);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();// 取消网络通信进度条
		}
		try {
			if (UtilMethod.isNull(response)) {
				ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_fail);
				return isTrue;
			}
			// Malformed JSON is caught below, and the method then returns false.
			ResultBean result = gson.fromJson(response, ResultBean.class);
			// Gson leaves ok false when the key is absent, so a body without it counts as a
			// failure. The server's errorMsg is shown only when it is non-empty.
			if (!result.ok) {// 请求失败
				if (!UtilMethod.isNull(result.errorMsg)) {
					ToastDialog.getInstance(getApplicationContext()).show(result.errorMsg);
				}
				return isTrue;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return isTrue;
		}
		return true;
	}

	/**
	 * 存放请求返回数据实体
	 */
	private class ResultBean implements Serializable {
		private static final long serialVersionUID = -2227442626215702437L;
		/**
		 * Gson maps these by name, so they must match the JSON keys.
		 */
		public String errorId, errorMsg, serverTime;
		public boolean ok;
	}

	/**
	 * 添加参数到url
	 * 
	 * @param url
	 * @return
	 */
	protected String addUrlCommonParams(String url) {
		// Milliseconds since the epoch. The same value is sent plainly and also inside the hash.
		long time = new Date().getTime();
		// Starts the query string with a question mark, so url must not already carry one.
		url += "?device=android";// 设备来源 android
		url += "&versionName=" + UtilMethod.getVersionMsg(getApplication())[1]; // 版本号
		url += "&userID=" + SharedPreferencesUtil.getSetting(getApplication(), "s_user_id", ""); // 当前用户标识
		// Example: a time of 1700 gives timeSign=1700- followed by the SHA-1 of the string 1700
		// joined with HTTP_KEY.
		url += "&timeSign=" + time + "-" + Encrypter.encryptBySHA1(time + Encrypter.HTTP_KEY); // 时间和校验码
		url += "&deviceuuid=" + MsxApplication.getInstance().getTokenID(); // 唯一标识 deviceuuid
		url += "&longitude=" + MsxApplication.longitude; // 经度
		url += "&latitude=" + MsxApplication.latitude; // 纬度
		return url;
	}

	/*******************************************************************************/
	/************************************* init title method ***********************/
	/*******************************************************************************/
	public void initTitle(int titleLeftIV_srcID, int titleCenterTV_srcID, int titleRightIV_srcID, View.OnClickListener onClickListener) {
		// All three title views share one listener, so it has to tell clicks apart by view ID. An
		// ID of zero or less hides the matching view.
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		ImageView v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);

		if (titleLeftIV_srcID > 0) {
			v_title_left_IV.setVisibility(View.VISIBLE);
			v_title_left_IV.setOnClickListener(onClickListener);
		} else {
			v_title_left_IV.setVisibility(View.GONE);
		}
		if (titleCenterTV_srcID > 0) {
			v_title_center_TV.setVisibility(View.VISIBLE);
			v_title_center_TV.setText(getString(titleCenterTV_srcID));
			v_title_center_TV.setOnClickListener(onClickListener);
		} else {
			v_title_center_TV.setVisibility(View.GONE);
		}
		if (titleRightIV_srcID > 0) {
			v_title_right_IV.setVisibility(View.VISIBLE);
			v_title_right_IV.setImageResource(titleRightIV_srcID);
			v_title_right_IV.setOnClickListener(onClickListener);
		} else {
			v_title_right_IV.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as initTitle, except that the right slot is a TextView whose text comes from
	 * titleRightTV_srcID.
	 */
	public void initTitle_1(int titleLeftIV_srcID, int titleCenterTV_srcID, int titleRightTV_srcID, View.OnClickListener onClickListener) {
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		TextView v_title_right_TV = (TextView) findViewById(R.id.v_title_right_TV);

		if (titleLeftIV_srcID > 0) {
			v_title_left_IV.setVisibility(View.VISIBLE);
			v_title_left_IV.setOnClickListener(onClickListener);
		} else {
			v_title_left_IV.setVisibility(View.GONE);
		}
		if (titleCenterTV_srcID > 0) {
			v_title_center_TV.setVisibility(View.VISIBLE);
			v_title_center_TV.setText(getString(titleCenterTV_srcID));
			v_title_center_TV.setOnClickListener(onClickListener);
		} else {
			v_title_center_TV.setVisibility(View.GONE);
		}
		if (titleRightTV_srcID > 0) {
			v_title_right_TV.setVisibility(View.VISIBLE);
			// setText with an int treats it as a string resource ID.
			v_title_right_TV.setText(titleRightTV_srcID);
			v_title_right_TV.setOnClickListener(onClickListener);
		} else {
			v_title_right_TV.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param titleLeftIV_srcID
	 *            返回图片的资原ID
	 * @param title_text
	 *            编辑的title
	 * @param titleRightTV_srcID
	 *            右边发布的图片资原ID
	 * @param onClickListener
	 *            监听接听器
	 */
	protected void initFLTitleView(int titleLeftIV_srcID, String title_text, int titleRightTV_srcID, View.OnClickListener onClickListener) {
		// Like initTitle, but the title is a String, the center view is hidden when it is null or
		// empty, and the left image resource is applied.
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		ImageView v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);

		if (titleLeftIV_srcID > 0) {
			v_title_left_IV.setVisibility(View.VISIBLE);
			v_title_left_IV.setImageResource(titleLeftIV_srcID);
			v_title_left_IV.setOnClickListener(onClickListener);
		} else {
			v_title_left_IV.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(title_text)) {
			v_title_center_TV.setText(title_text);
		} else {
			v_title_center_TV.setVisibility(View.GONE);
		}
		if (titleRightTV_srcID > 0) {
			v_title_right_IV.setVisibility(View.VISIBLE);
			v_title_right_IV.setOnClickListener(onClickListener);
		} else {
			v_title_right_IV.setVisibility(View.GONE);
		}
	}

	/*******************************************************************************/
	/************************************* init other method ***********************/
	/*******************************************************************************/
	/**
	 * 第三方平台数据请求
	 */
	public void authorize(Platform plat, PlatformActionListener listener) {
		// A null platform is ignored, and the listener is then never called.
		if (plat != null) {
			plat.setPlatformActionListener(listener);
			plat.SSOSetting(false);
			// Asks the platform for the user's data. The outcome arrives on the listener set
			// above.
			plat.showUser(null);
		}
	}

	/**
	 * WebView的一些初始化设置
	 */
	public void webviewSetting(WebView wb) {
		WebSettings ws = wb.getSettings();
		ws.setLoadWithOverviewMode(true); // 自适应屏幕
		ws.setDefaultTextEncodingName("utf-8"); // 设置编码
		ws.setAppCacheEnabled(false); // 缓存配置
		ws.setAllowFileAccess(false); // 禁止文件访问
		ws.setSupportZoom(true);// 支持缩放
		ws.setBuiltInZoomControls(false);// 不显示缩放按钮
		// JavaScript is on and may open windows automatically, while file access stays off.
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	/**
	 * 
	 * @param timeL 秒
	 * @return
	 * 处理数据类型
	 * 
	 */
	public String parseTimeYMD(long timeL) {
		// 创建一个Date实例，表示当前时间
		Date dt = new Date();
		// 创建一个SimpleDateFormat实例，定制转换的格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formats today's date and appends 23:59:59, giving the last second of today in local
		// time, which getTime turns into seconds.
		String dateStr = sdf.format(dt);
		dateStr += " 23:59:59";
		long timeS = Long.parseLong(getTime(dateStr));
		// 获得多少秒
		long model = timeS - timeL;
		// Each range includes its lower bound.
		if(model < (60 * 60 * 24)){
			return "今天";
		}else if(model < (60 * 60 * 24 * 2) && model >= (60 * 60 * 24)){
			return "昨天";
		}else if(model < (60 * 60 * 24 * 3) && model >= (60 * 60 * 24 * 2)){
			return "前天";
		}else if(model >= (60 * 60 * 24 * 3)){
			return getStrTime(timeL+"");
		}
		return "";
	}
	

	/**
	 * 
	 * @param cc_time //秒
	 * @return
	 */
	private String getStrTime(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		// Multiplies by 1000L because Date takes milliseconds. Formatting uses the default time
		// zone.
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}

	/**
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
			// Keeps the first ten digits of the millisecond value. For a thirteen-digit value such
			// as 1000000000000, this drops the last three digits and yields seconds, 1000000000. A
			// parse failure returns null.
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

}
