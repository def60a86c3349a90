/*
 * Shows a single system message. launchActivity passes message_id and is_readed as extras.
 * onCreate posts the id to the detail endpoint, and response fills the title, the formatted time
 * and the HTML body. If the message was not yet read, response then broadcasts the id so that
 * listening screens can mark it as read. onDestroy cancels the request.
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
import com.ralrinex.msx.tab_set.bean.TabMyMessageDetailBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

//我的——系统消息的详情 Activity
@SuppressLint("SimpleDateFormat")
public class TabMyMessageDetailActivity extends BaseActivity implements View.OnClickListener{

	private String message_id;
	/**
	 * 1 means already read; a missing extra reads as 0, which is treated as unread.
	 */
	private int is_readed;
	private TextView v_title_tv, v_time_tv;
	/**
	 * The pattern has two spaces between the date and the time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
	private WebView v_webView;
	private TabMyMessageDetailBean tabMyMessageDetailBean;//系统消息详情实体
	
	NoHttpRequest noHttpRequest = new NoHttpRequest();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_messagedetail);
		message_id = getIntent().getStringExtra("message_id");//获取消息的ID
		is_readed = getIntent().getIntExtra("is_readed", 0);//获取消息的阅读状态——(1：已读)
		initUI();
		
		//请求网络数据
		HashMap<String, String> map = new HashMap<String, String>();
		// The id comes straight from the intent; if the extra is absent, a null value is sent.
		map.put("id", message_id);
		noHttpRequest.postStringRequest("https://api.app.example/notice/detail", map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
			
			@Override
			public void responseSuccess(String renponseStr) {
				response(renponseStr);
			}
			
			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(TabMyMessageDetailActivity.this, errorBean.errorMsg);
			}
		});
	}
	
	private void initUI(){
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);//后退
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);//标题
		
		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_messagedetails));
		v_title_left_IV.setOnClickListener(this);
		
		v_title_tv = (TextView) findViewById(R.id.v_title_tv);
		v_time_tv = (TextView) findViewById(R.id.v_time_tv);
		v_webView = (WebView) findViewById(R.id.v_webView);
		v_webView.getSettings().setJavaScriptEnabled(true);
	}
	
	//启动本Activity
	public static void launchActivity(Activity activity,String message_id,int is_readed) {
		Intent intent = new Intent(activity,TabMyMessageDetailActivity.class);
		intent.putExtra("message_id", message_id);
		intent.putExtra("is_readed", is_readed);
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
		noHttpRequest.cancelRequest();
	}
	
	//网络数据回调
	public void response(String result){
		tabMyMessageDetailBean = gson.fromJson(result, TabMyMessageDetailBean.class);
		if(tabMyMessageDetailBean!=null){
			v_title_tv.setText(tabMyMessageDetailBean.name);
			// The server time is a string of seconds, so it is parsed and multiplied by 1000 into
			// milliseconds for Date; parseLong throws if the string is null or not a decimal
			// number.
			v_time_tv.setText(dateFormat.format(new Date(Long.parseLong(tabMyMessageDetailBean.time)*1000)));
			v_webView.loadDataWithBaseURL(null, tabMyMessageDetailBean.content, "text/html", "UTF-8", null);
		}
		
		//如果是未读消息，就发送广播，改变列表项
		if(is_readed != 1){
			sendbroadcasts();
		}
	}

	//发送广播——更新系统消息列表；未读的状态变为已读
	private void sendbroadcasts() {
		Intent intent = new Intent();
		// Receivers registered for this action string get the message_id extra and can flip that
		// list row to read.
		intent.setAction("broadcast_update_messagelist_data");
		intent.putExtra("message_id", message_id);
		sendBroadcast(intent);
	}
}
