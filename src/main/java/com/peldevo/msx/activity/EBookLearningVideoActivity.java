/*
 * Loads a video item's detail from the server by id, then shows it and lets the user collect or
 * uncollect it. onCreate reads id and type from the intent and sends HTTP_EBOOK_ITEM_DETAIL_VIDEO.
 * onEventRunEnd handles both that reply and HTTP_EBOOK_COLLECT_VIDEO replies: the first fills the
 * views through setVeule, and the second toggles collection_boolean and the icon. Until the detail
 * arrives, daDetail and the play button's tag are null, so onClick ignores play and collect taps.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.bean.JYFS_ExercisesDetailItemBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class EBookLearningVideoActivity extends BaseActivity implements View.OnClickListener {

	private TextView video_detail_name;
	private TextView collection;
	private ImageView video_icon_iv;
	private ImageView video_play_iv;
	private TextView video_play_num;
	private TextView video_long_time;
	private WebView video_details;
	private JYFS_ExercisesDetailItemBean daDetail;
	private boolean collection_boolean = true;
	/**
	 * Read from the intent and copied only into MyCollectVideoActivity.postFind after a collect
	 * reply.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebooklearninvideo_old);
		Log.i("activity:", getClass().getName());
		inti();
		String id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// The detail request is sent on every onCreate, and the views stay unfilled until its
		// reply.
		pushEvent(HttpEventCode.HTTP_EBOOK_ITEM_DETAIL_VIDEO, id);
		// This reminder is shown at once, before any reply.
		Toast.makeText(this, R.string.reminder, Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void inti() {
		// The title bar uses R.string.videodetail, and this activity receives its clicks,
		// including left_iv.
		initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.videodetail, getResources().getString(
				R.string.videodetail), 0, this);
		video_icon_iv = (ImageView) findViewById(R.id.video_icon_iv);
		video_play_iv = (ImageView) findViewById(R.id.video_play_iv);
		video_detail_name = (TextView) findViewById(R.id.video_detail_name);
		video_detail_name.setVisibility(View.INVISIBLE);
		video_play_num = (TextView) findViewById(R.id.video_play_num);
		video_long_time = (TextView) findViewById(R.id.video_long_time);
		collection = (TextView) findViewById(R.id.collection);
		video_details = (WebView) findViewById(R.id.video_details);
		video_details.getSettings().setJavaScriptEnabled(true);
		video_play_iv.setOnClickListener(this);
		collection.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_play_iv:
			JYFS_ExercisesDetailItemBean bean = (JYFS_ExercisesDetailItemBean) v.getTag();
			// The tag is set only by setVeule, so it is null before the detail loads.
			if (bean == null)
				break;
			MobclickAgent.onEvent(EBookLearningVideoActivity.this, "VideoPlay");
			VideoPlayActivity.launch(EBookLearningVideoActivity.this, bean.url);
			break;
		case R.id.collection:
			if (daDetail == null)
				break;
			// True means not collected, so "1" is sent, and otherwise "0".
			if (collection_boolean) {
				pushEvent(HttpEventCode.HTTP_EBOOK_COLLECT_VIDEO, daDetail.id, "1");
			} else {
				pushEvent(HttpEventCode.HTTP_EBOOK_COLLECT_VIDEO, daDetail.id, "0");
			}
			break;
		case R.id.left_iv:
			finish();
			break;

		default:
			break;
		}
	}

	// 代码统计
	public void onResume() {
		super.onResume();
		// Encryption is switched on before each page start and end call.
		AnalyticsConfig.enableEncrypt(true);
		// Uses a fixed page name, unlike the book-title name in the filter screen.
		MobclickAgent.onPageStart("EBookLearningVideoActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageEnd("EBookLearningVideoActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onEventRunEnd(Event event) {
		int code = event.getEventCode();

		if (code == HttpEventCode.HTTP_EBOOK_COLLECT_VIDEO) {
			if (event.isSuccess()) {
				HttpBaseBean httpBaseBean = (HttpBaseBean) event.getReturnParamAtIndex(0);
				if (httpBaseBean != null) {
					dismissProgressDialog();
					// Flip example: true becomes false with collection_ok and video_details_22,
					// and false becomes true with collection_on and video_details_09.
					if (collection_boolean) {
						collection_boolean = false;
						Toast.makeText(EBookLearningVideoActivity.this, R.string.collection_ok, Toast.LENGTH_SHORT)
								.show();
						setBackgroundResource(R.drawable.video_details_22);
					} else {
						collection_boolean = true;
						Toast.makeText(EBookLearningVideoActivity.this, R.string.collection_on, Toast.LENGTH_SHORT)
								.show();
						setBackgroundResource(R.drawable.video_details_09);
					}
				}
				// These are static fields, so they outlive this activity. They are set on every
				// successful collect response, even when httpBaseBean is null, and type is stored
				// alongside the flag.
				MyCollectVideoActivity.isPostFind = true;
				MyCollectVideoActivity.postFind = type;

			} else {
				dismissProgressDialog();
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if (!UtilMethod.isNull(bean.errorMsg))
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					else {
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
					}
				} else {
					// 网络连接问题
					Toast.makeText(this, R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (code == HttpEventCode.HTTP_EBOOK_ITEM_DETAIL_VIDEO) {
			if (event.isSuccess()) {
				// Replacing daDetail also resets collection_boolean from the reply's isCollect
				// inside setVeule.
				daDetail = (JYFS_ExercisesDetailItemBean) event.getReturnParamAtIndex(0);
				setVeule(daDetail);
				dismissProgressDialog();
			} else {
				dismissProgressDialog();
				// Same error order as the collect branch: errorMsg, then errorId, then the network
				// toast.
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (bean != null) {
					if (!UtilMethod.isNull(bean.errorMsg))
						ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
					else {
						ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
					}
				} else {
					// 网络连接问题
					Toast.makeText(this, R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void setVeule(JYFS_ExercisesDetailItemBean detailBean) {
		video_play_iv.setTag(detailBean);
		MsxApplication.displayImage(video_icon_iv, detailBean.pic, R.drawable.book_default);
		video_play_num.setText(" " + detailBean.playNum + " " + getString(R.string.e_bofangcishu));
		// Only "0" gives the not-collected state; any other value counts as collected.
		if (detailBean.isCollect.equals("0")) {
			collection_boolean = true;
			setBackgroundResource(R.drawable.video_details_09);
		} else {
			collection_boolean = false;
			setBackgroundResource(R.drawable.video_details_22);
		}
		video_long_time.setText(" " + detailBean.longTime);
		video_details.loadDataWithBaseURL(null, detailBean.content, "text/html", "UTF-8", null);
	}

	/**
	 * Both extras are read in onCreate: id for the detail request and type for
	 * MyCollectVideoActivity.postFind.
	 */
	public static void launch(Activity activity, String id, String type) {
		Intent intent = new Intent(activity, EBookLearningVideoActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	private void setBackgroundResource(int resId) {
		collection.setBackgroundResource(resId);
	}
}
