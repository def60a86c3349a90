/*
 * Shows the user's saved listening items in a pull-to-refresh list, loads them from the server
 * page by page, and lets the user delete entries while in edit mode. onCreate builds the list,
 * then starts the first load through the same pull-down path. Pull-down asks for page 0 and
 * pull-up asks for nextPageNum. Both go through responseListener(0), which replaces or appends
 * rows and enables pull-up only while the server reports more pages. Each delete icon sends a
 * delete request whose reply goes to responseListener(1), which drops the row with the matching
 * fav_id. The static flags isEdit and isPostFind are shared state that controls delete-icon
 * visibility and reloading on resume.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_my.bean.TabMyCollectEnglistlistenItemBean;
import com.ralrinex.msx.activity.tab_my.bean.TabMyCollectEnglistlistenListBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 英语听力收藏列表
 */
@SuppressLint("InflateParams")
public class TabMyCollectListenListActivity extends BaseActivity implements OnRefreshListener2<ListView>, OnClickListener, OnItemClickListener {

	/**
	 * 英语听力收藏列表适配器
	 */
	private TabMyCollectListenListAdapter tabMyCollectListenListAdapter;
	/**
	 * 英语听力收藏列表
	 */
	private PullToRefreshListView v_collectlisten_LV;
	/**
	 * 请求的页面数
	 */
	private int nextPageNum = 0;
	/**
	 * Set true by pull-down and false by pull-up; read only when a response is empty, to decide
	 * whether the list should be cleared.
	 */
	private boolean isReload = false;
	/**
	 * 英语听力收藏列表实体
	 */
	private TabMyCollectEnglistlistenListBean tabMyCollectEnglistlistenListBean;
	/**
	 * 是否是编辑状态
	 */
	public static boolean isEdit = false;
	/**
	 * 刷新听力列表
	 */
	public static boolean isPostFind = false;
	/**
	 * 听力收藏item实体
	 */
	private TabMyCollectEnglistlistenItemBean tabMyCollectEnglistlistenItemBean;
	/**
	 * 删除的列表
	 */
	static List<TabMyCollectEnglistlistenItemBean> itemBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_collectlistenlist);
		initTitle(R.drawable.d_back, R.string.str_mycollectionlisten, R.drawable.d_edit, this);
		initUI();
		// Runs after initUI because the refresh callback uses v_collectlisten_LV, which is null
		// until initUI assigns it.
		onPullDownToRefresh(v_collectlisten_LV);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		v_collectlisten_LV = (PullToRefreshListView) findViewById(R.id.v_collectlisten_LV);
		v_collectlisten_LV.setOnRefreshListener(this);
		// Allows both pull directions until the first response narrows the mode from its hasMore
		// value.
		v_collectlisten_LV.setMode(Mode.BOTH);
		tabMyCollectListenListAdapter = new TabMyCollectListenListAdapter();
		v_collectlisten_LV.setAdapter(tabMyCollectListenListAdapter);
		v_collectlisten_LV.setOnItemClickListener(this);
		// The static list is recreated on each initUI, so it holds only the items deleted since
		// this activity was last created.
		itemBeans = new ArrayList<TabMyCollectEnglistlistenItemBean>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads once per time the static flag is set, then clears it so later resumes do not
		// reload again.
		if (isPostFind) {
			onPullDownToRefresh(v_collectlisten_LV);
			isPostFind = false;
		}
	}

	/**
	 * 打开Activity入口
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMyCollectListenListActivity.class);
		activity.startActivity(intent);

	}

	/**
	 * 进入英语听力页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Object itme = parent.getItemAtPosition(position);
		if (itme != null) {
			tabMyCollectEnglistlistenItemBean = (TabMyCollectEnglistlistenItemBean) itme;
			// The item id is passed to the listening screen as a string.
			EnglishShaoHearingActivity.launchActivity(this, String.valueOf(tabMyCollectEnglistlistenItemBean.id));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		// Toggles edit mode; notifyDataSetChanged rebinds the rows so setValue shows or hides each
		// delete icon.
		case R.id.v_title_right_IV:
			if (isEdit) {
				isEdit = false;
			} else {

				isEdit = true;
			}
			tabMyCollectListenListAdapter.notifyDataSetChanged();

			break;
		default:
			break;

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The request is queued after a 200 ms delay, and onRefreshComplete runs right after
		// queuing, so the refresh indicator closes before the reply arrives.
		v_collectlisten_LV.postDelayed(new Runnable() {
			@Override
			public void run() {
				isReload = true;
				executeRequest(new StringRequest(Method.POST, addUrlCommonParams("https://api.msx.example/user/my-audio"), responseListener(0), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						// A pull-down always asks for the first page, with 15 items per page.
						return new ApiParams().with("pageNum", "0").with("pageAmount", "15");
					}
				}, true);
				v_collectlisten_LV.onRefreshComplete();
			}
		}, 200);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		v_collectlisten_LV.postDelayed(new Runnable() {
			@Override
			public void run() {
				isReload = false;
				executeRequest(new StringRequest(Method.POST, addUrlCommonParams("https://api.msx.example/user/my-audio"), responseListener(0), errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						// nextPageNum starts at 0 and changes only after a non-empty reply, so a
						// pull-up before any data arrives asks for page 0 again.
						return new ApiParams().with("pageNum", String.valueOf(nextPageNum)).with("pageAmount", "15");
					}
				}, true);
				v_collectlisten_LV.onRefreshComplete();
			}
		}, 200);
	}

	/**
	 * api请求成功回调方法
	 * 
	 * @param httpEventCode
	 *            0 为 请求my-audio 1 为 请求del-my-audio
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Any visible progress dialog is closed first, even when the reply is not a
				// success.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Replies that fail responseIsTrue are dropped with no change to the list.
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 0:
						tabMyCollectEnglistlistenListBean = gson.fromJson(response, TabMyCollectEnglistlistenListBean.class);
						// An empty or missing result shows a toast; a reload of page 0 also
						// empties the list. nextPageNum stays as it was.
						if (tabMyCollectEnglistlistenListBean == null || tabMyCollectEnglistlistenListBean.items.size() <= 0) {
							ToastDialog.getInstance(activity).show(R.string.str_collectionlister);
							if (isReload) {
								tabMyCollectListenListAdapter.replaceAll(new ArrayList<TabMyCollectEnglistlistenItemBean>());
								tabMyCollectListenListAdapter.notifyDataSetChanged();
							}
						} else {
							// For example, a reply with nextPageNum 2 and hasMore true keeps both
							// pull directions, and the next pull-up sends pageNum 2. With hasMore
							// false, only pull-down stays active.
							nextPageNum = tabMyCollectEnglistlistenListBean.nextPageNum;
							if (tabMyCollectEnglistlistenListBean.hasMore) {
								v_collectlisten_LV.setMode(Mode.BOTH);
							} else {
								v_collectlisten_LV.setMode(Mode.PULL_FROM_START);
							}
							// A reply for page 0 replaces all rows, so a pull-down reload discards
							// appended pages; any other page is added to the end.
							if (tabMyCollectEnglistlistenListBean.currentPage == 0) {
								tabMyCollectListenListAdapter.replaceAll(tabMyCollectEnglistlistenListBean.items);
							} else {
								tabMyCollectListenListAdapter.addAll(tabMyCollectEnglistlistenListBean.items);
							}
							tabMyCollectListenListAdapter.notifyDataSetChanged();
							// Any non-empty load leaves edit mode, so delete icons are hidden on
							// the next rebind.
							isEdit = false;
						}

						break;
					case 1:
						// The adapter's items are copied into a new list so the removal below does
						// not change the adapter's own list in place.
						List<TabMyCollectEnglistlistenItemBean> list = tabMyCollectListenListAdapter.getAllItem();
						List<TabMyCollectEnglistlistenItemBean> oldList = new ArrayList<TabMyCollectEnglistlistenItemBean>();
						for (TabMyCollectEnglistlistenItemBean cm : list) {
							oldList.add(cm);
						}
						for (TabMyCollectEnglistlistenItemBean itemBean : oldList) {
							// Matches against the item stored in the shared field, which the
							// delete request's listener sets to its own item just before this runs.
							if (itemBean.fav_id.equals(tabMyCollectEnglistlistenItemBean.fav_id)) {
								// Only the first match is removed, and the loop breaks at once, so
								// the for-each never continues over a list it just changed.
								oldList.remove(itemBean);
								break;
							}
						}
						// Handing over the new list makes the adapter show every row except the
						// deleted one.
						tabMyCollectListenListAdapter.replaceAll(oldList);
						break;

					default:
						break;
					}

				}
			}
		};
	}

	/**
	 * 英语听力收藏列表
	 * 
	 * 类名：TabMyCollectListenListAdapter
	 */
	private class TabMyCollectListenListAdapter extends SetBaseAdapter<TabMyCollectEnglistlistenItemBean> {

		/**
		 * Recycled rows keep their HoderView in the view tag, so findViewById runs only when a row
		 * is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoderView v;
			if (convertView == null) {
				// The row is inflated with no parent, which the class-level lint suppression
				// covers.
				convertView = LayoutInflater.from(TabMyCollectListenListActivity.this).inflate(R.layout.adapter_tab_my_cllectlisten_item, null);
				v = new HoderView(convertView);
				convertView.setTag(v);
			} else {
				v = (HoderView) convertView.getTag();
			}
			TabMyCollectEnglistlistenItemBean item = (TabMyCollectEnglistlistenItemBean) getItem(position);
			v.setValue(item);
			return convertView;
		}

	}

	/**
	 * 英语听力收藏列表内部
	 * 
	 * 类名：HoderView
	 */
	private class HoderView {
		TextView v_title_tv;
		ImageView v_delete_iv;

		public HoderView(View convertView) {
			v_title_tv = (TextView) convertView.findViewById(R.id.v_title_tv);
			v_delete_iv = (ImageView) convertView.findViewById(R.id.v_delete_iv);
		}

		private void setValue(TabMyCollectEnglistlistenItemBean itme) {
			if (itme != null) {
				v_title_tv.setText(itme.name);
				// The tag carries the item bound at this moment, so a recycled row's click handler
				// deletes what the row currently shows.
				v_delete_iv.setTag(itme);
				v_delete_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final TabMyCollectEnglistlistenItemBean delItem = (TabMyCollectEnglistlistenItemBean) v.getTag();
						// This shared field is set again inside the reply wrapper below, because
						// an item click or another delete may overwrite it before this reply
						// arrives.
						tabMyCollectEnglistlistenItemBean = delItem;
						final Response.Listener<String> delListener = responseListener(1);
						executeRequest(new StringRequest(Method.POST, addUrlCommonParams("https://api.msx.example/user/del-my-audio"), new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								tabMyCollectEnglistlistenItemBean = delItem;
								delListener.onResponse(response);
							}
						}, errorListener()) {
							@Override
							protected Map<String, String> getParams() {
								// Only fav_id identifies the entry to delete.
								return new ApiParams().with("fav_id", delItem.fav_id);

							}
						}, true);
						// The item is recorded when the request is sent, whatever the server later
						// replies.
						itemBeans.add(delItem);

					}
				});
				// Icon visibility follows isEdit at bind time, so it changes only when rows are
				// rebound.
				v_delete_iv.setVisibility(isEdit ? View.VISIBLE : View.GONE);

			}

		}

	}

}
