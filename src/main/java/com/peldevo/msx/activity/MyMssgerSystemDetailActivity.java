/*
 * Shows one notice in full. onCreate reads the msg_id extra that launch sets and pushes an
 * HTTP_GETMSGDETAIL event, and onEventRunEnd then fills the title, time and HTML body from the
 * returned MsgDetailBean. If the load fails, it shows the server's error text and closes the page.
 * Leaving the page starts CheckNewService.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.MsgDetailBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.service.CheckNewService;
import com.peldevo.msx.util.UtilMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息页面 系统通告页面详情
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyMssgerSystemDetailActivity extends BaseActivity implements View.OnClickListener{
	private String msg_id ;//接收的id
	private MsgDetailBean msgDetailBean;
	private TextView tv_title,tv_time;
	private WebView webView;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msg_id = getIntent().getStringExtra("msg_id");
		setContentView(R.layout.activity_mymsgdetail);
		initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.msgdetails,getResources().getString(R.string.msgdetails), 0, this);
		pushEvent(HttpEventCode.HTTP_GETMSGDETAIL,msg_id);
		initUI();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This runs on every destroy, whether or not the detail loaded.
		startService(new Intent(this,CheckNewService.class));
	}
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int code = event.getEventCode();
		if (code ==HttpEventCode.HTTP_GETMSGDETAIL){
			if (event.isSuccess()) {
				// The first return parameter is a MsgDetailBean on success and an ErrorBean on
				// failure, so which cast applies depends on isSuccess.
				msgDetailBean = (MsgDetailBean) event.getReturnParamAtIndex(0);
				if (msgDetailBean!=null) {
					tv_title.setText(msgDetailBean.name);
					// time is seconds since the epoch, held as a string; multiplying by 1000 gives
					// milliseconds, so "2" becomes 2000 ms.
					tv_time.setText(dateFormat.format(new Date(Long.parseLong(msgDetailBean.time) * 1000L)));
					// content is loaded as HTML with no base URL, so the WebView renders it from
					// the string alone.
					webView.loadDataWithBaseURL(null, msgDetailBean.content, "text/html", "UTF-8", null);
				}
			} else {
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				// errorMsg is shown when present; if UtilMethod.isNull reports it empty, errorId
				// is shown instead.
				if(!UtilMethod.isNull(bean.errorMsg)){
					ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				}else{
					ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
				}
				// Any failed load closes the page, so its fields are never left empty on screen.
				finish();
			}
		}
	}
	private void initUI(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		webView = (WebView) findViewById(R.id.webView);
		// JavaScript is enabled so that scripts inside the notice HTML can run.
		webView.getSettings().setJavaScriptEnabled(true);
	}
	public static void launch(Activity context,String msg_id) {
		Intent intent = new Intent(context,MyMssgerSystemDetailActivity.class);
		intent.putExtra("msg_id", msg_id);
		context.startActivity(intent);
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
