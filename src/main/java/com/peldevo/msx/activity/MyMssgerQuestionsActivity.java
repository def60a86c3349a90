package com.peldevo.msx.activity;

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
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.MsgTotalBean;
import com.peldevo.msx.bean.MsgTotalItemBean;
import com.peldevo.msx.service.CheckNewService;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.List;
import java.util.Map;

/**
 * 我的消息-问题
 *
 */
public class MyMssgerQuestionsActivity extends Base1Activity implements PullDownListView.OnRefreshListioner,AdapterView.OnItemClickListener{
	private ListView questions_list;
	private PullDownListView questions_plv;
	private MyMssgerQuestionsAdapter adapter;
	private LayoutInflater layoutInflater;//布局加载器
	private View view;
	private String nextPageNum="";
	private MsgTotalBean bean;
	private boolean hasMore;
	private MsgBroadCastReceiver receiver;//更新消息广播
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymssgerquestions);
		Log.i("activity:", getClass().getName());
		nextPageNum = "0";
		itin(); 
		if(receiver==null){
			receiver = new MsgBroadCastReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MSX.ACTION.CLEAN.UNREAD");
		registerReceiver(receiver, intentFilter); 
		onRefresh();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(CheckNewService.chackNewBean!=null){
			int askNewNum = CheckNewService.chackNewBean.ask_count;
			if(askNewNum>0){
				questions_list.addHeaderView(view);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver!=null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	private void itin() {
		questions_plv = (PullDownListView) findViewById(R.id.questions_plv);
		questions_list = (ListView) findViewById(R.id.questions_list);
		//设置下拉监听
		questions_plv.setRefreshListioner(this);
		//设置动态滚动时是否加载更多(true为加载)
		questions_plv.setMore(true);
		questions_list = questions_plv.mListView;
		layoutInflater = getLayoutInflater();
		view = layoutInflater.inflate(R.layout.topview, null);
		adapter = new MyMssgerQuestionsAdapter();
		questions_list.setAdapter(adapter);
		questions_list.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getItemAtPosition(position);
		if(object!=null){
			final MsgTotalItemBean msgTotalItemBean = (MsgTotalItemBean) object;
			
			if(!msgTotalItemBean.state.equals("1")){
				Request<String> request = new StringRequest(Method.POST,
						addUrlCommonParams("http://api.msx.example/user/read-feed"), responseListener(0), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("feedId", msgTotalItemBean.feedId);
					}
				};
				executeRequest(request, true);
				
				msgTotalItemBean.state="1";
				view.findViewById(R.id.readState).setVisibility(View.INVISIBLE);
			}
			EircleQuestionDetailActivity.launchActivity(this, msgTotalItemBean.objectId,"2");
		}
	}
	
	@Override
	public void onRefresh() {
		questions_plv.postDelayed(new Runnable() {
			@Override
			public void run() {
				Request<String> request = new StringRequest(Method.POST,
						addUrlCommonParams("http://api.msx.example/user/my-feed"), responseListener(1), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("type", "1").with("pageNum", "0").with("pageAmount", "15");
					}
				};
				executeRequest(request, true);
				questions_plv.onRefreshComplete();
				questions_plv.onLoadMoreComplete();
			}
		}, 200);
	}
	
	@Override
	public void onLoadMore() {
		questions_plv.postDelayed(new Runnable() {
			@Override
			public void run() {
				Request<String> request = new StringRequest(Method.POST,
						addUrlCommonParams("http://api.msx.example/user/my-feed"), responseListener(1), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("type", "1").with("pageNum", nextPageNum).with("pageAmount", "15");
					}
				};
				executeRequest(request, true);
				questions_plv.onRefreshComplete();
				questions_plv.onLoadMoreComplete();
			}
		}, 200);
	}
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 1:
						bean = gson.fromJson(response, MsgTotalBean.class);
						if (bean != null) {
							hasMore = bean.hasMore;
							questions_plv.setMore(hasMore);
							nextPageNum = bean.nextPageNum;
							if("0".equals(bean.currentPage)){
								adapter.replaceAll(bean.items);
							}else{
								adapter.addAll(bean.items);
							}
							adapter.notifyDataSetChanged();
						}
						break;
					default:
						break;
					}
				}
			}
		};
	}
	private class MyMssgerQuestionsAdapter  extends SetBaseAdapter<MsgTotalItemBean>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			if (convertView==null) {
				convertView = LayoutInflater.from(MyMssgerQuestionsActivity.this).inflate(R.layout.adapter_mymssgerquestions, null);
				hoder = new ViewHoder(convertView);
				convertView.setTag(hoder);
			}else{
				hoder = (ViewHoder) convertView.getTag();
			}
			MsgTotalItemBean itemBean = getItem(position);
			hoder.setVeule(itemBean);
			return convertView;
		}
	}
	private class ViewHoder{
		private ImageView avatar_imv,pic_imv;
		private TextView name_tv,item_tv,cotext_tv;
		private View readState;
		public ViewHoder(View convertView) {
			avatar_imv = (ImageView) convertView.findViewById(R.id.avatar_imv);
			pic_imv = (ImageView) convertView.findViewById(R.id.pic_imv);
			name_tv = (TextView) convertView.findViewById(R.id.name);
			item_tv = (TextView) convertView.findViewById(R.id.item_tv);
			cotext_tv = (TextView) convertView.findViewById(R.id.cotext_tv);
			readState = convertView.findViewById(R.id.readState);
		}
		public void setVeule(MsgTotalItemBean itemBean) {
			MsxApplication.displayMyImage(avatar_imv, itemBean.userPic, R.drawable.user);
			name_tv.setText(itemBean.userName);
			item_tv.setText(itemBean.time);
			cotext_tv.setText(itemBean.content);
			if(!UtilMethod.isNull(itemBean.smallPic)&&!UtilMethod.isNull(itemBean.pic)){
				pic_imv.setVisibility(View.VISIBLE);
				MsxApplication.displayMyImage(pic_imv, itemBean.smallPic, R.drawable.user);
			}else{
				pic_imv.setVisibility(View.GONE);
			}
			if(itemBean.state.equals("1")){
				readState.setVisibility(View.INVISIBLE);
			}else{
				readState.setVisibility(View.VISIBLE);
			}
		}
	}
	//未读问题接收广播
	private class MsgBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action  = intent.getAction();
			List<MsgTotalItemBean> items = adapter.getAllItem();
			if(action.equals("MSX.ACTION.CLEAN.UNREAD")){
				if(items!=null&&items.size()>0){
					for (MsgTotalItemBean bean : items) {
						bean.state="1";
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
