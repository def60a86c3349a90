/*
 * Help screen: onCreate requests HTTP_HELP through pushEvent, and onEventRunEnd renders the
 * returned HelpBean's HTML in a WebView with JavaScript enabled. A failed event shows a toast with
 * the error message, or with the error id when the message is empty.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HelpBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;

//我 ---> 帮助手册
@SuppressLint("SetJavaScriptEnabled")
public class MyHelpActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhelp);
		initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.help,
				getResources().getString(R.string.help), 0,this);
		pushEvent(HttpEventCode.HTTP_HELP);
		webView = (WebView) findViewById(R.id.webView);
		// Lets scripts inside the help HTML run; the SuppressLint on the class silences the lint
		// warning for this call.
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int code = event.getEventCode();
		// Other event codes get only the base class handling from the super call above.
		if (code == HttpEventCode.HTTP_HELP) {
			if (event.isSuccess()) {
				// Return parameter 0 holds a HelpBean on success and an ErrorBean on failure,
				// hence the two different casts.
				HelpBean helpBean = (HelpBean) event.getReturnParamAtIndex(0);
				if (helpBean != null) {
					// With a null base URL the content loads as about:blank, and the string is
					// treated as UTF-8 text/html.
					webView.loadDataWithBaseURL(null, helpBean.html, "text/html", "UTF-8", null);  
				}
			} else {
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(bean.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(
							bean.errorMsg);
				} else {
					ToastManager.getInstance(getApplicationContext()).show(
							bean.errorId);
				}
			}
		}
	}

	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, MyHelpActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
