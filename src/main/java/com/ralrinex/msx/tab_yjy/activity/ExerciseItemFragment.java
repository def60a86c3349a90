/*
 * Shows one exercise page in a WebView and links it to the page's JavaScript in both directions.
 * The page calls the @JavascriptInterface methods through the "msxapp_android" bridge. Finished
 * answers are kept in exerciseId/myAnswer and passed to PageListener, while audio, loading and
 * stem calls go to PlayerListener. Native code talks back by posting
 * "javascript:msxapp.app2js_..." URLs onto the WebView. These restore the answer after each page
 * load, reset audio when the page is swiped away, and set the font size. The order is onCreate
 * (reads arguments), then onCreateView (inflates rootView), then onActivityCreated (builds
 * mWebView), so mWebView is null until the last step.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.NetUtil;

@SuppressLint("NewApi")
public class ExerciseItemFragment extends BaseBooknetFragment {
	private static final String TAG = "ExesPage";

	private View rootView;
	String url;
	 private String myAnswer;
	private  String exerciseId;
	private int position;
	/**
	 * url, re_url and urlStr all start as the same "url" argument; only urlStr is later swapped
	 * for the error page, and re_url keeps the original for the "app_reload" links.
	 */
	String re_url;
	String urlStr;
	private String itemAudioIds;
	public WebView mWebView;
	public String html;
	private boolean isReCreate = false;

	private PageListener mJSListener;
	
	/**
	 * Without arguments urlStr stays null, so initWebView returns early and mWebView is never set.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			re_url = bundle.getString("url");
			urlStr = bundle.getString("url");
			url = bundle.getString("url");
			itemAudioIds = bundle.getString("itemAudioIds");
			position = bundle.getInt("position");
		}
	}

	/**
	 * The values go through setArguments rather than fields so that onCreate can read them back
	 * from the fragment's arguments.
	 */
	public static ExerciseItemFragment newInstance(String url, String itemAudioIds, int position) {
		ExerciseItemFragment newFragment = new ExerciseItemFragment();

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("itemAudioIds", itemAudioIds);
		bundle.putInt("position", position);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	

	public void setOnJSListener(PageListener mJSListener) {
		this.mJSListener = mJSListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.page_exes, container, false);
		return rootView;
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		// A null or empty URL skips all WebView setup, leaving mWebView null; the setters that
		// check for null then do nothing.
		if(urlStr==null||urlStr.length()==0){
			return;
		}
		// Connectivity is checked once, when the view is built; when offline the bundled error
		// page is loaded instead.
		if (NetUtil.isNetworkConnected(getActivity())) {
			urlStr =  url ;
		} else {
			urlStr = "file:///android_asset/get-error.html";
		}

		mWebView = (WebView) rootView.findViewById(R.id.wv_exes);

		mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		WebSettings settings = mWebView.getSettings();
		// 启用js
		settings.setJavaScriptEnabled(true);
		// 禁用缩放
		settings.setSupportZoom(false);

		// The mixed content setting exists only from Lollipop on; compatibility mode lets an https
		// page load some http subresources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// Exposes every @JavascriptInterface method of this fragment to page scripts; these calls
		// arrive on the WebView's bridge thread, not the main thread.
		mWebView.addJavascriptInterface(this, "msxapp_android");
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					String pnotfound = "404";
					// Any page title containing "404", such as "404 Not Found", replaces the page
					// with the bundled error page.
					if (title.contains(pnotfound)) {
						view.stopLoading();
						view.loadUrl("file:///android_asset/get-error.html");
					}
				}
			});

			loadUrl(urlStr);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initWebView();
	}

	/**
	 * The WebViewClient is installed before the first load so that its callbacks cover that load
	 * too.
	 */
	private void loadUrl(String urlStr) {

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri u = Uri.parse(url);
				// While online, any link whose text contains "app_reload" loads the original
				// exercise URL instead of itself. Every other link loads inside this same WebView,
				// and returning true stops the WebView from handling it a second time.
				if(NetUtil.isNetworkConnected(getActivity()) && u.toString().contains("app_reload")){
					view.loadUrl(re_url);
				}else{
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Re-sends the last answer after every page load, including reloads. Nothing is
				// sent until app_exerciseItemDone has stored both an id and an answer.
				setAnswer(exerciseId, myAnswer);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.loadUrl("file:///android_asset/get-error.html");
			};

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
				// Only main-frame failures are passed to the older callback, so a failed image or
				// script does not replace the whole page with the error page.
				if (req.isForMainFrame()) {
					onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
				}
			}
		});

		mWebView.loadUrl(urlStr);
	}

	/**
	 * 实现js回调通知客户端的 回调方法 完成一道题目
	 */
	@JavascriptInterface
	public void app_exerciseItemDone(final String id, String result, String errorPoint,String myAnswer) {

		// Stores the id and answer so onPageFinished can restore them. The listener gets result
		// and errorPoint in the slots its interface names itemType and stemBigItemId.
		Log.i(TAG, "js通知客户端 完成了某道题目 id 是：" + id + " 结果是：" + result+ "知识点名称:" + errorPoint+"我的答案："+myAnswer);
		exerciseId  = id;
		this.myAnswer = myAnswer;
		if(mJSListener!=null){
			mJSListener.onExesDone(this,position, id, result, errorPoint, myAnswer);
		}
	}
	
	/**
	 * 实现js回调通知客户端的 回调方法 显示等待动画
	 */
	@JavascriptInterface
	public void app_showLoading() {
		
		// This method and the audio and stem bridge methods below only forward to mPlayerListener
		// when it is set; the listener is called on the bridge thread.
		if(mPlayerListener!=null){
			mPlayerListener.app_showLoading();
		}
	}
	/**
	 * 实现js回调通知客户端的 回调方法 隐藏等待动画
	 */
	@JavascriptInterface
	public void app_hideLoading() {
		if(mPlayerListener!=null){
			mPlayerListener.app_hideLoading();
		}
	}
	/**
	 * 实现js回调通知客户端的 回调方法 播放音频
	 */
	@JavascriptInterface
	public void app_play_audio(final String id) {
		if(mPlayerListener!=null){
			mPlayerListener.app_play_audio(id);
		}
	}
	
	/**
	 * 实现js回调通知客户端的 回调方法 暂停音频
	 */
	@JavascriptInterface
	public void app_pause_audio(final String id) {
		if(mPlayerListener!=null){
			mPlayerListener.app_pause_audio(id);
		}
	}
	
	/**
	 * 实现js回调通知客户端的 回调方法 继续音频
	 */
	@JavascriptInterface
	public void app_continue_audio(final String id) {
		if(mPlayerListener!=null){
			mPlayerListener.app_continue_audio(id);
		}
	}
	
	/**
	 * 实现js回调通知客户端的 回调方法 快进音频
	 */
	@JavascriptInterface
	public void app_forward_audio(final String id,final String second) {
		if(mPlayerListener!=null){
			mPlayerListener.app_forward_audio(id,second);
		}
	}

	
	/**
	 * 查看题干
	 */
	@JavascriptInterface
	public void app_show_stem(final String body, String bigitemId, String smallitemId) {
		if(mPlayerListener!=null){
			mPlayerListener.app_show_stem(body, bigitemId, smallitemId);
		}
	}
	
	 /**
	  * Set through setOnPlayerListener; while null, every player and loading call from the page is
	  * dropped.
	  */
	 private ExerciseItemFragment.PlayerListener mPlayerListener ;
	    
	    /**
	     * 设置播放监听
	     * @param mPlayerListener
	     */
	    public void setOnPlayerListener(PlayerListener mPlayerListener) {
			this.mPlayerListener = mPlayerListener;
		}
	//播放监听接口
	public interface PlayerListener {
		void app_forward_audio(String id, String second);
		void app_continue_audio(String id);
		void app_pause_audio(String id);
		void app_play_audio(String source);
		void app_show_stem(String body,String bigitemId,String smallitemId);
		void app_hideLoading();
		void app_showLoading();
	}

	public void setAnswer(final String exerciseId ,final String myAnswer) {
		if(!TextUtils.isEmpty(exerciseId)&&!TextUtils.isEmpty(myAnswer)){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:msxapp.app2js_setAnswer("+exerciseId+","+toJsString(myAnswer)+")");
					
				}
			});
		}
		
	}
	/**
	 * Wraps the value in double quotes and escapes characters that could end the literal or the
	 * script. These are control characters, both quote marks, the backslash, %, < and >, and
	 * U+2028/U+2029, which are line terminators inside JavaScript strings. The starting capacity
	 * is only the unescaped length plus the two quotes.
	 */
	private static String toJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('"');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '%' || c == '<' || c == '>'
					|| c == (char) 0x2028 || c == (char) 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('"');
		return sb.toString();
	}

	/**
	 * Despite the name, the runnable runs on the main looper only after a 3000 ms delay, and each
	 * call creates a new Handler.
	 */
	protected void runOnUiThread(Runnable runnable) {
		Handler _Handler = new Handler(Looper.getMainLooper());
		_Handler.postDelayed(runnable, 3000);
	}

	@Override
	public Object getResData() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// removeAllViews runs before destroy so the WebView lets go of its child views before its
		// resources are released.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	/**
	 * 拖动viewPage_SPC Fragment的时候 isVisibleToUser会变成false 否则是true
	 * 
	 * 如果此方法是当前页面则 isVisibleToUser为true 否则为false 如果是当前页面 一般是第一次加载
	 * 所以当前fragment为false的时候 就是上一个fragment或下个fragment
	 * 
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {// 当前页面是true
			if (mWebView != null) {
				if (!TextUtils.isEmpty(itemAudioIds)) {
					// 设置当前页面正在播放的音频状态为"播放" 让其停止播放
					setHintAudio(itemAudioIds);
				}
			}
		}
	}

	public void setHintAudio(String itemAudioIds) {
		// split takes a regex, so the pipe is escaped. For example, "a1|a2" sends state 1 with
		// progress 0 for a1 and then for a2.
		String[] tempAudioIdS = itemAudioIds.split("\\|");
		for (String audioId : tempAudioIdS) {
			setAudioPlayState(mWebView, audioId, 1,0);
		}
	}

	/**
	 * The null check looks at mWebView, but the script is posted to the webView argument. str is
	 * inserted unquoted, so ids "7", 1, 0 give msxapp.app2js_set_state(7,1,0).
	 */
	public void setAudioPlayState(final WebView webView, final String str, final int state, final int speedOfProgress) {
		if (mWebView != null) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:msxapp.app2js_set_state(" + str + "," + state + ","+speedOfProgress+")");
				}
			});
		}
	}
	
	/**
	 * The size goes into the script as a plain number; nothing happens before the WebView exists.
	 */
	public void setWebViewTextSize(final int size)
	{
		if(mWebView != null){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:msxapp.app2js_setFontSize("+size+")");
				}
			});
			
			
		}
	}
	
	
	/**
	 * Called from the bridge thread each time the page reports a finished question.
	 */
	public interface PageListener {
		/*
		 * 完成一道题回调通知
		 */
		void onExesDone(ExerciseItemFragment fragment,int position,String itemId, String itemType,
				String stemBigItemId, String answer);
	}

}
