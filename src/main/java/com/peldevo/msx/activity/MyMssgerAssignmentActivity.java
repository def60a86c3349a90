/*
 * Lists received feed messages of type "2" with pull-to-refresh and paged load-more, 15 items per
 * request. onCreate finds the views, registers a receiver for the unread-clearing broadcast and
 * starts the first refresh. onRefresh and onLoadMore both post delayed my-feed requests whose
 * shared listener stores hasMore and nextPageNum. That listener then replaces the adapter's items
 * for page "0" and appends them otherwise. A row tap marks an unread item read on the server and
 * in memory, then opens the mood detail screen, while the broadcast receiver flips every loaded
 * item to read.
 */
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

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.MsgTotalBean;
import com.peldevo.msx.bean.MsgTotalItemBean;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.List;
import java.util.Map;

/***
 * 收到的寄养信息revice
 * 
 *
 */
public class MyMssgerAssignmentActivity extends Base1Activity implements PullDownListView.OnRefreshListioner,AdapterView.OnItemClickListener{
	
	private ListView assignment_list ;
	private PullDownListView assignment_plv ; 
	private MyMssgerAssignmentAdapter assignmentAdapter ;
	/**
	 * Passed as the last argument to EircleMoodDetailActivity when a row is tapped.
	 */
	private String tag ="4";
	private MsgTotalBean bean ;
	private boolean hasMore ;
	/**
	 * Sent as pageNum by onLoadMore; starts at "0" and takes the server's nextPageNum after each
	 * successful page response.
	 */
	private String nextPageNum="0";
	/**
	 * Lives between onCreate and onDestroy; it is set to null after unregistering, so the null
	 * check in onDestroy skips a second unregister.
	 */
	private MsgBroadCastReceiver receiver ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymssgerassignment);
		Log.i("activity:",MyMssgerAssignmentActivity.this.getClass().getName());
        inti();
        /****广播****/
        if(receiver==null){
        	receiver=new MsgBroadCastReceiver();
        }
        // The filter admits only the unread-clearing action.
        IntentFilter filter=new IntentFilter();
        filter.addAction("MSX.ACTION.CLEAN.UNREAD");
        registerReceiver(receiver, filter);
        onRefresh();
	}
	@Override
	protected void onDestroy() { 
		super.onDestroy();
		/*****广播****/
		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver=null;
		}
	}
	private void inti() {
		assignment_plv = (PullDownListView) findViewById(R.id.assignment_plv);
		assignment_list = (ListView) findViewById(R.id.assignment_list);
		assignment_plv.setRefreshListioner(this);
		assignment_plv.setMore(true);
		// The adapter and click listener must go on the pull-down view's own list, so the list
		// found by id is replaced here.
		assignment_list = assignment_plv.mListView;
		assignmentAdapter=new MyMssgerAssignmentAdapter();
		assignment_list.setAdapter(assignmentAdapter);
		assignment_list.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> adato, View convertView,
			int position, long id) {
		final Object object=adato.getItemAtPosition(position);
		if(object!=null){
			final MsgTotalItemBean msgTotalItemBean=(MsgTotalItemBean)object;
			// Only items whose state is not "1" trigger the read-feed request with their feedId.
			if(!msgTotalItemBean.state.equals("1")){
				String url="http://api.app.example/user/read-feed";
				// Code 0 matches no case in the response switch, so the server's reply here only
				// closes the progress dialog.
				executeRequest(new StringRequest(Method.POST, addUrlCommonParams(url), responseListener(0), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						ApiParams params = new ApiParams();
						params.with("feedId", msgTotalItemBean.feedId);
						return params;
					}
				}, true);
				// Marking the bean read keeps the dot hidden after recycling; hiding the row's
				// readState view updates the tapped row without a rebind.
				msgTotalItemBean.state="1";
				convertView.findViewById(R.id.readState).setVisibility(View.INVISIBLE);
			}
			// Opens the mood detail for the item's objectId with the USER_NAME value from
			// SharedPreferencesUtil and tag "4"; this runs whether or not the item was unread.
			EircleMoodDetailActivity.launchActivity(MyMssgerAssignmentActivity.this, msgTotalItemBean.objectId, SharedPreferencesUtil.getSetting(MyMssgerAssignmentActivity.this, "USER_NAME"),tag);
		}
	}
	@Override
	public void onRefresh() {
		// After a 200 ms delay, requests page "0", whose response replaces everything loaded so
		// far.
		assignment_plv.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url="http://api.app.example/user/my-feed";
				executeRequest(new StringRequest(Method.POST, addUrlCommonParams(url),responseListener(1) , errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						ApiParams param =new ApiParams();
              			param.with("type", "2").
              			with("pageNum","0").with("pageAmount","15");
						return param;
					}
				},true);
				// Both the refresh and the load-more indicators are ended as soon as the request
				// is queued.
				assignment_plv.onRefreshComplete();
				assignment_plv.onLoadMoreComplete();
			}
		}, 200);
	}
	@Override
	public void onLoadMore() {
		assignment_plv.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Uses the stored nextPageNum, so each load-more asks for the page the last
				// response named; the result is appended because its currentPage is not "0".
				String url="http://api.app.example/user/my-feed";
				executeRequest(new StringRequest(Method.POST, addUrlCommonParams(url),responseListener(1) , errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						ApiParams param =new ApiParams();
              			param.with("type", "2").
              			with("pageNum",nextPageNum).with("pageAmount","15");
						return param;
					}
				},true);
				assignment_plv.onRefreshComplete();
				assignment_plv.onLoadMoreComplete();
			}
		}, 200);
		
	}
	
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The progress dialog is closed for every reply, including ones that fail
				// responseIsTrue.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 1:
						bean = gson.fromJson(response, MsgTotalBean.class);
						if (bean != null) {
							hasMore=bean.hasMore;
							nextPageNum=bean.nextPageNum;
							assignment_plv.setMore(hasMore);
							// For example, currentPage "0" replaces the list with the new 15
							// items, while currentPage "2" adds them after those already shown.
							if("0".equals(bean.currentPage)){
								assignmentAdapter.replaceAll(bean.items);
							}else{
								assignmentAdapter.addAll(bean.items);
							}
							assignmentAdapter.notifyDataSetChanged();
						}
						break; }}}
				};
			} 
	/***收到的寄养信息适配器***/
		private class MyMssgerAssignmentAdapter extends SetBaseAdapter<MsgTotalItemBean> {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HoderView hoderView ;
				if(convertView==null){
					// A new row is inflated and given a holder only when there is no recycled
					// view; otherwise the holder comes from the tag.
					convertView=LayoutInflater.from(MyMssgerAssignmentActivity.this).inflate(R.layout.adapter_mymssgerassignment, null);
					hoderView=new HoderView(convertView);
					convertView.setTag(hoderView);
				}else{
					hoderView=(HoderView) convertView.getTag();
				}
				MsgTotalItemBean itemBean=getItem(position);
				hoderView.setVeule(itemBean);
				return convertView;
			}
		}
		
		private class HoderView{
			private ImageView avatar_iv,pic;
			private TextView name_tv ,cotext_tv,item_tv;
			private View readState;
			public HoderView(View convertView) {
				avatar_iv=(ImageView) convertView.findViewById(R.id.avatar_iv);
				pic=(ImageView) convertView.findViewById(R.id.pic);
				name_tv=(TextView) convertView.findViewById(R.id.name_tv);
				cotext_tv=(TextView) convertView.findViewById(R.id.cotext_tv);
				item_tv=(TextView) convertView.findViewById(R.id.item_tv);
				readState=convertView.findViewById(R.id.readState);
			}
			public void setVeule(MsgTotalItemBean itemBean){
				MsxApplication.displayMyImage(avatar_iv, itemBean.userPic, R.drawable.user);
				name_tv.setText(itemBean.userName);
				item_tv.setText(itemBean.time);
				// Empty content falls back to a fixed reply-with-picture label, so a recycled row
				// never keeps the old item's text.
				if(!UtilMethod.isNull(itemBean.content)){
					cotext_tv.setText(itemBean.content);
				}else{
					cotext_tv.setText("回复了【图片】");
				}
				// The picture shows only when neither smallPic nor pic is null per
				// UtilMethod.isNull, and it loads smallPic with the user drawable as fallback.
				if(UtilMethod.isNull(itemBean.smallPic)||UtilMethod.isNull(itemBean.pic)){
					pic.setVisibility(View.GONE);
				}else{
					pic.setVisibility(View.VISIBLE);
					MsxApplication.displayMyImage(pic, itemBean.smallPic, R.drawable.user);
				}
				// Both branches set visibility, because recycled rows carry the last item's dot
				// state.
				if(itemBean.state.equals("1")){
					readState.setVisibility(View.INVISIBLE);
				}else{
					readState.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
		private class MsgBroadCastReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action=intent.getAction();
				List<MsgTotalItemBean> itemBeans=assignmentAdapter.getAllItem();
				// Sets state "1" on every loaded item; an empty or null list is skipped.
				if(action.equals("MSX.ACTION.CLEAN.UNREAD")) {
					   if(itemBeans!=null&&itemBeans.size()>0){
				            for(MsgTotalItemBean e:itemBeans){
				            	e.state="1";
				            }
					   }
				}
				// Rebinds all rows so the changed states hide their unread dots.
				assignmentAdapter.notifyDataSetChanged();
			}
		}
}
