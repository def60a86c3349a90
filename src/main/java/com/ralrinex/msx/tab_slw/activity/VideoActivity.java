/*
 * Shows a video for one resource. It posts the resource id, parses the JSON reply into a
 * VideoNodeBean, then plays the returned URL either in a native VideoView with its own seek bar
 * and play button, or in a WebView that can go full screen. videoUrlType stays -1 until a reply is
 * parsed, so the lifecycle switches do nothing before then. The activity is itself the Runnable
 * that refreshes the seek bar every second. mRunnable hides the control bar after five seconds,
 * and isPost records that such a hide is already scheduled.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.peldevo.msx.R;
import com.umeng.analytics.MobclickAgent;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.bean.VideoNodeBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;

import java.util.HashMap;

/**
 * Listens to its own views, the media player and the request helper, so every callback reads and
 * writes the fields below.
 */
public class VideoActivity extends ResBaseActivity implements SeekBar.OnSeekBarChangeListener, Runnable, View.OnClickListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, View.OnTouchListener, CommonNoticeView.ClickReloadListener,NoHttpRequest.NetworkErrorListener,NoHttpRequest.HttpResultWithTag{

	private VideoNodeBean nodebean;
	private VideoView mVideoView;
	private SeekBar mSeekBar;
	private ImageView mBtnPlay;
	private View mViewLoad;
	private LinearLayout mLayoutsb;
	private String mVideoPath;

	private FrameLayout frameLayout_videoView;// 视频播放
	private FrameLayout frameLayout_webView;// 网页嵌套
	private WebView mVideoWebView;
	/**
	 * Holds -1 until a reply sets 1 (VideoView) or 2 (WebView); onResume, onPause and onDestroy
	 * branch on this value.
	 */
	private int videoUrlType = -1;
	
	/**
	 * Set only when the WebView pause call succeeds, so onResume resumes the page only after a
	 * real pause.
	 */
	private boolean isOnPause;
	private View booknet_webview_pb;
	private CommonNoticeView networkError;

	NoHttpRequest noHttpRequest ;
	/**
	 * The request helper is built in the constructor so it already exists when onCreate attaches
	 * the network error listener to it.
	 */
	public VideoActivity(){
		noHttpRequest = new NoHttpRequest();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booknet_activity_video_resnode);
		noHttpRequest.setNetworkErrorListener(this);
		initView();
		// The request is sent after initView because every response path touches views found
		// there.
		requsetVideoSource();
	}

	private void initView() {
		mVideoView = (VideoView) findViewById(R.id.booknet_vv);
		mSeekBar = (SeekBar) findViewById(R.id.booknet_sb);
		mBtnPlay = (ImageView) findViewById(R.id.booknet_btnPlay);
		mViewLoad = findViewById(R.id.booknet_pb);
		mLayoutsb = (LinearLayout) findViewById(R.id.booknet_layoutsb);
		frameLayout_videoView = (FrameLayout) findViewById(R.id.booknet_frameLayout);
		frameLayout_webView = (FrameLayout) findViewById(R.id.video_view);

		mVideoWebView = (WebView) findViewById(R.id.wv);
		booknet_webview_pb = findViewById(R.id.booknet_webview_pb);
		WebSettings ws = mVideoWebView.getSettings();
		// support zoom
		ws.setBuiltInZoomControls(true);
		ws.setLoadWithOverviewMode(true);
		ws.setJavaScriptEnabled(true);
		// setMixedContentMode only exists from API 21, so older devices keep the WebView default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// 优先使用缓存
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		myWebChromeClient = new MyWebChromeClient();
		mVideoWebView.setWebChromeClient(myWebChromeClient);
		mVideoWebView.setWebViewClient(new myWebViewClient());
		networkError = (CommonNoticeView)findViewById(R.id.network_error);
		networkError.setType(CommonNoticeView.Type.NONET);
		networkError.setmClickReloadListener(this);
	}

	/**
	 * Hides the page spinner once loading finishes; loads that never finish leave it showing.
	 */
	public class myWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			booknet_webview_pb.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the mode that was started is torn down; while the type is -1 neither branch runs.
		switch (videoUrlType) {
		case VIDEOURLTYPE_VIDEOVIEW:// videoViews播放
			mVideoView.stopPlayback();
			mSeekBar.removeCallbacks(this);
			Log.e("video", "Ondestory");
			break;

		case VIDEOURLTYPE_WEBVIEW:// webview播放

			mVideoWebView.stopLoading();
			mVideoWebView.destroy();
			mVideoWebView = null;

			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		switch (videoUrlType) {
		case VIDEOURLTYPE_VIDEOVIEW:// videoViews播放
			MobclickAgent.onPageStart("VideoActivity");
			MobclickAgent.onResume(this);
			break;
		case VIDEOURLTYPE_WEBVIEW:// webwiew播放
			if (isOnPause) {
				try {
					// WebView.onResume is called through reflection, and any failure is only
					// printed.
					mVideoWebView.getClass().getMethod("onResume")
							.invoke(mVideoWebView, (Object[]) null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		switch (videoUrlType) {
		case VIDEOURLTYPE_VIDEOVIEW:// videoView播放
			mVideoView.pause();
			mBtnPlay.setImageResource(R.drawable.player_btn_play);
			mSeekBar.removeCallbacks(this);
			MobclickAgent.onPageEnd("VideoActivity");
			MobclickAgent.onPause(this);
			break;
		case VIDEOURLTYPE_WEBVIEW:// webview播放
			// If the reflective pause throws, the flag is cleared and the page is reloaded instead
			// of paused.
			try {
				isOnPause = true;
				mVideoWebView.getClass().getMethod("onPause")
						.invoke(mVideoWebView, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("flag", "========");
				isOnPause = false;
				mVideoWebView.reload();
			}
			break;
		}
	}

	private void requsetVideoSource() {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("resId", jumpInfo.resId + "");
		// Sends tag 1 with a progress dialog, and this activity receives the result; network
		// failures arrive in responseNetworkError through the listener set in onCreate.
		noHttpRequest.postFileOrStringRequest(1, "https://api.videosource.example/booknet/api/get-video-node", hashMap, HttpProgressDialog.createDialog(this), this);
	}

	@Override
	public void responseSuccess(int requestTag, String responseStr) {
		obtainVideoSource(responseStr);
	}

	@Override
	public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
		ToastUtil.showToast(this, errorBean.errorMsg);
	}

	@Override
	public void reloadRequest() {
		// Hides the no-network notice and sends the same request again.
		networkError.setVisibility(View.GONE);
		requsetVideoSource();
	}
	@Override
	public void responseNetworkError(int requestTag) {
		networkError.setVisibility(View.VISIBLE);
	}

	private void obtainVideoSource(String response) {
		// A reply that parses to null is ignored silently, while a reply with no videoNode shows
		// the no-URL dialog.
		nodebean = gson.fromJson(response, VideoNodeBean.class);
		if (nodebean == null) {
			return;
		}
		if (nodebean.videoNode == null) {
			fail();
			return;
		}
		mVideoPath = nodebean.videoNode.videoUrl;
		videoUrlType = nodebean.videoNode.videoUrlType;
		// Plays only when the URL passes UtilMethod.isNull and the type is set; a type other than
		// 1 or 2 matches no case, so nothing is shown.
		if (nodebean != null && !UtilMethod.isNull(mVideoPath) && videoUrlType != -1) {
			switch (videoUrlType) {
			case VIDEOURLTYPE_VIDEOVIEW:
				playVideo(VIDEOURLTYPE_VIDEOVIEW);
				break;
			case VIDEOURLTYPE_WEBVIEW:
				playVideo(VIDEOURLTYPE_WEBVIEW);
				break;

			}
		}
	}

	private void fail() {
		ToastDialog.getInstance(this).show(R.string.str_no_url);
	}

	private WebChromeClient.CustomViewCallback myCustomViewCallback;
	private View myCustomView;
	private MyWebChromeClient myWebChromeClient;
	private final int VIDEOURLTYPE_VIDEOVIEW = 1;
	private final int VIDEOURLTYPE_WEBVIEW = 2;
	private boolean isPost = false;
	private final int VIDEO_ID_CODE = 1;

	/**
	 * True while a full-screen view from the WebView is attached, which is how the back key
	 * decides what to do.
	 */
	public boolean inCustomView() {
		return (myCustomView != null);
	}

	public void hideCustomView() {
		myWebChromeClient.onHideCustomView();
	}

	/**
	 * @param type
	 *            1是videoView，2是webView
	 */
	private void playVideo(int type) {
		// The VideoView branch shows the control bar and wires listeners before start; the WebView
		// branch hides the native player and leaves the full-screen frame for onShowCustomView to
		// show.
		switch (type) {
		case VIDEOURLTYPE_VIDEOVIEW:// videoView处理
			mLayoutsb.setVisibility(View.VISIBLE);
			frameLayout_videoView.setVisibility(View.VISIBLE);
			mVideoWebView.setVisibility(View.GONE);
			frameLayout_webView.setVisibility(View.GONE);
			initListener();
			
			mVideoView.setVideoPath(mVideoPath);
			mVideoView.start();

			break;
		case VIDEOURLTYPE_WEBVIEW:// webview处理
			mLayoutsb.setVisibility(View.GONE);
			frameLayout_videoView.setVisibility(View.GONE);
			mVideoWebView.setVisibility(View.VISIBLE);
			mVideoWebView.loadUrl(mVideoPath);
			break;
		}
	}

	/**
	 * Hides the control bar and clears isPost so the next run() may schedule another hide.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mLayoutsb.setVisibility(View.GONE);
			isPost = false;
		}
	};

	private void initListener() {
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnTouchListener(this);
		mVideoView.setOnErrorListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
		// Starts the one-second refresh loop in run().
		mSeekBar.postDelayed(this, 1000);
		mBtnPlay.setOnClickListener(this);
		mBtnPlay.setImageResource(R.drawable.player_btn_pause);
		findViewById(R.id.booknet_ivDel).setOnClickListener(this);
	}

	// SeekBar
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek. The bar's max is the duration in milliseconds, so with a 120000 ms
		// video, dragging to the middle calls seekTo(60000).
		if (fromUser) {
			mVideoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the refresh loop and the auto-hide while dragging, so timed updates do not move
		// the thumb and the bar stays visible.
		mSeekBar.removeCallbacks(this);
		mLayoutsb.removeCallbacks(mRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Restarts the refresh and schedules a hide five seconds after release.
		mSeekBar.postDelayed(this, 1000);
		mLayoutsb.postDelayed(mRunnable, 5000);
		isPost = true;
	}

	@Override
	public void run() {
		// Resets max and progress on each tick, so both stay in milliseconds even if the duration
		// was unknown at first.
		mSeekBar.setMax(mVideoView.getDuration());
		mSeekBar.setProgress(mVideoView.getCurrentPosition());
		// A hide is scheduled at most once per visible, playing period; isPost blocks duplicates
		// until mRunnable clears it.
		if (!isPost && mVideoView.isPlaying()
				&& mLayoutsb.getVisibility() == View.VISIBLE) {
			mLayoutsb.postDelayed(mRunnable, 5000);
			isPost = true;
		}
		mSeekBar.postDelayed(this, 1000);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// Each touch-down toggles the control bar; returning false lets the VideoView still
		// receive the event.
		if (v == mVideoView) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 点击同一个位置，让他隐藏，
				if (mLayoutsb.getVisibility() == View.GONE) {
					mLayoutsb.setVisibility(View.VISIBLE);
				} else if (mLayoutsb.getVisibility() == View.VISIBLE) {
					mLayoutsb.setVisibility(View.GONE);
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Toggles play and pause; resuming restarts the refresh after 500 ms. Either way the
		// five-second hide timer restarts from now.
		if (id == R.id.booknet_btnPlay) {
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				mSeekBar.removeCallbacks(this);
				mBtnPlay.setImageResource(R.drawable.player_btn_play);
			} else {
				mVideoView.start();
				mSeekBar.postDelayed(this, 500);
				mBtnPlay.setImageResource(R.drawable.player_btn_pause);
			}
			mLayoutsb.removeCallbacks(mRunnable);
			mLayoutsb.postDelayed(mRunnable, 5000);
			isPost = true;
		} else if (id == R.id.booknet_ivDel) {
			onBackList(this);
		}
	}

	// 播放完毕
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Stops the refresh, fills the bar, then closes the activity.
		mSeekBar.removeCallbacks(this);
		mSeekBar.setProgress(mSeekBar.getMax());
		mBtnPlay.setImageResource(R.drawable.player_btn_play);
		finish();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mViewLoad.setVisibility(View.GONE);
		// Runs one refresh at once now that the duration is known, and hides the loading view.
		mSeekBar.post(this);
	}

	// 错误
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mViewLoad.setVisibility(View.GONE);
		mSeekBar.removeCallbacks(this);
		// Returning false leaves the error unhandled, so VideoView's default error handling still
		// runs after the refresh loop stops.
		return false;
	}

	// 监听:做全屏处理
	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// The switch to landscape and the hiding of the page happen before the check, so a
			// rejected second view still leaves the page hidden.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mVideoWebView.setVisibility(View.GONE);
			// if a view already exists then immediately terminate the new one
			if (myCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			frameLayout_webView.addView(view);
			myCustomView = view;
			myCustomViewCallback = callback;
			frameLayout_webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {

			// Runs only in full screen: restores portrait, detaches the custom view, tells the
			// WebView it was hidden and shows the page again.
			if (myCustomView != null) {// 全屏播放状态

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				myCustomView.setVisibility(View.GONE);
				frameLayout_webView.removeView(myCustomView);
				myCustomView = null;
				frameLayout_webView.setVisibility(View.GONE);
				myCustomViewCallback.onCustomViewHidden();
				mVideoWebView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key by returning true. Back leaves full screen first and otherwise calls
		// onBackList. Volume keys change the music stream and show the system volume UI.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
			} else {
				onBackList(this);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
		return true;
	}

	/**
	 * Puts the jump info in the intent under the key "SerializableJumpInfo" and starts the
	 * activity from the caller.
	 */
	public static void launch(Activity from, SerializableJumpInfo jumpinfo) {
		Intent intent = new Intent(from, VideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("SerializableJumpInfo", jumpinfo);
		intent.putExtras(bundle);
		from.startActivity(intent);
	}

}
