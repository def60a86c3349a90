/*
 * Shows the user's messages in a pull-to-refresh list, fetching pages of 15 from the notice
 * endpoint. A pull-down asks for page 0 with firstGetTime "0", and a pull-up asks for nextPageNum
 * with the serverTime kept from the last first-page answer. Every list answer goes through
 * response with code 0, which replaces or appends rows by currentPage and sets whether the footer
 * can load more from hasMore. Clearing unread posts a request whose success broadcasts an action
 * that this activity's own receiver also hears, so every loaded row is marked read. The receiver
 * is registered in onCreate and unregistered in onDestroy, and it can also mark a single row read
 * by message id.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.adapter.SetBaseAdapter;
import com.ralrinex.msx.tab_set.bean.TabMyMessageItemBean;
import com.ralrinex.msx.tab_set.bean.TabMyMessageListBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.PullToRefreshHeaderView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class TabMyMessageListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	 private ListView messagelist_LV;
	 private PtrFrameLayout v_messagelist_FL;
	 private ImageView v_messagelist_none_hint;
	private tabMyMessageListAdapter myMessageListAdapter;
	private TabMyMessageListBean tabMyMsessageListBean;
	private TabMyMessageItemBean tabMyMsessageItemBean;
	private MsgBroadCastReceiver receiver;
	// One request helper carries every call from this screen, and onDestroy calls its
	// cancelRequest.
	NoHttpRequest noHttpRequest = new NoHttpRequest();
	PullToRefreshHeaderView foot;
	 // Shared by every row in getView; the pattern puts two spaces between date and time.
	 private SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm:ss");
	 // Page number sent by the next pull-up, replaced only when an answer holds at least one item.
	 private int nextPageNum = 0;
	 // Set to "0" by each pull-down and replaced by the serverTime of an answer whose currentPage
	 // is 0; every later load-more sends it as firstGetTime.
	 private String serverTime = "0";
	private RelativeLayout rlNoNetWork;
	private CommonNoticeView cnNoNetWork;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_messagelist);
		initUI();
		
		// The field is null on a fresh instance, and onDestroy sets it back to null after
		// unregistering.
		if (receiver == null) {
			receiver = new MsgBroadCastReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSX.ACTION.CLEAN.UNREAD");//全部清标为已读
		filter.addAction("broadcast_update_messagelist_data");//更新单个数据，标记为已读
		// This registration is paired with the unregisterReceiver in onDestroy.
		registerReceiver(receiver,filter);

		// A zero delay still posts the refresh to a later pass of the main loop, so autoRefresh
		// runs after onCreate returns and then reaches onPullDownToRefresh through the handler
		// below.
		v_messagelist_FL.postDelayed(new Runnable() {
			@Override
			public void run() {
				v_messagelist_FL.autoRefresh();
			}
		}, 0);
		
	}

	private void initUI() {
		ImageView v_title_left_IV = (ImageView)findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView)findViewById(R.id.v_title_center_TV);
		TextView v_title_right_TV = (TextView) findViewById(R.id.v_title_right_TV);
		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_right_TV.setVisibility(View.VISIBLE);
		
		v_title_center_TV.setText(getString(R.string.str_mymessage));//我的消息
		v_title_right_TV.setText(getString(R.string.clean_unread));//清除未读消息
		
		v_title_left_IV.setOnClickListener(this);
		v_title_right_TV.setOnClickListener(this);
		

		messagelist_LV = (ListView)findViewById(R.id.messagelist_LV);
		v_messagelist_FL = (PtrFrameLayout) findViewById(R.id.v_messagelist_FL);
		v_messagelist_none_hint = (ImageView) findViewById(R.id.v_messagelist_none_hint);
		myMessageListAdapter = new tabMyMessageListAdapter();
		messagelist_LV.setAdapter(myMessageListAdapter);
		messagelist_LV.setOnItemClickListener(this);
		
		//下拉刷新的头部
		PullToRefreshHeaderView header = new PullToRefreshHeaderView(this);
		// The same view class serves as header with mode 0 and as footer with mode 1, and each is
		// added as a UI handler so it gets the frame's pull events.
		header.setPullMode(0);
		v_messagelist_FL.setHeaderView(header);
		v_messagelist_FL.addPtrUIHandler(header);
		//新写个上拉加载更多的类
		foot = new PullToRefreshHeaderView(this);
		foot.setPullMode(1);
		v_messagelist_FL.setFooterView(foot);
		v_messagelist_FL.addPtrUIHandler(foot);
		
		// Pull-down is routed to onPullDownToRefresh and load-more to onPullUpToRefresh.
		v_messagelist_FL.setPtrHandler(new PtrDefaultHandler2() {
			
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				onPullUpToRefresh();
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onPullDownToRefresh();	
			}
		});

		v_messagelist_FL.setResistance(1.7f);
		v_messagelist_FL.setRatioOfHeaderHeightToRefresh(1.2f);
		v_messagelist_FL.setDurationToClose(200);
		v_messagelist_FL.setDurationToCloseHeader(1000);// 1000
		// With false the refresh starts on release, not as soon as the pull passes the refresh
		// height.
		v_messagelist_FL.setPullToRefresh(false);
		v_messagelist_FL.setKeepHeaderWhenRefresh(true);
		foot.setPtrFrameLayout(v_messagelist_FL);		
		
		//没有网时加载的view
		rlNoNetWork = (RelativeLayout) findViewById(R.id.rl_message_noNetWork);
		cnNoNetWork = (CommonNoticeView) findViewById(R.id.cn_message_noNetWork);
		
		// When offline at start the notice view is shown, but the posted autoRefresh still runs.
		if(!UtilMethod.isNetworkAvailable(this)){
			setOutView(CommonNoticeView.Type.NONET);
		}
	}
	/**
	 * 启动消息列表页面
	 * @param context
	 */
	public static void launchActivity(Context context){
		Intent intent = new Intent(context, TabMyMessageListActivity.class);
		context.startActivity(intent);
	}

	private class tabMyMessageListAdapter extends SetBaseAdapter<TabMyMessageItemBean>{

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// View holder pattern: a recycled row reuses the holder stored in its tag
					// instead of finding its views again.
					HoderView v = null;
					if (convertView == null) {
						convertView = LayoutInflater.from(TabMyMessageListActivity.this).inflate(
								R.layout.adapter_tab_my_messagelist_item, null);
						v = new HoderView(convertView);
						convertView.setTag(v);
					} else {
						v = (HoderView) convertView.getTag();
					}
					TabMyMessageItemBean item = getItem(position);
					v.setValue(item);
					return convertView;
				}
			}
		private class HoderView {
			TextView v_title_tv;
			TextView v_time_tv;
			ImageView v_redpoint_iv;

			public HoderView(View convertView) {
				v_title_tv = (TextView) convertView.findViewById(R.id.v_title_tv);
				v_time_tv = (TextView) convertView.findViewById(R.id.v_time_tv);
				v_redpoint_iv = (ImageView) convertView.findViewById(R.id.v_redpoint_iv);
			}

			private void setValue(TabMyMessageItemBean itme) {
				if(itme!=null){
				v_title_tv.setText(itme.name);
				// time holds seconds as a string, multiplied by 1000 to get milliseconds; a
				// non-numeric value makes parseLong throw.
				v_time_tv.setText(dateFormat.format(new Date(Long.parseLong(itme.time)*1000l)));
				// Only the exact string "0" shows the red point; any other value, null included,
				// hides it.
				if("0".equals(itme.is_readed)){//未读
					v_redpoint_iv.setVisibility(View.VISIBLE);
				}else{
					v_redpoint_iv.setVisibility(View.GONE);
				}
				}
			}
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object itme = parent.getItemAtPosition(position);
			if(itme!=null){
				tabMyMsessageItemBean = (TabMyMessageItemBean)itme;
				// A null is_readed is passed on as 1, the read state; a non-numeric string makes
				// parseInt throw.
				int is_readed;
				if (tabMyMsessageItemBean.is_readed != null) {
					is_readed = Integer.parseInt(tabMyMsessageItemBean.is_readed);
				} else {
					is_readed = 1;
				}
				TabMyMessageDetailActivity.launchActivity(TabMyMessageListActivity.this,String.valueOf(tabMyMsessageItemBean.id), is_readed);
			}
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.v_title_left_IV:
				onBackPressed();
				break;
			case R.id.v_title_right_TV://清除未读消息
				// The clear request sends no parameters; on success response takes code 1, and on
				// failure only a toast is shown.
				noHttpRequest.postStringRequest("https://api.service.example/user/clear-new-feed", null, HttpProgressDialog.createDialog(TabMyMessageListActivity.this), new NoHttpRequest.HttpResult() {
					
					@Override
					public void responseSuccess(String renponseStr) {
						response(renponseStr, 1);
					}
					
					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						ToastUtil.showToast(TabMyMessageListActivity.this, errorBean.errorMsg);
					}
				});
				break;
			default:
				break;
			}
			
		}
		/**
		 * 刷新
		 */
		public void onPullDownToRefresh() {
			// Resetting here makes the first page ask with firstGetTime "0", and the answer then
			// supplies a new serverTime.
			serverTime = "0";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("firstGetTime", serverTime);
			map.put("pageNum", "0");
			map.put("pageAmount", "15");
			
			noHttpRequest.postStringRequest("https://api.service.example/notice", map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
				
				@Override
				public void responseSuccess(String renponseStr) {
					response(renponseStr, 0);
				}
				
				@Override
				public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
					ToastUtil.showToast(TabMyMessageListActivity.this,errorBean.errorMsg);
				}
			});
			// Called right after handing the request over, not from the callbacks, so the pull
			// header closes without waiting for the answer.
			v_messagelist_FL.refreshComplete();
		}
		/**
		 * 加载更多
		 */
		public void onPullUpToRefresh() {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("firstGetTime", serverTime);
			// Pull-up can be reached only once a previous answer had hasMore set, which switches
			// the frame to BOTH.
			map.put("pageNum", String.valueOf(nextPageNum));
			map.put("pageAmount", "15");
			noHttpRequest.postStringRequest("https://api.service.example/notice", map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
				
				@Override
				public void responseSuccess(String renponseStr) {
					response(renponseStr, 0);
				}
				
				@Override
				public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
					ToastUtil.showToast(TabMyMessageListActivity.this, errorBean.errorMsg);
				}
			});
			v_messagelist_FL.refreshComplete();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
			// Registration is undone before the pending request is cancelled, so a late broadcast
			// cannot touch the adapter.
			noHttpRequest.cancelRequest();
		}
		// Code 0 handles a list page, code 1 a successful clear, and any other code is ignored.
		public void response(String result, int code) {
			switch (code) {
			case 0:
				// An answered list request hides the no-network notice.
				rlNoNetWork.setVisibility(View.GONE);
				tabMyMsessageListBean = gson.fromJson(result, TabMyMessageListBean.class);
				// A null or empty page leaves nextPageNum and the pull mode unchanged, and swaps
				// the list for the empty hint when no rows are loaded.
				if(tabMyMsessageListBean!=null&&tabMyMsessageListBean.items.size()>0){					
					nextPageNum = tabMyMsessageListBean.nextPageNum;
					if (tabMyMsessageListBean.hasMore) {
						v_messagelist_FL.setMode(PtrFrameLayout.Mode.BOTH);
					} else {
						v_messagelist_FL.setMode(PtrFrameLayout.Mode.REFRESH);
					}
					
					// Example: a first answer with currentPage 0, nextPageNum 1 and hasMore true
					// replaces all rows, keeps its serverTime and enables load-more; the next
					// pull-up sends pageNum 1 and its rows are appended.
					if (tabMyMsessageListBean.currentPage == 0) { // 刷新
						myMessageListAdapter.replaceAll(tabMyMsessageListBean.items);
						serverTime = String.valueOf(tabMyMsessageListBean.serverTime);
						
					} else { // 加载更多
						myMessageListAdapter.addAll(tabMyMsessageListBean.items);
					}
					messagelist_LV.setVisibility(View.VISIBLE);
				}else if(myMessageListAdapter.getCount()==0){
					messagelist_LV.setVisibility(View.GONE);
					v_messagelist_none_hint.setVisibility(View.VISIBLE);
				}
			
				// Runs for empty answers too, so the list redraws whatever state the adapter
				// holds.
				myMessageListAdapter.notifyDataSetChanged();
				break;
			case 1://清除所有未读
				// A success here comes back as code 2, which the switch ignores.
				noHttpRequest.postStringRequest("https://api.service.example/user/checkmodule", null, HttpProgressDialog.createDialog(TabMyMessageListActivity.this), new NoHttpRequest.HttpResult() {
					
					@Override
					public void responseSuccess(String renponseStr) {
						response(renponseStr, 2);
					}
					
					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						ToastUtil.showToast(TabMyMessageListActivity.this, errorBean.errorMsg);
					}
				});
				// Sent without waiting for the request above; this activity's receiver hears it
				// and marks every loaded row read.
				Intent intent = new Intent("MSX.ACTION.CLEAN.UNREAD");
				sendBroadcast(intent);
				
				break;
			default:
				break;
			}
			
		}

		private class MsgBroadCastReceiver extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				List<TabMyMessageItemBean> items = myMessageListAdapter.getAllItem();
				// The clear action changes nothing when no rows are loaded.
				if(action.equals("MSX.ACTION.CLEAN.UNREAD")&&items!=null && items.size()>0){
					for(TabMyMessageItemBean item : items){
						item.is_readed = "1";
					}
				}else if(action.equals("broadcast_update_messagelist_data")){
					if(items!=null && items.size()>0){
						// The id comes from the "message_id" extra, and every row with an equal id
						// is marked, duplicates included.
						String id = intent.getStringExtra("message_id");
						for(TabMyMessageItemBean item : items){
							if(item.id.equals(id)){
								item.is_readed = "1";
							}
						}
					}
				}
				// Runs for both actions, even when no row changed.
				myMessageListAdapter.notifyDataSetChanged();
			}
		}
		
		
		
	/**
	 * 设置没有网路时加载的view
	 */
	public void setOutView(CommonNoticeView.Type type) {
		cnNoNetWork.setType(type);
		rlNoNetWork.setVisibility(View.VISIBLE);
		// 设置没有网加载view的marginTop
		int marginTop = (int) ((UtilMethod.getScreenWH(this)[1] - UtilMethod
				.dp2px(this, 44)) * 0.13);
		// 设置没有网络时加载显示的视图高度
		int height = UtilMethod.getScreenWH(this)[1]
				- UtilMethod.getStatusBarHeight(this)
				- UtilMethod.dp2px(this, 132);
		cnNoNetWork.setViewHeight(height, marginTop);
		// A reload listener is set only for the no-network type, and it calls onPullDownToRefresh
		// directly, without the frame's autoRefresh.
		if(type.equals(CommonNoticeView.Type.NONET)){
			cnNoNetWork.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
				@Override
				public void reloadRequest() {
					onPullDownToRefresh();
				}
			});
		}
	}
}
