/*
 * Shows the detail screen for one exercise video, which arrives in the launching Intent under
 * "listBea". The screen has a cover image, play count, duration, an HTML description in a WebView,
 * a play button and a collect toggle. onCreate binds the views in inti(), then setVeule fills them
 * and seeds collection_boolean from the bean's isCollect. Play reads the bean back from the play
 * icon's tag and opens the player with its url. Collect posts to the collect endpoint, and the
 * response listener flips the flag and the button background only after a reply that parses.
 */
package com.ralrinex.msx.activity.tab_syc_study;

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
import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.BaseBean;
import com.ralrinex.msx.tab_set.activity.VideoPlayActivity;
import com.ralrinex.msx.activity.tab_syc_study.bean.JYFS_ExercisesDetailItemBean;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

/**
 * @描述 : 同步学习辅导详情
 * */
public class SyncBookLearningActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * True means the item is not collected yet, so the next tap sends collectType "1". It is
	 * seeded in setVeule and flipped only in the response listener.
	 */
	private boolean collection_boolean = true;
	private ImageView video_icon_iv;// 视频图片
	private ImageView video_play_iv;// 播放图标
	private TextView video_detail_name;// 视频名称
	private TextView video_play_num;// 已播放次数
	private TextView video_long_time;// 时长
	private TextView collection;// 是否收藏
	private WebView video_details;// 视频详细介绍页面
	private JYFS_ExercisesDetailItemBean daDetail;// 视频对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_booklearnin_mid);

		// Must run before setVeule, which writes into the views looked up here.
		inti();
		daDetail = (JYFS_ExercisesDetailItemBean) getIntent().getSerializableExtra("listBea");
		// Without the extra there is nothing to show; the return keeps setVeule from dereferencing
		// null.
		if (daDetail == null) {
			finish();
			return;
		}
		setVeule(daDetail);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void inti() {
		video_icon_iv = (ImageView) findViewById(R.id.v_sync_booklearnin_video);
		video_play_iv = (ImageView) findViewById(R.id.v_sync_booklearnin_video_play);
		video_detail_name = (TextView) findViewById(R.id.v_sync_booklearnin_video_detail_name);
		video_detail_name.setVisibility(View.INVISIBLE);
		video_play_num = (TextView) findViewById(R.id.v_sync_video_play_num);
		video_long_time = (TextView) findViewById(R.id.v_sync_video_long_time);
		collection = (TextView) findViewById(R.id.v_sync_collection);
		video_details = (WebView) findViewById(R.id.v_sync_video_details);
		// Lets scripts in the description HTML that setVeule loads run in the WebView.
		video_details.getSettings().setJavaScriptEnabled(true);

		video_play_iv.setOnClickListener(this);
		collection.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:// 返回
			finish();
			break;
		case R.id.v_sync_booklearnin_video_play:// 播放
			// The tag is the bean stored by setVeule, so the player gets the url of the item on
			// screen.
			JYFS_ExercisesDetailItemBean bean = (JYFS_ExercisesDetailItemBean) v
					.getTag();
			MobclickAgent.onEvent(this, "VideoPlayEBook");
			VideoPlayActivity.launch(this, bean.url);
			break;
		case R.id.v_sync_collection:
			// Both branches post to the same URL and differ only in collectType: "1" to collect
			// when not collected, "0" to uncollect when collected. getParams reads daDetail.id
			// when Volley builds the body.
			if (collection_boolean) {
				StringRequest stringRequest = new StringRequest(Method.POST,
						addUrlCommonParams("http://api.edu-app.example/ebook/collect"),
						responseListener(0), errorListener()) {

					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("id", daDetail.id).with("collectType", "1");
					}
				};
				executeRequest(stringRequest, true);
			} else {
				StringRequest stringRequest = new StringRequest(Method.POST,
						addUrlCommonParams("http://api.edu-app.example/ebook/collect"),
						responseListener(0), errorListener()) {

					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("id", daDetail.id).with("collectType", "0");
					}
				};
				executeRequest(stringRequest, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * httpEventCode picks how a reply is handled. Only 0 is handled; any other code just dismisses
	 * the dialog.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {

		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is dismissed first, so it also closes for replies that fail the
				// checks below.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				switch (httpEventCode) {
				case 0:
					if (responseIsTrue(response)) {
						BaseBean listBean;
						try {
							listBean = gson.fromJson(response, BaseBean.class);
							// A null parse result leaves both the flag and the background
							// unchanged.
							if (listBean == null) {
								return;
							}
							// The flag changes only here, after the server has answered, so the
							// toast and background follow the confirmed state.
							if (collection_boolean) {
								collection_boolean = false;
								Toast.makeText(activity,
										R.string.collection_ok,
										Toast.LENGTH_SHORT).show();
								setBackgroundResource(R.drawable.video_details_22);
							} else {
								collection_boolean = true;
								Toast.makeText(activity,
										R.string.collection_on,
										Toast.LENGTH_SHORT).show();
								setBackgroundResource(R.drawable.video_details_21);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		};
	}

	/**
	 * Fills every view from the bean and stores it as the play icon's tag for onClick.
	 */
	private void setVeule(JYFS_ExercisesDetailItemBean detailBean) {
		video_play_iv.setTag(detailBean);
		displayImg(video_icon_iv, detailBean.pic);
		video_play_num.setText(" " + detailBean.playNum + " "
				+ getString(R.string.e_bofangcishu));
		// "0" means not collected and any other value counts as collected. isCollect must be
		// non-null because equals is called on it.
		if (detailBean.isCollect.equals("0")) {
			collection_boolean = true;
			setBackgroundResource(R.drawable.d_video_details_09);
		} else {
			collection_boolean = false;
			setBackgroundResource(R.drawable.video_details_22);
		}
		video_long_time.setText(" " + detailBean.longTime);
		// A null base URL and history URL load the content as UTF-8 HTML with no origin.
		video_details.loadDataWithBaseURL(null, detailBean.content, "text/html",
				"UTF-8", null);
	}
	
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, SyncBookLearningActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Changes only the collect button's background, which is how its state is shown.
	 */
	private void setBackgroundResource(int resId) {
		collection.setBackgroundResource(resId);
	}
}
