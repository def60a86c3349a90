/*
 * Shows the HTML content of one exercise item, passed as the serializable extra "listBea", in a
 * WebView with JavaScript enabled.
 */
package com.ralrinex.msx.activity.tab_syc_study;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_syc_study.bean.JYFS_ExercisesDetailItemBean;

/**
 * 同步学习 举一反三: the HTML text of one item (extra "listBea") in a WebView; a page of
 * SyncTopicDetailsListActivity.
 */
public class SyncExtrapolationTextActivity extends BaseActivity {

	private WebView extrapolation_WV;
	private JYFS_ExercisesDetailItemBean daDetail;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extrapolation);

		// The caller must put this extra, because its content field is loaded right below.
		daDetail = (JYFS_ExercisesDetailItemBean) getIntent().getSerializableExtra("listBea");

		extrapolation_WV = (WebView) findViewById(R.id.extrapolation_WV);
		extrapolation_WV.getSettings().setJavaScriptEnabled(true);
		// With a null base URL, relative links and images in the HTML have no server address to
		// resolve against.
		extrapolation_WV.loadDataWithBaseURL(null, daDetail.content, "text/html", "UTF-8", null);
	}
}
