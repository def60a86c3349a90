/*
 * Shows one video's details. onCreate posts the video id, and response code 1 fills the cover,
 * play count, duration, collect button and an HTML description in a JavaScript-enabled WebView.
 * The play tap opens VideoPlayActivity with the detail URL. The collect tap posts the id with
 * iscollect, and response code 2 flips the button and iscollect, then sets
 * TabMyCollectVideoListActivity.isPostFind. Both taps are ignored until the detail has loaded.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_my.bean.VideoDetailBean;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

public class MyVideoDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView video_icon_iv;
	private ImageView video_play_iv;
	private TextView video_play_num;
	private TextView video_long_time;
	private TextView collection;
	private WebView video_details;
	
	private String videoID;
	/**
	 * The collectType to send on the next tap, not the current state. "0" while collected so the
	 * next tap uncollects, "1" while not collected.
	 */
	private String iscollect;
	private VideoDetailBean videoDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvideodetail);
		videoID = getIntent().getStringExtra("videoID");
		initTitle(R.drawable.d_back, R.string.str_videodetail, 0, this);
		Toast.makeText(this,R.string.str_reminder, Toast.LENGTH_SHORT).show();
		initUI();
		
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.learning.example/video/detail"),
				responseListener(1), errorListener()) {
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
		video_details.getSettings().setJavaScriptEnabled(true);
		
		collection.setOnClickListener(this);
		video_play_iv.setOnClickListener(this);
	}
	public static void launchActivity(Activity activity, String videoID) {
		Intent intent = new Intent(activity, MyVideoDetailActivity.class);
		intent.putExtra("videoID", videoID);
		activity.startActivity(intent);
	}
	/**
	 * Without the extra, videoID stays null and the detail request posts a null id.
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, MyVideoDetailActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_play_iv:
			// 详情未加载完成时不处理
			if (videoDetailBean != null) {
				VideoPlayActivity.launch(this, videoDetailBean.url);
			}
			break;
		case R.id.collection:
			// Sends the id with the pending collectType. The button only changes once response
			// code 2 confirms the request.
			if (videoDetailBean != null) {
				executeRequest(new StringRequest(Request.Method.POST,
						addUrlCommonParams("http://api.learning.example/video/collect"),
						responseListener(2), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("id", videoDetailBean.id)
								.with("collectType", iscollect);
					}
				}, true);
			}
			break;
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	/**
	 * httpEventCode selects the handling: 1 parses the detail, 2 confirms a collect toggle. Other
	 * codes are ignored.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 1:
						videoDetailBean = gson.fromJson(response, VideoDetailBean.class);
						if (videoDetailBean != null) {
							displayImg(video_icon_iv, videoDetailBean.pic);
							video_play_num.setText(" " + videoDetailBean.playNum + " "
									+ getString(R.string.str_e_bofangcishu));
							video_long_time.setText(" " + videoDetailBean.longTime);
							// Only the exact string "1" counts as collected. Any other value,
							// including null, shows the uncollected icon and sets iscollect to
							// "1".
							if("1".equals(videoDetailBean.isCollect)){
								collection.setBackgroundResource(R.drawable.video_details_22);
								iscollect = "0";//已收藏
							}else{
								collection.setBackgroundResource(R.drawable.video_details_21);
								iscollect = "1";//未收藏
							}
							// The description is HTML text from the response, rendered with no
							// base URL.
							video_details.loadDataWithBaseURL(null, videoDetailBean.content, "text/html", "UTF-8", null);
						}
						break;
					case 2:
						// iscollect still holds the value just sent, so "1" means the request
						// asked to collect. It then flips to "0" for the next tap, and the reverse
						// holds for "0".
						if("1".equals(iscollect)){//收藏
							Toast.makeText(MyVideoDetailActivity.this, R.string.str_collection_ok, Toast.LENGTH_SHORT).show();
							collection.setBackgroundResource(R.drawable.video_details_22);
							iscollect = "0";
						}else{//未收藏
							Toast.makeText(MyVideoDetailActivity.this, R.string.str_collection_on, Toast.LENGTH_SHORT).show();//取消收藏
							collection.setBackgroundResource(R.drawable.video_details_21);
							iscollect = "1";
						}
						TabMyCollectVideoListActivity.isPostFind = true;
						break;
					default:
						break;
					}
				}
			}
		};
	}
}
