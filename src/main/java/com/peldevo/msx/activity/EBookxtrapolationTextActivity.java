/*
 * Shows the HTML content of one exercise detail item in a WebView with JavaScript on.
 * EBookProblemSetsActivity's pager adapter starts this activity and passes the item in the
 * "listBea" extra.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.JYFS_ExercisesDetailItemBean;

/**
 * 电子课本 举一反三
 */
public class EBookxtrapolationTextActivity extends BaseActivity implements View.OnClickListener {

    private WebView extrapolation_WV;
    private JYFS_ExercisesDetailItemBean daDetail;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_extrapolation);
	Log.i("activity:", this.getClass().getName());

	// The item arrives as a Serializable extra; when it is null, the WebView stays blank.
	daDetail = (JYFS_ExercisesDetailItemBean) getIntent().getSerializableExtra("listBea");

	extrapolation_WV = (WebView) findViewById(R.id.extrapolation_WV);
	extrapolation_WV.getSettings().setJavaScriptEnabled(true);
	if (daDetail != null) {
	    // The content loads with no base URL or history URL, as UTF-8 HTML.
	    extrapolation_WV.loadDataWithBaseURL(null, daDetail.content, "text/html", "UTF-8", null);
	}
    }

    @Override
    public void onClick(View v) {

    }

    public static void launch(Activity activity, String extrapolation_id) {
	Intent i = new Intent(activity, EBookxtrapolationTextActivity.class);
	i.putExtra("advertiseement_id", extrapolation_id);
	activity.startActivity(i);
    }
}
