/*
 * Shows a course video detail page in a WebView inside a fragment. newInstance puts the
 * JYFS_ExercisesDetailItemBean into the arguments, and onCreate reads it back. onCreateView
 * inflates the layout, and onActivityCreated finds the WebView and its loading cover. loadWebView
 * hands the bean's url, with the saved font size, and a jsHandler bridge to the base class. The
 * page calls jsHandler off the UI thread, so view work goes through the main-looper mHandler or
 * WebView.post, and the login state computed in loadWebView decides what app_login and app_isGuest
 * send back.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.WebViewBaseFragment;
import com.ralrinex.msx.tab_set.bean.JYFS_ExercisesDetailItemBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

/**
 * 课程学习 视频详情
 */
@SuppressLint("Instantiatable")
public class SyncBookLearningActivity extends WebViewBaseFragment implements View.OnClickListener {
	private WebView video_details;// 通过这个视屏播放
	/**
	 * Flips after each successful response in responseStr, so it decides which toast and icon the
	 * next success uses.
	 */
	private boolean collection_boolean = true;// true表示是收藏，反之就是取消收藏
	private View mWebView_bg;
	/**
	 * Set only in onCreate from the arguments; loadWebView reads its url, so the fragment must be
	 * built through newInstance or given the same argument key.
	 */
	private JYFS_ExercisesDetailItemBean daDetail;// 练习详情
	/**
	 * Bound to the main looper so the loading cover can be hidden from the JavaScript bridge
	 * thread; any message code other than MSG_ACTION_HIDE_LOADING_BG is ignored.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ACTION_HIDE_LOADING_BG:
				mWebView_bg.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

	};
	private static final int MSG_ACTION_HIDE_LOADING_BG = 1009;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			daDetail = (JYFS_ExercisesDetailItemBean) bundle.getSerializable("JYFS_ExercisesDetailItemBean");
		}
	}

	@Override
	protected void pageFinished() {
		// app_hideLoading sends the same message; hiding an already hidden cover changes nothing,
		// so whichever arrives first takes effect.
		mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING_BG);
	}

	// 创建实例，参数JYFS_ExercisesDetailItemBean通过arguments传入
	public static SyncBookLearningActivity newInstance(JYFS_ExercisesDetailItemBean eeTopicListBean) {
		SyncBookLearningActivity newFragment = new SyncBookLearningActivity();
		Bundle bundle = new Bundle();
		bundle.putSerializable("JYFS_ExercisesDetailItemBean", eeTopicListBean);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_sync_booklearnin, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the layout from onCreateView, so the lookups in initView succeed here;
		// mWebView_bg stays null until this runs.
		initView(getView());
	}

	// 初始化
	private void initView(View v) {
		mWebView_bg = v.findViewById(R.id.v_sync_webview_bg);
		video_details = (WebView) v.findViewById(R.id.v_sync_video_details);
	}

	/**
	 * 加载网页
	 */
	protected void loadWebView(String params) {
		// Any stored login state other than 0, compared as text, counts as logged in; app_login
		// and app_isGuest read this value, which stays false until the first call.
		mIsLogin = !(String.valueOf(AppMsgSharedpreferences.getInstance().getLoginState(0))).equals("0");

		// Read again on each call, so a size changed in settings applies the next time this runs.
		int textSize = UtilSharedpreferences.getIntSetting(getActivity().getApplicationContext(),
				"set_text_size");
		// The first load builds the URL. Later calls only update the text size. Example: url
		// "a?id=5", textSize 18 and params "" give "a?id=5&fontSize=18".
		if (!mIsFinished) {
			setWebView(video_details, daDetail.url + "&fontSize=" + textSize + params, new jsHandler());
		} else {
			setWebViewTextSize(textSize);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	/**
	 * 收藏返回
	 */
	public void responseStr(int code, String result) {

		// Only code 0 is handled; any other code leaves collection_boolean and the icon untouched.
		switch (code) {
		case 0:
			try {
				// A malformed body throws JsonSyntaxException, which is printed and leaves the
				// state as it was.
				BaseBean listBean = gson.fromJson(result, BaseBean.class);
				if (listBean != null) {
					// Example: starting from true, the first success shows collection_ok and sets
					// false, and the next success shows collection_on and sets true again.
					if (collection_boolean) {// 收藏

						collection_boolean = false;
						Toast.makeText(getActivity(), R.string.collection_ok, Toast.LENGTH_SHORT).show();
						setBackgroundResource(R.drawable.video_details_22);
					} else {
						collection_boolean = true;
						Toast.makeText(getActivity(), R.string.collection_on, Toast.LENGTH_SHORT).show();
						setBackgroundResource(R.drawable.video_details_21);
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	private Gson gson = new Gson();
	private boolean mIsLogin = false;

	private void setBackgroundResource(int videoDetails09) {
	}

	/**
	 * Bridge passed to setWebView; the page invokes its methods on a background thread, so none of
	 * them may touch views directly.
	 */
	class jsHandler extends JsHandlerAbs {
		@Override
		@JavascriptInterface
		public void app_share(String shareUrl, String shareText) {

		}

		@Override
		@JavascriptInterface
		public void app_hideLoading() {
			super.app_hideLoading();
			// Posting to mHandler moves the visibility change onto the main thread.
			mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING_BG);
		}

		@Override
		@JavascriptInterface
		public void app_setTitle(final String str) {

		}

		@Override
		@JavascriptInterface
		public void app_login() {
			// Both branches post because WebView.loadUrl must run on the UI thread; the page
			// receives the user ID when logged in and the text 0 otherwise.
			if (mIsLogin) {
				video_details.post(new Runnable() {
					public void run() {
						video_details.loadUrl(
								"javascript:" + "msxapp.jsLogin(\"" + AppMsgSharedpreferences.getInstance().getUserID() + "\")");
					}
				});
			} else {
				video_details.post(new Runnable() {
					public void run() {
						video_details.loadUrl("javascript:" + "msxapp.jsLogin(\"" + 0 + "\")");
					}
				});
			}
		}

		@Override
		@JavascriptInterface
		public void app_isGuest() {
			// Sends 0 for a logged-in user and 1 for a guest, the inverse of mIsLogin.
			if (mIsLogin) {
				video_details.post(new Runnable() {
					public void run() {
						video_details.loadUrl("javascript:msxapp.app2js_isGuest(\"" + 0 + "\")");
					}
				});
			} else {
				video_details.post(new Runnable() {
					public void run() {
						video_details.loadUrl("javascript:msxapp.app2js_isGuest(\"" + 1 + "\")");
					}
				});
			}
		}

		@Override
		@JavascriptInterface
		public void app_exerciseResult(String an) {

		}

		@Override
		@JavascriptInterface
		public void app_errorBookUpdateList() {

		}

		@Override
		public void app_play_audio(String audioURL) {

		}

		@Override
		public void app_pause_audio(String audioURL) {

		}

		@Override
		public void app_continue_audio(String audioURL) {

		}

		@Override
		public void app_forward_audio(String audioURL, String forwardTime) {

		}


	}
}
