/*
 * Shows one of three lists of the user's saved items, chosen by the "type" intent extra ("1", "2"
 * or "3"), in a pull-to-refresh list where rows can be opened or deleted. Pull-down and pull-up
 * each wait 200 ms and then post a paged request. Each request carries an event code, and
 * responseListener uses that code to decode the reply: codes 0–2 replace or append rows, and codes
 * 3–5 remove one deleted row. The field tabMyCollectVideoItemBean is shared state: a delete click
 * sets it, and the delete reply reads its fav_id to find the row to drop. nextPageNum is written
 * by each accepted list reply and read by the next pull-up.
 */
package com.ralrinex.msx.activity.tab_my;

import com.ralrinex.msx.tab_set.activity.EBookLearningVideoActivity;
import com.ralrinex.msx.tab_set.activity.MyVideoDetailActivity;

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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_my.bean.TabMyCollectVideoItemBean;
import com.ralrinex.msx.activity.tab_my.bean.TabMyCollectVideoListBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 我的收藏-课堂 列表界面
 * 
 */
@SuppressLint("InflateParams")
public class TabMyCollectVideoListActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, OnClickListener, OnItemClickListener {

	private PullToRefreshListView v_collectvideo_LV;// 我的收藏界面

	private MyCollectVideoListAdapter myCollectVideoAdapter;// 我的收藏——课堂视频的适配器

	private TabMyCollectVideoListBean tabMyCollectVideoListBean;// 带分页的我的收藏——课堂视频javaBean

	/**
	 * Starts at 0 and is overwritten by nextPageNum from each list reply that passes the check in
	 * responseListener.
	 */
	private int nextPageNum = 0;// 下一页参数

	private String type;// 分类

	/**
	 * Static, so one value is shared by every instance; setValue shows each bound row's delete
	 * icon when it is true and hides it otherwise.
	 */
	public static boolean isEdit = false;
	
	public static boolean isPostFind = false;

	/** 代表要操做的对象 */
	private TabMyCollectVideoItemBean tabMyCollectVideoItemBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_collectvideolist);
		type = getIntent().getStringExtra("type");
		// A null extra becomes the empty string so the equals calls on type cannot throw. An empty
		// or unknown type matches no branch, so refreshes request nothing and clicks open nothing.
		if (type == null) {
			type = "";
		}
		initUI();
		// Loads page 0 at once; onResume does the same, so every return to the screen reloads the
		// list from the first page.
		onPullDownToRefresh(v_collectvideo_LV);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onPullDownToRefresh(v_collectvideo_LV);
	}

	private void initUI() {
		v_collectvideo_LV = (PullToRefreshListView) findViewById(R.id.v_collectvideo_LV);
		v_collectvideo_LV.setOnRefreshListener(this);
		// BOTH allows pull-up paging at first; a list reply with hasMore false narrows it to
		// PULL_FROM_START.
		v_collectvideo_LV.setMode(Mode.BOTH);
		myCollectVideoAdapter = new MyCollectVideoListAdapter();
		v_collectvideo_LV.setAdapter(myCollectVideoAdapter);
		v_collectvideo_LV.setOnItemClickListener(this);
	}

	/**
	 * Puts no extras in the intent, so the started screen's type is the empty string.
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMyCollectVideoListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The request is queued 200 ms later on the UI thread, and onRefreshComplete ends the pull
		// indicator right after queuing, before any reply arrives.
		v_collectvideo_LV.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Each type picks an endpoint and a list event code: "1" gives 0, "2" gives 1, "3"
				// gives 2. pageNum "0" asks for the first page, with 15 rows per page.
				if (type.equals("1")) {
					/*我的订制视频列表*/
					httpGetListData("http://api.service.example/user/myvideo", 0,
							"0", "15");
				}else if (type.equals("2")) {
					/*淘题列表接口*/
					httpGetListData("http://api.service.example/user/my-analyze", 1,
							"0", "15");
				}else if (type.equals("3")) {
					/*我的J1F3列表*/
					httpGetListData("http://api.service.example/user/my-j1f3", 2,
							"0", "15");
				}
				v_collectvideo_LV.onRefreshComplete();
			}
		}, 200L);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		v_collectvideo_LV.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Uses the same mapping as pull-down but sends nextPageNum from the last accepted
				// reply; for example, after page 0 returned nextPageNum 1, this sends pageNum "1".
				if (type.equals("1")) {
					/*我的订制视频列表*/
					httpGetListData("http://api.service.example/user/myvideo",  0,
							String.valueOf(nextPageNum), "15");
				}else if (type.equals("2")) {
					/*淘题列表接口*/
					httpGetListData("http://api.service.example/user/my-analyze", 1,
							String.valueOf(nextPageNum), "15");
				}else if (type.equals("3")) {
					/*我的J1F3列表*/
					httpGetListData("http://api.service.example/user/my-j1f3", 2,
							String.valueOf(nextPageNum), "15");
				}
				v_collectvideo_LV.onRefreshComplete();
			}
		}, 200L);
	}

	/**
	 * pageNum and pageAmount go out as POST form fields through getParams. The listener captures
	 * the event code, so the reply reaches the matching case.
	 */
	private void httpGetListData(String httpUrl, final int httpEventCode,
			final String pageNum, final String pageAmount) {
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, addUrlCommonParams(httpUrl),
				responseListener(httpEventCode), errorListener()) {

			@Override
			protected Map<String, String> getParams() {
				return new ApiParams()
						.with("pageNum", pageNum).with(
								"pageAmount", pageAmount);
			}
		};
		executeRequest(stringRequest, true);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object itme = parent.getItemAtPosition(position);
		if (itme != null) {
			tabMyCollectVideoItemBean = (TabMyCollectVideoItemBean) itme;
			// Type "1" opens the detail screen with the id as a string and an empty second
			// argument; "2" and "3" open the same learning screen and pass the type to tell the
			// two apart.
			if (type.equals("1")) {
				MyVideoDetailActivity.launchActivity(this, String
						.valueOf(tabMyCollectVideoItemBean.id), "");
			}else if (type.equals("2")) {
				EBookLearningVideoActivity.launch(this,
						tabMyCollectVideoItemBean.id,"2");
			}else if (type.equals("3")) {
				EBookLearningVideoActivity.launch(this,
						tabMyCollectVideoItemBean.id,"3");
			}
		}
	}

	/**
	 * Holds one row's views; it is built once per inflated row view and kept in that view's tag.
	 */
	private class HoderView {

		ImageView v_collect_iv;
		TextView v_Title_tv;
		TextView v_Class_tv;
		TextView v_Subject_tv;
		ImageView v_dele_iv;

		public HoderView(View convertView) {
			v_collect_iv = (ImageView) convertView
					.findViewById(R.id.v_collect_iv);
			v_Title_tv = (TextView) convertView.findViewById(R.id.v_Title_tv);
			v_Class_tv = (TextView) convertView.findViewById(R.id.v_Class_tv);
			v_Subject_tv = (TextView) convertView
					.findViewById(R.id.v_Subject_tv);
			v_dele_iv = (ImageView) convertView.findViewById(R.id.v_dele_iv);
		}

		private void setValue(TabMyCollectVideoItemBean itme) {
			// A null item leaves the row showing whatever its recycled view last held.
			if (itme != null) {
				displayImg(v_collect_iv, itme.pic);
				v_Title_tv.setText(itme.name);
				v_Class_tv.setText(itme.grade);
				// The subject gets a " | " prefix so it reads as a suffix to the grade shown
				// beside it.
				v_Subject_tv.setText(" | " + itme.subject);
				// Tagging the icon with its item lets the click read the row's own item, even
				// after the view has been recycled for another position.
				v_dele_iv.setTag(itme);
				v_dele_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Kept in the field because the delete reply, handled later in
						// responseListener, matches rows by this item's fav_id.
						tabMyCollectVideoItemBean = (TabMyCollectVideoItemBean) v
								.getTag();
						// Delete codes map "1" to 3, "2" to 4 and "3" to 5. Each request sends the
						// item's fav_id, not its id.
						if (type.equals("1")) {
							httpCollectVideo("http://api.service.example/user/delmyvideo", 3,
									tabMyCollectVideoItemBean.fav_id);
						} else if (type.equals("2")) {
							httpCollectVideo("http://api.service.example/user/del-my-analyze", 4,
									tabMyCollectVideoItemBean.fav_id);
						} else if (type.equals("3")) {
							httpCollectVideo("http://api.service.example/user/del-my-j1f3", 5,
									tabMyCollectVideoItemBean.fav_id);
						}

					}
				});
				v_dele_iv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			}

		}
	}

	@Override
	public void onClick(View v) {
	}

	public class MyCollectVideoListAdapter extends
			SetBaseAdapter<TabMyCollectVideoItemBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoderView v = null;
			// Inflates only when there is no view to recycle; otherwise it reuses the holder from
			// the tag and skips the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						TabMyCollectVideoListActivity.this).inflate(
						R.layout.adapter_tab_my_cllectvideo_item, null);
				v = new HoderView(convertView);
				convertView.setTag(v);
			} else {
				v = (HoderView) convertView.getTag();
			}
			TabMyCollectVideoItemBean item = getItem(position);
			v.setValue(item);
			return convertView;
		}
	}

	/**
	 * Posts a single fav_id field; the reply goes to the case for the given event code, which
	 * removes that row locally.
	 */
	private void httpCollectVideo(String httpUrl, final int httpEventCode,
			final String id) {
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, addUrlCommonParams(httpUrl),
				responseListener(httpEventCode), errorListener()) {

			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with(
						"fav_id", id);
			}
		};
		executeRequest(stringRequest, true);
	}

	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog closes before the result check, so it closes whether or not the reply
				// is accepted.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// A reply that fails responseIsTrue leaves the rows, the mode and nextPageNum
				// unchanged.
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					/* 我的订制视频列表 */
					case 0:
						tabMyCollectVideoListBean = gson.fromJson(response,
								TabMyCollectVideoListBean.class);
						// A null page, or an empty later page, changes nothing, so the rows, the
						// mode and nextPageNum keep their previous values; an empty first page
						// clears the rows.
						if (tabMyCollectVideoListBean != null
								&& (tabMyCollectVideoListBean.items.size() > 0
										|| tabMyCollectVideoListBean.currentPage == 0)) {
							// With hasMore false, pull-up is turned off so no page past the end is
							// requested; a later reply with hasMore true turns it back on.
							if (tabMyCollectVideoListBean.hasMore) {
								v_collectvideo_LV.setMode(Mode.BOTH);
							} else {
								v_collectvideo_LV
										.setMode(Mode.PULL_FROM_START);
							}
							nextPageNum = tabMyCollectVideoListBean.nextPageNum;
							// currentPage 0 replaces every row, and any other page appends; for
							// example, page 0 with 15 rows followed by page 1 with 7 rows leaves
							// 22 rows.
							if (tabMyCollectVideoListBean.currentPage == 0) {
								myCollectVideoAdapter
										.replaceAll(tabMyCollectVideoListBean.items);
							} else {
								myCollectVideoAdapter
										.addAll(tabMyCollectVideoListBean.items);
							}
							myCollectVideoAdapter.notifyDataSetChanged();
						}
						break;
					/* 淘题列表接口 */
					case 1:
						tabMyCollectVideoListBean = gson.fromJson(response,
								TabMyCollectVideoListBean.class);
						// Same handling as case 0, for the type "2" list.
						if (tabMyCollectVideoListBean != null
								&& (tabMyCollectVideoListBean.items.size() > 0
										|| tabMyCollectVideoListBean.currentPage == 0)) {
							if (tabMyCollectVideoListBean.hasMore) {
								v_collectvideo_LV.setMode(Mode.BOTH);
							} else {
								v_collectvideo_LV
										.setMode(Mode.PULL_FROM_START);
							}
							nextPageNum = tabMyCollectVideoListBean.nextPageNum;
							if (tabMyCollectVideoListBean.currentPage == 0) {
								myCollectVideoAdapter
										.replaceAll(tabMyCollectVideoListBean.items);
							} else {
								myCollectVideoAdapter
										.addAll(tabMyCollectVideoListBean.items);
							}
							myCollectVideoAdapter.notifyDataSetChanged();
						}
						break;
					/* 我的J1F3列表 */
					case 2:
						tabMyCollectVideoListBean = gson.fromJson(response,
								TabMyCollectVideoListBean.class);
						// Same handling as case 0, for the type "3" list.
						if (tabMyCollectVideoListBean != null
								&& (tabMyCollectVideoListBean.items.size() > 0
										|| tabMyCollectVideoListBean.currentPage == 0)) {
							if (tabMyCollectVideoListBean.hasMore) {
								v_collectvideo_LV.setMode(Mode.BOTH);
							} else {
								v_collectvideo_LV
										.setMode(Mode.PULL_FROM_START);
							}
							nextPageNum = tabMyCollectVideoListBean.nextPageNum;
							if (tabMyCollectVideoListBean.currentPage == 0) {
								myCollectVideoAdapter
										.replaceAll(tabMyCollectVideoListBean.items);
							} else {
								myCollectVideoAdapter
										.addAll(tabMyCollectVideoListBean.items);
							}
							myCollectVideoAdapter.notifyDataSetChanged();
						}
						break;
					/* 删除我的订制视频记录 */
					case 3:
						List<TabMyCollectVideoItemBean> list = myCollectVideoAdapter
								.getAllItem();
						// Rows are copied into a new list so the removal does not touch the list
						// the adapter returned.
						List<TabMyCollectVideoItemBean> oldList = new ArrayList<TabMyCollectVideoItemBean>();
						for (TabMyCollectVideoItemBean cm : list) {
							oldList.add(cm);
						}
						// Only the first row with a matching fav_id is removed. The break right
						// after remove stops the loop before the for-each iterator's next step,
						// which would throw ConcurrentModificationException once the list has
						// changed.
						for (TabMyCollectVideoItemBean itemBean : oldList) {
							if (itemBean.fav_id
									.equals(tabMyCollectVideoItemBean.fav_id)) {
								oldList.remove(itemBean);
								break;
							}
						}
						// The adapter is refilled from the copy; if the field's fav_id matched no
						// row, the rows stay the same.
						myCollectVideoAdapter.replaceAll(oldList);
						break;
					/* 删除我的淘题 */
					case 4:
						// Same removal as case 3, for the type "2" list.
						List<TabMyCollectVideoItemBean> list1 = myCollectVideoAdapter
								.getAllItem();
						List<TabMyCollectVideoItemBean> oldList1 = new ArrayList<TabMyCollectVideoItemBean>();
						for (TabMyCollectVideoItemBean cm : list1) {
							oldList1.add(cm);
						}
						for (TabMyCollectVideoItemBean itemBean : oldList1) {
							if (itemBean.fav_id
									.equals(tabMyCollectVideoItemBean.fav_id)) {
								oldList1.remove(itemBean);
								break;
							}
						}
						myCollectVideoAdapter.replaceAll(oldList1);
						break;
					/* 删除我的J1F3列表 */
					case 5:
						// Same removal as case 3, for the type "3" list.
						List<TabMyCollectVideoItemBean> list2 = myCollectVideoAdapter
								.getAllItem();
						List<TabMyCollectVideoItemBean> oldList2 = new ArrayList<TabMyCollectVideoItemBean>();
						for (TabMyCollectVideoItemBean cm : list2) {
							oldList2.add(cm);
						}
						for (TabMyCollectVideoItemBean itemBean : oldList2) {
							if (itemBean.fav_id
									.equals(tabMyCollectVideoItemBean.fav_id)) {
								oldList2.remove(itemBean);
								break;
							}
						}
						myCollectVideoAdapter.replaceAll(oldList2);
						break;
					}
				}
			}
		};
	}

}
