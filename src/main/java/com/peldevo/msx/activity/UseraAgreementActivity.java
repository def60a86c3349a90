/*
 * Shows the user agreement: on creation it requests the agreement text, and when that request ends
 * successfully its HTML is rendered in a JavaScript-enabled WebView.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.AgreementBean;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;

@SuppressLint("SetJavaScriptEnabled")
public class UseraAgreementActivity extends BaseActivity implements
		View.OnClickListener {
	
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useragreemen_old);
		inti();
		pushEvent(HttpEventCode.HTTP_GETAGREEMENT);
	}

	private void inti() {
		initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.user_agreement, "", 0, this);
		mWebView = (WebView) findViewById(R.id.useragreemen);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only the agreement event is handled; its first return value is the agreement bean, and a
		// failed request leaves the WebView empty.
		if (event.getEventCode() == HttpEventCode.HTTP_GETAGREEMENT) {
			if (event.isSuccess()) {
				AgreementBean agreement = (AgreementBean) event
						.getReturnParamAtIndex(0);
				// The HTML is loaded from the string itself as UTF-8 rather than fetched by URL.
				mWebView.loadDataWithBaseURL(null, agreement.html,
						"text/html", "UTF-8", null);

			}
		}
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, UseraAgreementActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping left_iv in the title bar closes the screen.
		case R.id.left_iv:
			finish();
			break;
		}
	}
}
