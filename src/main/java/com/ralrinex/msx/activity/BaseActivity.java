/*
 * Base activity that screens extend to share setup, networking and UI helpers. onCreate delegates
 * to initOnCreat, which calls super.onCreate, fetches the input manager and creates the image
 * loader, database, HTTP client, share platforms and progress dialog; almost every other method
 * dereferences these, so initOnCreat must run first. Requests go either through FinalHttp
 * (finalHttpExecuteRequest with a FinalHttpSuccess callback) or Volley (executeRequest, cancelled
 * in onStop via requestFlag); responseIsTrue dismisses the shared progress dialog and checks the
 * JSON envelope. Title bars, yes/no dialogs from a reflectively chosen factory, WebView settings
 * and day-label formatting round it out.
 */
package com.ralrinex.msx.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.ralrinex.msx.volley.VolleyErrorHelper;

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

public class BaseActivity extends FragmentActivity {

	/**依赖注入*/
	private FinalBitmap fb;
	/**
	 * Public so subclasses use them directly; each instance builds its own in initOnCreat.
	 */
	public FinalDb fd;
	public FinalHttp fh;
	/**
	 * Shared by responseIsTrue and subclasses for JSON parsing.
	 */
	public Gson gson = new Gson();
	/**防止快速点击时间常量*/
    private static long lastClickTime; 
    /**腾讯分享QQ与QQ空间使用的mTencent*/
    public static Tencent mTencent;
    /**新浪微博微信的第三方apiplatFromWeiChat*/
	public Platform platFromSina, platFromWeiChat;
   /**Activity,BaseActivity与子类共有*/
	protected Activity activity;
	/**
	 * Null until the first showYesNoDialog, which fills it through initBaseUIFactory.
	 */
	protected BaseUIFactory mBaseUIFactory;
	/** 进度提示对话框 */
	protected HttpProgressDialog progressDialog;
	/**
	 * Set by executeRequest and cleared by onStop after cancelling; FinalHttp requests never set
	 * it.
	 */
	private boolean requestFlag = false;
	
	/**
	 * Assigned in initOnCreat; onTouchEvent depends on it.
	 */
	private InputMethodManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate is invoked inside initOnCreat, so a subclass overriding initOnCreat must
		// call this implementation.
		initOnCreat(savedInstanceState);
		//顺序：左前右后
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsConfig.enableEncrypt(true);
		// The page name is the runtime class name of activity, so each subclass reports under its
		// own name; activity is set in initOnCreat.
		MobclickAgent.onPageStart(getCurrentActivityName(activity));
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageEnd(getCurrentActivityName(activity));
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 显示通信对话框
	 */
	public void progressDialogShow() {
		// Sends the dialog a focus-gained event directly after show, before the window has
		// reported focus itself.
		progressDialog.show();
		progressDialog.onWindowFocusChanged(true);
	}
	
	//点击空白区域关闭软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only down events no child view consumed reach here, so taps on empty space hide the
		// keyboard; hideSoftInputFromWindow needs the focused view's window token, hence the null
		// checks.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
		}
        return super.onTouchEvent(event);
    }
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every down event passes here before any view sees it; a down judged a fast repeat
		// returns true, so no view receives it, while move and up events are still dispatched.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			if(isFastDoubleClick()){
				Log.e("click", "FastDoubleClick");
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**快速双击判断*/
	private boolean isFastDoubleClick() {
		//点击时间
        long time = System.currentTimeMillis();  
        //双击时间差 
        long timeD = time - lastClickTime;  
        // lastClickTime only moves on accepted presses and is static, so the 500 ms window is
        // shared by all activities. Taps at 1000, 1400 and 1800 ms: 1000 accepted, 1400 gives 400
        // and is dropped, 1800 gives 800 and is accepted. A negative difference (clock set back)
        // is accepted and resets the base.
        if ( 0 <= timeD && timeD <= 500 ) {     
            return true; 
        }else {  
            lastClickTime = time;     
            return false; 
        }
	}
		
	/**
	 * 初始化设置即需加载的信息
	 */
	public void initOnCreat(Bundle savedInstanceState ) {
		// The platform onCreate runs here rather than in onCreate.
		super.onCreate(savedInstanceState);
		activity = this;
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//统计应用群组启动数据
		PushAgent.getInstance(activity).onAppStart();
		/**初始化第三方*/
		//初始化腾讯分享QQ与QQ空间所需最外层类
		if(mTencent == null){
			mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", activity);
		}
		/**初始化依赖注入*/
		if(fb == null){
			fb = FinalBitmap.create(activity);
			// 5 loader threads; the disk cache limit is 256*1024*1024 = 268435456 bytes.
			fb.configBitmapLoadThreadSize(5);
			fb.configDiskCachePath(DefaultValues.MSX_AFINAL_TMP_PATH);
			fb.configDiskCacheSize(256*1024*1024);
		}
		if(fd == null){
			fd = FinalDb.create(this, "msx.db");
		}
		if(fh==null){
			fh = new FinalHttp();
		}
		// The share platforms are fetched again on every create, after initSDK.
		ShareSDK.initSDK(activity);
		platFromWeiChat = ShareSDK.getPlatform(Wechat.NAME);//初始化微信第三方apiplatFromWeiChat
		platFromSina = ShareSDK.getPlatform(SinaWeibo.NAME);//初始化新浪微博的第三方apiplatFromWeiChat
		// Created last; progressDialogShow, onStop, responseIsTrue and both failure paths all
		// dereference it.
		progressDialog = HttpProgressDialog.createDialog(this);/**初始化进度提示对话框*/
	}

	/**
	 * 显示图片
	 * 如需，调用此方法
	 * @param iv
	 * @param imgPath
	 */
	public void displayImg(ImageView iv,String imgPath){
		// -1 selects the default loading and failure images.
		displayImg(iv,imgPath,-1,-1);
	}
	
	public void displayImg(ImageView iv,String imgPath,int loadingImageID,int loadfailImageID){
		// Only ids above zero count as custom. Both placeholders are written to the shared loader
		// on every call, so one call's custom images never carry over to the next.
		if(loadingImageID>0){
			fb.configLoadingImage(loadingImageID);
		}else{
			fb.configLoadingImage(R.drawable.image_loaddefault);
		}
		if(loadfailImageID>0){
			fb.configLoadfailImage(loadfailImageID);
		}else{
			fb.configLoadfailImage(R.drawable.image_loadfail);
		}
		fb.display(iv, imgPath);
	}
	@Override
	public void onStop(){
		super.onStop();
		// Dismisses the dialog once the screen is hidden; Volley requests tagged with this
		// activity are cancelled so their listeners do not run after stop.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if(requestFlag){
			RequestManager.cancelAll(this);
			requestFlag = false;
		}
	}
	/***************************finalhttp***************************/
	public interface FinalHttpSuccess {
		/**
		 * Receives the raw body on success only; this path leaves the progress dialog showing, and
		 * responseIsTrue is what dismisses it.
		 */
		void parseResponse(String response);
    }
	/**finalsHttpe网络请求*/
	public void finalHttpExecuteRequest(String url,Map<String,Object> paramMap,final FinalHttpSuccess fhs,boolean isNeedDialog){
		// A negative result means no network; the method returns silently and the callback is
		// never invoked.
		int netRet = NetUtil.netIsAble(getApplication());
		if(netRet < 0)
			return;
		
		//友盟追踪接口信息
		MobclickAgent.onEvent(activity, url);
		if(isNeedDialog){
			progressDialog.show();
		}
		
		AjaxParams params=new AjaxParams();
		if(paramMap!=null&&paramMap.size()>0){
			for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				// A single null value aborts the whole request before anything is sent, so the
				// callback never fires.
				if(value==null){
					Log.e("request", "参数"+key+": null");
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					return;
				}
				
				// The timeout is set on the shared client per parameter, so the type seen last
				// wins and persists for later requests: String then File gives 20 s, File then
				// String gives 10 s. Values that are neither String nor File are skipped.
				if(value instanceof String){
					fh.configTimeout(10000);
					params.put(key, (String)value);
				}
				
				try{
					if(value instanceof File){
						fh.configTimeout(20000);
						params.put(key, (File)value);
					}
				}catch(FileNotFoundException e){
					e.printStackTrace();
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					Toast.makeText(activity,getString(R.string.str_connect_servier_fail), Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("request", "finalhttp通信异常：" + strMsg);
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(activity,getString(R.string.str_connect_servier_fail), Toast.LENGTH_SHORT).show();;
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// The dialog is still showing here; parsing and dismissal are left to the
				// callback.
				fhs.parseResponse(result);
			}
		});
	}
	/***************************volley***************************/
	/**
	 * volley网络请求
	 */
	public void executeRequest(Request<?> request,boolean isNeedDialog){
		// Same network gate as the FinalHttp path; no request is queued when it fails.
		int netRet = NetUtil.netIsAble(getApplication());
		if(netRet < 0)
			return;
		
		//友盟追踪接口信息
		MobclickAgent.onEvent(activity, request.getUrl());
		if(isNeedDialog){
			progressDialog.show();
		}
		Log.i("request", "通信请求路径：" + request.getUrl());
		//在此可设置请求超时时间
		RetryPolicy retryPolicy = new DefaultRetryPolicy(
				10000, 1, 1.0f);
		
		// 10 s initial timeout, one retry, multiplier 1.0: Volley grows the timeout by timeout ×
		// multiplier, so the retry waits 20 s.
		request.setRetryPolicy(retryPolicy);
		// Tagging with this activity lets onStop cancel it through RequestManager.cancelAll.
		RequestManager.addRequest(request, this);
		requestFlag = true;
	}
	/**
	 * 通信错误方法
	 * @return
	 */
	protected Response.ErrorListener errorListener() {
		// Builds a new listener on each call; it logs, dismisses the dialog and shows the failure
		// toast.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(activity,getString(R.string.str_connect_servier_fail), Toast.LENGTH_SHORT).show();;
			}
		};
	}
	protected boolean responseIsTrue(String response) {
		// Defaults to showing the server's error message.
		return responseIsTrue(response,true);
	}
	/**
	 * isNeedDialog only controls the server-error toast; the dialog is always dismissed and an
	 * empty response always toasts and returns false.
	 */
	protected boolean responseIsTrue(String response,boolean isNeedDialog) {
		Log.i("request", "通信请求返回：" + response);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			if(UtilMethod.isNull(response)){
				ToastDialog.getInstance(getApplicationContext()).
				show(R.string.str_connect_servier_fail);
				return false;
			}
			// Fields missing from the JSON keep Java defaults, so a body with neither ok nor
			// errorMsg passes as true.
			ResultBean rl = gson.fromJson(response, ResultBean.class);
			// Only ok == false with a non-empty errorMsg counts as failure. ok == false with an
			// empty message returns true; unparsable JSON caught below returns false.
			if (!rl.ok&&!UtilMethod.isNull(rl.errorMsg)) {
				if(isNeedDialog)
					ToastDialog.getInstance(getApplicationContext()).
					show(rl.errorMsg);
				return false;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**通信返回数据JSON解析对象数据结构*/
	private class ResultBean implements Serializable {
		private static final long serialVersionUID = -2227442626215702437L;
		
		public String serverTime;
		public String errorId;
		public String errorMsg;
		public boolean ok;
	}
	
	/**获取请求Url*/
	protected String addUrlCommonParams(String pathMethod){
		// timeSign is t-SHA1(t + HTTP_KEY) with t in milliseconds, so the signature covers the
		// timestamp sent alongside it. A null pathMethod becomes the text "null" through
		// String.valueOf.
		long currentTime = new Date().getTime();
		StringBuilder url=new StringBuilder(String.valueOf(pathMethod));
		url.append("?device=android").
		append("&versionName=").
		append(UtilMethod.getVersionMsg(getApplication())[1]).
		append("&userID=").
		append(SharedPreferencesUtil.getSetting(getApplication(), "s_user_id", "")).
		append("&timeSign=").
		append(currentTime).append("-").
		append(Encrypter.encryptBySHA1(currentTime+Encrypter.HTTP_KEY)).
		append("&deviceuuid=").
		append(MsxApplication.getInstance().getTokenID()).
		append("&longitude=").
		append(MsxApplication.longitude).
		append("&latitude=").
		append(MsxApplication.latitude).
		append("&fontsize=").
		append(UtilMethod.dip2pxForHttp(activity, 12)).
		append("&fontname=").
		append("text_font_china");
		return url.toString();
	}
	
	/***************************基础显示***************************/
	/**
	 * 初始化标题
	 * @param titleLeftIV_srcID
	 * @param titleCenterTV_srcID
	 * @param titleRightIV_srcID
	 * @param onClickListener
	 */
	public void initTitle(int titleLeftIV_srcID,int titleCenterTV_srcID,
			int titleRightIV_srcID, View.OnClickListener onClickListener){
		/**标题*/
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		ImageView v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
		
		// The left icon keeps the layout's image; only visibility and the listener change. All
		// three views share one listener, which must tell them apart by view id.
		if(titleLeftIV_srcID>0){
			v_title_left_IV.setVisibility(View.VISIBLE);
			v_title_left_IV.setOnClickListener(onClickListener);
		}else{
			v_title_left_IV.setVisibility(View.GONE);
		}
		if(titleCenterTV_srcID>0){
			v_title_center_TV.setVisibility(View.VISIBLE);
			v_title_center_TV.setText(getString(titleCenterTV_srcID));
			v_title_center_TV.setOnClickListener(onClickListener);
		}else{
			v_title_center_TV.setVisibility(View.GONE);
		}
		if(titleRightIV_srcID>0){
			v_title_right_IV.setVisibility(View.VISIBLE);
			v_title_right_IV.setImageResource(titleRightIV_srcID);
			v_title_right_IV.setOnClickListener(onClickListener);
		}else{
			v_title_right_IV.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 初始化标题
	 * @param titleLeftIV_srcID
	 * @param titleCenterTV_srcID
	 * @param titleRightTV_srcID
	 * @param onClickListener
	 */
	public void initTitle_1(int titleLeftIV_srcID,int titleCenterTV_srcID,
			int titleRightTV_srcID, View.OnClickListener onClickListener){
		/**标题*/
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		TextView v_title_right_TV = (TextView) findViewById(R.id.v_title_right_TV);
		
		if(titleLeftIV_srcID>0){
			v_title_left_IV.setVisibility(View.VISIBLE);
			v_title_left_IV.setOnClickListener(onClickListener);
		}else{
			v_title_left_IV.setVisibility(View.GONE);
		}
		if(titleCenterTV_srcID>0){
			v_title_center_TV.setVisibility(View.VISIBLE);
			v_title_center_TV.setText(getString(titleCenterTV_srcID));
			v_title_center_TV.setOnClickListener(onClickListener);
		}else{
			v_title_center_TV.setVisibility(View.GONE);
		}
		if(titleRightTV_srcID>0){
			v_title_right_TV.setVisibility(View.VISIBLE);
			// Unlike initTitle, the right side is a TextView given the string resource as its
			// text.
			v_title_right_TV.setText(titleRightTV_srcID);
			v_title_right_TV.setOnClickListener(onClickListener);
		}else{
			v_title_right_TV.setVisibility(View.GONE);
		}
		
	}
	protected void initFLTitleView(int titleLeftIV_srcID,String title_text,int titleRightTV_srcID, View.OnClickListener onClickListener){
		/**标题*/
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		ImageView v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
		
		// Here the left image is replaced with the given drawable.
		if(titleLeftIV_srcID>0){
			v_title_left_IV.setVisibility(View.VISIBLE);
			v_title_left_IV.setImageResource(titleLeftIV_srcID);
			v_title_left_IV.setOnClickListener(onClickListener);
		}else{
			v_title_left_IV.setVisibility(View.GONE);
		}
		
		// A non-empty title is set without forcing the view visible, and the centre view gets no
		// listener in this variant.
		if(!TextUtils.isEmpty(title_text)){
			v_title_center_TV.setText(title_text);
		}else{
			v_title_center_TV.setVisibility(View.GONE);
		}
		
		// The right icon's image is not changed; only visibility and the listener are.
		if(titleRightTV_srcID>0){
			v_title_right_IV.setVisibility(View.VISIBLE);
			v_title_right_IV.setOnClickListener(onClickListener);
		}else{
			v_title_right_IV.setVisibility(View.GONE);
		}
	}
	
   /**微信，微博第三方登陆授权*/
	public void authorize(Platform plat,PlatformActionListener listener) {
        // A null platform does nothing and the listener is never attached.
        if(plat != null) {
        	plat.setPlatformActionListener(listener);
        	// 设定只使用SSO进行授权否（若不加，会在微博客户端未安装的时候，转成网页授权）
        	plat.SSOSetting(false);
        	// 授权并获取用户信息
        	plat.showUser(null);
        }
	}
	/**
	 * 显示对话框(共有按钮模式)
	 * @param yesTextId
	 * @param msgTextId
	 * @param listener
	 */
	public void showYesNoDialog(int yesTextId, int msgTextId,DialogInterface.OnClickListener listener) {
		// The no button falls back to the str_cancel label.
		showYesNoDialog(yesTextId, R.string.str_cancel, msgTextId, listener);
	}
	/**
	 * 显示对话框(分别按钮模式)
	 * @param yesTextId
	 * @param noTextId
	 * @param msgTextId
	 * @param listener
	 */
	public void showYesNoDialog(int yesTextId, int noTextId, int msgTextId,DialogInterface.OnClickListener listener) {
		initBaseUIFactory();
		
		// A zero no-button or message id becomes null; yesTextId is always looked up, so it must
		// be a real string resource.
		Dialog dialog = mBaseUIFactory.createYesNoDialog(
				getDialogContext(), getString(yesTextId),
				noTextId == 0 ? null : getString(noTextId),
				msgTextId == 0 ? null : getString(msgTextId), 0, null, listener);
		
		dialog.show();
	}
	
	protected void initBaseUIFactory() {
		// Built once. The configured class needs a constructor taking a Context; if it is absent
		// or throws, the simple factory is used.
		if (mBaseUIFactory == null) {
			Class<? extends BaseUIFactory> factoryClass = BaseUIProvider
					.getBaseUIFactoryClass();
			if (factoryClass == null) {
				mBaseUIFactory = new SimpleBaseUIFactory(this);
			} else {
				// 通过反射创建配置的工厂，失败时退回默认实现
				try {
					Constructor<? extends BaseUIFactory> constructor = factoryClass
							.getDeclaredConstructor(Context.class);
					mBaseUIFactory = constructor.newInstance(this);
				} catch (Exception e) {
					e.printStackTrace();
					mBaseUIFactory = new SimpleBaseUIFactory(this);
				}
			}
		}
	}
	/**
	 * Subclasses can override to give dialogs another context.
	 */
	protected Context getDialogContext() {
		return this;
	}
	/** 
     * 获取当前Activity的名称 
     */  
    private String getCurrentActivityName(Context context){   
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);   
        // The name is taken from the given context, not from the top of the running task.
        return context.getClass().getName();   
    }
	
	/**
	 * 提示文字大小设置（当前不做处理）
	 * @param hintTextSize
	 * @param et
	 */
	public void setHintTextSize(int hintTextSize,TextView... et) {
	}

	/***************************基础数据处理***************************/
	/**webviewsetting*/
	public void webviewSetting(WebView wb){
		WebSettings ws = wb.getSettings();
		// JavaScript on, file access and app cache off, pinch zoom allowed with no on-screen zoom
		// controls.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setLoadWithOverviewMode(true);
	 	ws.setDefaultTextEncodingName("utf-8");
		ws.setAppCacheEnabled(false);
		ws.setAllowFileAccess(false);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(false);
		ws.setJavaScriptEnabled(true);
		// 让JavaScript自动打开窗口，默认为false
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
	}
	/**
	 * 将秒级时间戳转换为"今天"、"昨天"、"前天"或日期文字
	 * @return
	 */
	public String parseTimeYMD(long timeL){
		String currenTime= "";
		Date currentTime= new Date();
		SimpleDateFormat formatter   =   new   SimpleDateFormat ("yyyy-MM-dd");
		String dateString=formatter.format(currentTime)+" 23:59:59";
		
		// End of today (23:59:59 local) in seconds; timeL must also be seconds. With end E: E−3600
		// gives "今天", E−90000 falls in [86400, 172800) and gives "昨天", a gap of 259200 or more
		// gives a MM-dd-yyyy date. Future times give negative gaps and show as "今天".
		long dataTimeS = Long.parseLong(getTime(dateString));
		long datimeC = dataTimeS - timeL;
		
		if( datimeC< 86400){
			currenTime = "今天";
		}else if( datimeC< (86400*2)&&datimeC >= (86400)){
			currenTime = "昨天";
		}else if(datimeC< (86400*3)&&datimeC >= (86400*2)){
			currenTime = "前天";
		}else if(datimeC >= (86400*3)){
			// The StringBuilder only turns timeL into its decimal string for getStrTime.
			currenTime = getStrTime(new StringBuilder(timeL+"").toString());
		}
		
		return currenTime;
		
	}
	private String getStrTime(String cc_time) {
		String re_StrTime = null;  
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");        
		// 例如：cc_time=1291778220  
		long lcc_time = Long.valueOf(cc_time);  
		// Seconds are scaled to milliseconds for Date.
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));  
		return re_StrTime;
	}
	private String getTime(String user_time) { 
		String re_time = null;   
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		Date d; 
		try {   
			d = sdf.parse(user_time);   
			long l = d.getTime();   
			re_time = String.valueOf(l); 
			// Keeping the first ten digits turns a 13-digit millisecond value into seconds, e.g.
			// "1700000000000" becomes "1700000000".
			re_time = re_time.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace(); 
		} 
		return re_time; 
	}
}
