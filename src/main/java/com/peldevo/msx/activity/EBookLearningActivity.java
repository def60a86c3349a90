/*
 * Shows a video item that is passed whole in the intent: thumbnail, play count, duration, an HTML
 * description in a WebView, and a collect toggle. onCreate finishes at once when the "listBea"
 * extra is missing. Otherwise setVeule fills the views and sets collection_boolean from isCollect.
 * A collect tap sends HTTP_EBOOK_COLLECT_VIDEO through pushEvent, and onEventRunEnd flips the flag
 * and icon only after a successful reply.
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

public class EBookLearningActivity extends BaseActivity implements View.OnClickListener {

	private TextView video_detail_name;
	private TextView collection;
	private ImageView video_icon_iv;
	private ImageView video_play_iv;
	private TextView video_play_num;
	private TextView video_long_time;
	private WebView video_details;
	private JYFS_ExercisesDetailItemBean daDetail;
	/**
	 * True means not yet collected, so the next tap sends "1", and false sends "0". setVeule sets
	 * it from isCollect and onEventRunEnd flips it.
	 */
	private boolean collection_boolean = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebooklearnin);
		Log.i("activity:", getClass().getName());
		// Views must be found before setVeule writes to them.
		inti();
		daDetail = (JYFS_ExercisesDetailItemBean) getIntent().getSerializableExtra("listBea");
		if (daDetail == null) {
			finish();
			return;
		}
		setVeule(daDetail);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void inti() {
		video_icon_iv = (ImageView) findViewById(R.id.video_icon_iv);
		video_play_iv = (ImageView) findViewById(R.id.video_play_iv);
		video_detail_name = (TextView) findViewById(R.id.video_detail_name);
		// INVISIBLE hides the name but keeps its layout space.
		video_detail_name.setVisibility(View.INVISIBLE);
		video_play_num = (TextView) findViewById(R.id.video_play_num);
		video_long_time = (TextView) findViewById(R.id.video_long_time);
		collection = (TextView) findViewById(R.id.collection);
		video_details = (WebView) findViewById(R.id.video_details);
		// The description HTML is loaded into this WebView with JavaScript enabled.
		video_details.getSettings().setJavaScriptEnabled(true);
		video_play_iv.setOnClickListener(this);
		collection.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_play_iv:
			// The tag is the detail bean that setVeule stored on this button.
			JYFS_ExercisesDetailItemBean bean = (JYFS_ExercisesDetailItemBean) v.getTag();
			VideoPlayActivity.launch(EBookLearningActivity.this, bean.url);
			break;
		case R.id.collection:
			// The flag is not changed here, so a failed request leaves the icon and the next value
			// sent unchanged.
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

	@Override
	public void onEventRunEnd(Event event) {
		int code = event.getEventCode();

		if (code == HttpEventCode.HTTP_EBOOK_COLLECT_VIDEO) {
			if (event.isSuccess()) {
				HttpBaseBean httpBaseBean = (HttpBaseBean) event.getReturnParamAtIndex(0);
				if (httpBaseBean != null) {
					dismissProgressDialog();
					// Flip example: true becomes false, shows collection_ok and uses icon
					// video_details_22. The reverse shows collection_on with video_details_09.
					if (collection_boolean) {
						collection_boolean = false;
						Toast.makeText(EBookLearningActivity.this, R.string.collection_ok, Toast.LENGTH_SHORT).show();
						setBackgroundResource(R.drawable.video_details_22);
					} else {
						collection_boolean = true;
						Toast.makeText(EBookLearningActivity.this, R.string.collection_on, Toast.LENGTH_SHORT).show();
						setBackgroundResource(R.drawable.video_details_09);
					}
				}

			} else {
				dismissProgressDialog();
				// The error text comes from errorMsg if it is non-empty, otherwise from errorId. A
				// missing bean is reported as a network problem.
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
		// Only "0" gives the not-collected state; any other value shows the item as collected.
		if (detailBean.isCollect.equals("0")) {
			collection_boolean = true;
			setBackgroundResource(R.drawable.video_details_09);
		} else {
			collection_boolean = false;
			setBackgroundResource(R.drawable.video_details_22);
		}
		video_long_time.setText(" " + detailBean.longTime);
		// A null base URL and the content is loaded as UTF-8 HTML.
		video_details.loadDataWithBaseURL(null, detailBean.content, "text/html", "UTF-8", null);
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, EBookLearningActivity.class);
		activity.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	private void setBackgroundResource(int resId) {
		collection.setBackgroundResource(resId);
	}

}
