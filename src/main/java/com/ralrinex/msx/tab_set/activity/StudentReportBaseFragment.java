package com.ralrinex.msx.tab_set.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralrinex.msx.start.activity.BaseFragment;

/**
 * Base of the student-report pages that show a chart page from the server in a WebView.
 */
public class StudentReportBaseFragment extends BaseFragment {

	/** Loads url with JavaScript on; a null or empty url loads nothing. */
	protected void setWebView(WebView webView, String url) {
		if (url != null && url.length() != 0) {
			webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			webView.loadUrl(url);
		}
	}
}
