/*
 * Shows a video's details and lets the user add or remove it from their collection. onCreate reads
 * the "videoID" extra and posts a detail request through Volley; responseListener builds one
 * listener per request, told apart by a request code. The detail response is parsed into
 * videoDetailBean, fills the views and sets iscollect to the collectType the next collect request
 * must send. Play and collect taps do nothing until that bean exists. A successful collect
 * response flips the icon and iscollect and sets two static fields on MyCollectVideoActivity.
 * onResume and onPause report the page to analytics.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.VideoDetailBean;
import com.peldevo.volley.data.ApiParams;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class MyVideoDetailActivity extends Base1Activity implements View.OnClickListener {
	/**
	 * Request codes passed to responseListener so one listener class can tell which request it is
	 * answering.
	 */
	private static final int HTTP_VIDEODETAIL = 1;
	private static final int HTTP_VIDEOCOLLECT = 2;

	private ImageView video_icon_iv;// 播放图片
	private ImageView video_play_iv;// 播放
	private TextView video_play_num;// 播放次数
	private TextView video_long_time;// 时间
	private TextView collection;// 收藏
	private WebView video_details;// 内容
	/**
	 * The collectType sent with the next collect request: "0" while the video is collected, "1"
	 * while it is not; flipped after each successful collect response.
	 */
	private String iscollect;
	private VideoDetailBean videoDetailBean;

	private String videoID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvideodetail_old);
		videoID = getIntent().getStringExtra("videoID");
		initFLTitleView(R.drawable.reg_fanhui, false, 0,
				getResources().getString(R.string.videodetail), 0, this);
		Toast.makeText(this, R.string.reminder, Toast.LENGTH_SHORT).show();

		initUI();
		// The video id from the intent is sent as the "id" form field of the POST.
		executeRequest(new StringRequest(Method.POST,
				addUrlCommonParams("http://api.learning.example/video/detail"),
				responseListener(HTTP_VIDEODETAIL), errorListener()) {

			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("id", videoID);
			}
		}, true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		video_icon_iv = (ImageView) findViewById(R.id.video_icon_iv);
		video_play_iv = (ImageView) findViewById(R.id.video_play_iv);
		video_play_num = (TextView) findViewById(R.id.video_play_num);
		video_long_time = (TextView) findViewById(R.id.video_long_time);
		collection = (TextView) findViewById(R.id.collection);
		video_details = (WebView) findViewById(R.id.video_details);
		video_details.getSettings().setJavaScriptEnabled(true);// 可用JS

		collection.setOnClickListener(this);
		video_play_iv.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageStart("MyVideoDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageEnd("MyVideoDetailActivity");
		MobclickAgent.onPause(this);
	}

	public static void launchActivity(Activity activity, String videoID) {
		Intent intent = new Intent(activity, MyVideoDetailActivity.class);
		intent.putExtra("videoID", videoID);
		activity.startActivity(intent);
	}

	/**
	 * Starts the screen without a "videoID" extra, so onCreate reads null for it.
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, MyVideoDetailActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_play_iv:// 播放

			// videoDetailBean stays null until the detail response arrives, so taps before then
			// are ignored.
			if (videoDetailBean == null) {
				break;
			}
			MobclickAgent.onEvent(this, "VideoPlay");
			VideoPlayActivity.launch(this, videoDetailBean.url);
			break;
		case R.id.collection:// 收藏
			if (videoDetailBean == null) {
				break;
			}
			// Copied into a final local so the anonymous request's getParams can read it.
			final VideoDetailBean collectBean = videoDetailBean;
			executeRequest(new StringRequest(Method.POST,
					addUrlCommonParams("http://api.learning.example/video/collect"),
					responseListener(HTTP_VIDEOCOLLECT), errorListener()) {

				@Override
				protected Map<String, String> getParams() {
					return new ApiParams().with("id",
							collectBean.id + "").with("collectType",
							iscollect);
				}
			}, true);
			break;
		case R.id.left_iv:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The progress dialog is closed before the response is checked, so it also closes
				// when responseIsTrue rejects the response.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case HTTP_VIDEODETAIL:
						videoDetailBean = gson.fromJson(response,
								VideoDetailBean.class);
						if (videoDetailBean != null) {
							MsxApplication.displayImage(video_icon_iv,
									videoDetailBean.pic,
									R.drawable.book_default);
							video_play_num.setText(" " + videoDetailBean.playNum
									+ " " + getString(R.string.e_bofangcishu));
							video_long_time
									.setText(" " + videoDetailBean.longTime);
							// isCollect "1" means already collected: the filled icon is shown and
							// iscollect becomes "0", so the next tap asks to remove it.
							if ("1".equals(videoDetailBean.isCollect)) {
								collection
										.setBackgroundResource(R.drawable.video_details_22);
								iscollect = "0";
							} else {
								collection
										.setBackgroundResource(R.drawable.video_details_09);
								iscollect = "1";
							}
							// The content field is rendered as HTML in UTF-8 with no base URL.
							video_details.loadDataWithBaseURL(null,
									videoDetailBean.content, "text/html",
									"UTF-8", null);
						}
						break;
					case HTTP_VIDEOCOLLECT:
						// The branch follows the value just sent: "1" meant add, so the added
						// toast shows and iscollect becomes "0"; otherwise the removed toast shows
						// and it becomes "1".
						if ("1".equals(iscollect)) {
							Toast.makeText(MyVideoDetailActivity.this,
									R.string.collection_ok, Toast.LENGTH_SHORT)
									.show();
							collection
									.setBackgroundResource(R.drawable.video_details_22);
							iscollect = "0";
						} else {
							Toast.makeText(MyVideoDetailActivity.this,
									R.string.collection_on, Toast.LENGTH_SHORT)
									.show();
							collection
									.setBackgroundResource(R.drawable.video_details_09);
							iscollect = "1";
						}
						// Set after every successful add or remove.
						MyCollectVideoActivity.isPostFind = true;
						MyCollectVideoActivity.postFind = "1";
						break;
					default:
						break;
					}
				}

			}
		};
	}

}
