/*
 * Shows the user agreement. On creation it requests the agreement for the app's version, and when
 * the reply passes responseIsTrue it loads the html field of the parsed AgreementBean into a
 * JavaScript-enabled WebView. The title bar's back image closes the screen through onClick.
 */
package com.ralrinex.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.bean.AgreementBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

/** 注册--用户协议 */
@SuppressLint("SetJavaScriptEnabled")
public class Regist_UseraAgreementActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_useragreemen);
		// The WebView has to exist before the request is sent, since the response listener writes
		// into it.
		inti();
		
		executeRequest(new StringRequest(Request.Method.POST,
		addUrlCommonParams("http://api.app.example/user/agreement"),
		responseListener(), errorListener()) {
		protected Map<String, String> getParams() {
			// Sends the first element returned by UtilMethod.getVersionMsg as versionCode.
			return new ApiParams().with("versionCode", UtilMethod.getVersionMsg(getApplication())[0]);
		}
		}, true);
		
		
	}

	
	private void inti() {
		
		// Passing this as the listener is how a tap on v_title_left_IV reaches onClick.
		initTitle(R.drawable.title_back, R.string.str_user_agreement, -1, this);
		
		mWebView = (WebView) findViewById(R.id.useragreemen);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}
	
	public static void launch(Activity context) {
		Intent i = new Intent(context, Regist_UseraAgreementActivity.class);
		context.startActivity(i);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.v_title_left_IV:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	/** 用户协议请求回调 */
	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					AgreementBean geement = gson.fromJson(response,
							AgreementBean.class);
					// Loading data with a null base URL renders the html string itself as UTF-8
					// text/html rather than fetching a page.
					mWebView.loadDataWithBaseURL(null, geement.html, "text/html",
							"UTF-8", null);
				}
			}
		};
		
		
	}
	
}
