/*
 * Shows the paged list of system notices and keeps their unread markers current. onCreate builds
 * the pull-down list, registers a receiver for the clean-unread broadcast and starts a first
 * refresh. onRefresh and onLoadMore each post a delayed POST and share responseListener, which
 * parses the reply into msgListBean and either replaces or appends the adapter's items. The next
 * onLoadMore reads nextPageNum from msgListBean. Tapping a row remembers it in itemBean and opens
 * the detail page, and onResume then marks that row read.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.MsgItemBean;
import com.peldevo.msx.bean.MsgListBean;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 消息页面 系统通告页面
 *
 */
public class MyMssgerSystemActivity extends Base1Activity implements
		PullDownListView.OnRefreshListioner, View.OnClickListener ,AdapterView.OnItemClickListener {
	/**
	 * Formats notice times as the date, two spaces, then the 24-hour time; every row holder uses
	 * it.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
	private ListView message_list;
	private PullDownListView code_message;
	private CodeMessageAdapter codeMessageAdapter;
	/**
	 * Holds the last parsed page; it stays null until the first successful reply, so onLoadMore
	 * falls back to page "0".
	 */
	private MsgListBean msgListBean;
	private MsgItemBean itemBean; //点击进入详情页的实体类
	private MsgBroadCastReceiver receiver;//更新消息广播
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_codemessage);
		Log.i("activity:", getClass().getName());
		
		inti();
		// The receiver is created and registered here, then unregistered and cleared in onDestroy,
		// so the two steps belong together.
		if(receiver==null){
			receiver = new MsgBroadCastReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MSX.ACTION.CLEAN.UNREAD");
		registerReceiver(receiver, intentFilter); 
		// Loads the first page at once, without waiting for a pull gesture.
		onRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver!=null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	// 初始化
	private void inti() {
		code_message = (PullDownListView) findViewById(R.id.code_message);
		message_list = (ListView) findViewById(R.id.message_list);
		// 设置下拉监听
		code_message.setRefreshListioner(this);
		// 设置动态滚动时是否加载更多(true为加载)
		code_message.setMore(true);
		// Replaces the list found by id with the PullDownListView's own inner list, so the adapter
		// and click listener go on the list that the pull-down view scrolls.
		message_list = code_message.mListView;
		codeMessageAdapter = new CodeMessageAdapter();
		message_list.setAdapter(codeMessageAdapter);
		message_list.setOnItemClickListener(this);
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

	public static void launchActivity(Activity context) {
		Intent intent = new Intent(context, MyMssgerSystemActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Both refresh and load-more wait 200 ms before building the request; a refresh always
		// asks for page "0" with 15 items.
		code_message.postDelayed(new Runnable() {
			@Override
			public void run() {
				Request<String> request = new StringRequest(Method.POST,
						addUrlCommonParams("http://api.msx.example/notice"), responseListener(), errorListener()) {
					
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("pageNum", "0").with("pageAmount", "15");
					}
				};
				executeRequest(request, true);
				// Both indicators are cleared right after executeRequest returns, not from
				// responseListener.
				code_message.onRefreshComplete();
				code_message.onLoadMoreComplete();
			}
		}, 200);
	}
	@Override
	public void onLoadMore() {
		code_message.postDelayed(new Runnable() {
			@Override
			public void run() {
				Request<String> request = new StringRequest(Method.POST,
						addUrlCommonParams("http://api.msx.example/notice"), responseListener(), errorListener()) {
					
					@Override
					protected Map<String, String> getParams() {
						MsgListBean bean = msgListBean;
						// Asks for the page named by the last reply; with no reply yet it asks for
						// page "0", which responseListener then treats as a full replace.
						return new ApiParams().with("pageNum", bean == null ? "0" : bean.nextPageNum).with("pageAmount", "15");
					}
				};
				executeRequest(request, true);
				code_message.onRefreshComplete();
				code_message.onLoadMoreComplete();
			}
		}, 200);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//这里用于解决 点击后返回时更新消息状态为已读
		if(itemBean!=null){
			itemBean.is_readed = "1";
			codeMessageAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object itme = parent.getItemAtPosition(position);
		if(itme!=null){
			// Kept so that onResume can set this row's read flag when the user comes back from the
			// detail page.
			itemBean = (MsgItemBean) itme;
			MyMssgerSystemDetailActivity.launch(this,String.valueOf(itemBean.id));
		}
	}
	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					msgListBean = gson.fromJson(response, MsgListBean.class);
					if (msgListBean != null) {
						code_message.setMore(msgListBean.hasMore);
						// A reply whose currentPage is "0" replaces the list; any other page, such
						// as "1" from load-more, is appended after the existing items.
						if("0".equals(msgListBean.currentPage)){
							codeMessageAdapter.replaceAll(msgListBean.items);
						}else{
							codeMessageAdapter.addAll(msgListBean.items);
						}
						codeMessageAdapter.notifyDataSetChanged();
					}
				}
			}
		};
	}
	// 设置适配器
	private class CodeMessageAdapter extends SetBaseAdapter<MsgItemBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoderView v;
			if (convertView == null) {
				// Each row is inflated once and its HoderView is stored as the view tag, so
				// recycled rows reuse the child views already looked up.
				convertView = LayoutInflater.from(MyMssgerSystemActivity.this).inflate(R.layout.adapter_codemessage, null);
				v = new HoderView(convertView);
				convertView.setTag(v);
			} else {
				v = (HoderView) convertView.getTag();
			}
			MsgItemBean item = getItem(position);
			v.setValue(item);
			return convertView;
		}
	}
	private class HoderView {
		TextView title,time;
		ImageView iv_redpoint;
		public HoderView(View convertView) {
			title = (TextView) convertView.findViewById(R.id.title);
			time = (TextView) convertView.findViewById(R.id.time);
			iv_redpoint = (ImageView) convertView.findViewById(R.id.iv_redpoint);
		}
		private void setValue(MsgItemBean itme) {
			if(itme!=null){
				title.setText(itme.name);
				// time must be a decimal string of seconds since the epoch; multiplying by 1000
				// gives the milliseconds Date expects, so "60" becomes 60000 ms.
				time.setText(dateFormat.format(new Date(Long.parseLong(itme.time) * 1000L)));
				// The red dot shows only when is_readed is exactly "0"; any other value, null
				// included, hides it.
				if("0".equals(itme.is_readed)){
					iv_redpoint.setVisibility(View.VISIBLE);
				}else{
					iv_redpoint.setVisibility(View.GONE);
				}
			}
		}
	}
	//未读消息接收广播
	private class MsgBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action  = intent.getAction();
			List<MsgItemBean> items = codeMessageAdapter.getAllItem();
			if(action.equals("MSX.ACTION.CLEAN.UNREAD")){
				if(items!=null&&items.size()>0){
					// On the clean-unread action, every loaded item is marked read in place; a
					// null or empty list is skipped.
					for (MsgItemBean bean : items) {
						bean.is_readed="1";
					}
				}
			}
			// Redraws the list whatever the action was, so the rows show the current flags.
			codeMessageAdapter.notifyDataSetChanged();
		}
	}
}
