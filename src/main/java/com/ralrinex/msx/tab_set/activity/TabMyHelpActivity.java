/*
 * Shows the help and feedback page as HTML in a WebView. On creation it posts to the help endpoint
 * with a progress dialog, parses the reply into TabMyHelpBean with gson, and loads the bean's html
 * field. A failure shows the server's error message as a toast. The request object is a field so
 * that onDestroy can cancel the request if it is still pending.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.TabMyHelpBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

//我的——帮助与反馈 Activity
@SuppressLint("SetJavaScriptEnabled")
public class TabMyHelpActivity extends BaseActivity implements View.OnClickListener{

	private WebView webView;
	
	/**
	 * One request object per screen; getNetHelp uses it and onDestroy cancels through it.
	 */
	NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_help);
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);//后退
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);//标题
		TextView v_title_right_TV = (TextView) findViewById(R.id.v_title_right_TV);//保存（当前布局不显示此控件）
		
		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_left_IV.setOnClickListener(this);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_help));//标题
		v_title_right_TV.setVisibility(View.GONE);
		
		webView = (WebView)findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		
		getNetHelp();
		
	}
	
	//请求网络数据——帮助
	private void getNetHelp(){
		// The endpoint takes no parameters, so the map is null.
		noHttpRequest.postStringRequest("https://api.app.example/public/help", null, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
			
			@Override
			public void responseSuccess(String renponseStr) {
				TabMyHelpBean mUpdateMac = gson.fromJson(renponseStr, TabMyHelpBean.class);
				// If gson returns null, for example on an empty reply, the WebView stays blank and
				// no message is shown.
				if(mUpdateMac!=null){
					// A null base URL means relative links in the HTML have nothing to resolve
					// against.
					webView.loadDataWithBaseURL(null, mUpdateMac.html, "text/html", "UTF-8", null);
				}
			}
			
			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(TabMyHelpActivity.this, errorBean.errorMsg);
			}
		});
	}
	
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity,TabMyHelpActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV://后退按钮
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the request started in getNetHelp when the screen closes.
		if(noHttpRequest!=null){
			noHttpRequest.cancelRequest();
		}
	}
}
