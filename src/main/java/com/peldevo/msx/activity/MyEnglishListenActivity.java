/*
 * Shows the user's audio items from the my-audio endpoint in a pull-to-refresh list, 15 per page.
 * Refresh and load-more send their requests through vResult, and the results come back to
 * responseListener(String). The reload in onResume and the row delete buttons use executeRequest
 * with responseListener(int) instead. A page whose currentPage is "0" replaces the adapter's rows,
 * and any other page is appended. The static isEdit flag, toggled by the title's right button,
 * decides whether rows show a delete button, and the static isPostFind flag asks for a reload on
 * the next resume.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.CollectEnglistlistenItemBean;
import com.peldevo.msx.bean.CollectEnglistlistenListBean;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEnglishListenActivity extends Base1Activity implements
		PullDownListView.OnRefreshListioner, View.OnClickListener,
		AdapterView.OnItemClickListener, VolleyHttpPostResult.PostResult {
	private PullDownListView englishListen;// 下拉刷新
	private ListView englishListen_list;// 列表
	/**
	 * The item a finished delete refers to; only case 1 of responseListener(int) reads it, to find
	 * the row to drop by fav_id.
	 */
	private CollectEnglistlistenItemBean englistlistenItemBean;
	/**
	 * The last page parsed from the server; onLoadMore reads its nextPageNum, so it has to hold
	 * the newest page.
	 */
	private CollectEnglistlistenListBean collectEnglistlistenListBean;
	private MyEnglishListenAdapter myEnglishListenAdapter;
	/**
	 * Static, so it outlives the instance; onCreate resets it so a new screen always starts out of
	 * edit mode.
	 */
	public static boolean isEdit = false;
	/**
	 * Set outside this class to request a reload; onResume consumes it by fetching page 0 and then
	 * clearing it.
	 */
	public static boolean isPostFind = false;
	/**
	 * Recreated empty in initUI; each delete tap adds its item here.
	 */
	static List<CollectEnglistlistenItemBean> itemBeans;
	private CollectEnglistlistenItemBean collectEnglistlistenItemBean;
	private VolleyHttpPostResult vResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myenglislisten);
		isEdit = false;
		initFLTitleView(R.drawable.reg_fanhui, true, R.string.edit,
				getResources().getString(R.string.mylistening), 0, this);
		initUI();
		progressDialog.dismiss();
		// vResult has to exist before onRefresh below, which builds its request through it;
		// setPostResult routes its results to responseListener(String).
		vResult = new VolleyHttpPostResult(this);
		vResult.setPostResult(this);
		onRefresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		vResult.onStop();
	}

	private void initUI() {
		englishListen = (PullDownListView) findViewById(R.id.englishListen);
		englishListen_list = (ListView) findViewById(R.id.englishListen_list);
		englishListen.setRefreshListioner(this);
		englishListen.setMore(true);
		// Overwrites the view found above with the pull-down view's own inner list, so the adapter
		// and the click listener are attached to the list that PullDownListView holds.
		englishListen_list = englishListen.mListView;
		myEnglishListenAdapter = new MyEnglishListenAdapter();
		englishListen_list.setAdapter(myEnglishListenAdapter);
		englishListen_list.setOnItemClickListener(this);
		itemBeans = new ArrayList<CollectEnglistlistenItemBean>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPostFind) {
			// Goes through responseListener(0), which parses the page the same way
			// responseListener(String) does.
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("http://api.study.example/user/my-audio"),
					responseListener(0), errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					return new ApiParams().with("pageNum", "0")
							.with("pageAmount", "15");
				};
			}, true);
			isPostFind = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.right_tv:
			if (isEdit) {
				initFLTitleView(R.drawable.reg_fanhui, true, R.string.edit,
						getResources().getString(R.string.mylistening), 0, this);
				isEdit = false;
			} else {
				initFLTitleView(R.drawable.reg_fanhui, true, R.string.cancel,
						getResources().getString(R.string.mylistening), 0, this);
				isEdit = true;
			}
			// Rebinding the visible rows makes setValue apply the new isEdit to each delete
			// button.
			myEnglishListenAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, MyEnglishListenActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Null items are skipped; otherwise the item's numeric id is passed as a string to the
		// detail screen.
		Object itme = adapter.getItemAtPosition(position);
		if (itme != null) {
			collectEnglistlistenItemBean = (CollectEnglistlistenItemBean) itme;
			EnglishShaoHearingActivity.launchActivity(this, String
					.valueOf(collectEnglistlistenItemBean.id));
		}

	}

	@Override
	public void onRefresh() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNum", "0");
		map.put("pageAmount", "15");
		executeRequest(
				vResult.httpPostMap(map, "http://api.study.example/user/my-audio"), true);

	}

	@Override
	public void onLoadMore() {
		Map<String, String> map = new HashMap<String, String>();
		// With no page loaded yet this falls back to page "0", which the response then treats as a
		// fresh list and replaces rather than appends.
		map.put("pageNum", collectEnglistlistenListBean == null ? "0"
				: collectEnglistlistenListBean.nextPageNum);
		map.put("pageAmount", "15");
		executeRequest(
				vResult.httpPostMap(map, "http://api.study.example/user/my-audio"), true);

	}

	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Nothing below runs unless responseIsTrue accepts the body; httpEventCode then
				// selects the handling: 0 parses a page, 1 removes a deleted row.
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 0:
						collectEnglistlistenListBean = gson.fromJson(response,
								CollectEnglistlistenListBean.class);
						if (collectEnglistlistenListBean != null) {
							englishListen
									.setMore(collectEnglistlistenListBean.hasMore);
							// Example: a currentPage of "0" replaces all rows with items, while
							// "2" appends items to the rows already shown.
							if ("0".equals(collectEnglistlistenListBean.currentPage)) {
								myEnglishListenAdapter
										.replaceAll(collectEnglistlistenListBean.items);
							} else {
								myEnglishListenAdapter
										.addAll(collectEnglistlistenListBean.items);
							}
							myEnglishListenAdapter.notifyDataSetChanged();
						}
						break;
					case 1:
						List<CollectEnglistlistenItemBean> list = myEnglishListenAdapter
								.getAllItem();
						// Works on a copy, so the adapter's own list stays unchanged until
						// replaceAll.
						List<CollectEnglistlistenItemBean> oldList = new ArrayList<CollectEnglistlistenItemBean>();
						for (CollectEnglistlistenItemBean cm : list) {
							oldList.add(cm);
						}
						for (CollectEnglistlistenItemBean itemBean : oldList) {
							if (itemBean.fav_id
									.equals(englistlistenItemBean.fav_id)) {
								// Only the first match is removed, and the break ends the loop
								// right after the list changes; iterating on after remove would
								// throw ConcurrentModificationException.
								oldList.remove(itemBean);
								break;
							}
						}
						TabCodeStudyActivity.mybook_dateils = false;
						myEnglishListenAdapter.replaceAll(oldList);
						break;
					default:
						break;
					}
				}

			}
		};
	}

	@Override
	public void responseListener(String response) {
		if (progressDialog.isShowing()) {

			progressDialog.dismiss();
		}
		// Both are called because this one callback serves refresh and load-more alike.
		englishListen.onRefreshComplete();
		englishListen.onLoadMoreComplete();
		collectEnglistlistenListBean = gson.fromJson(response,
				CollectEnglistlistenListBean.class);
		if (collectEnglistlistenListBean != null) {
			englishListen.setMore(collectEnglistlistenListBean.hasMore);
			if ("0".equals(collectEnglistlistenListBean.currentPage)) {
				myEnglishListenAdapter
						.replaceAll(collectEnglistlistenListBean.items);
			} else {
				myEnglishListenAdapter.addAll(collectEnglistlistenListBean.items);
			}
			myEnglishListenAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void responseErrorListener(VolleyError error) {
		if (progressDialog.isShowing()) {

			progressDialog.dismiss();
		}
		englishListen.onRefreshComplete();
		englishListen.onLoadMoreComplete();
		// Turns off load-more after a failure; the next successful page sets it again from
		// hasMore.
		englishListen.setMore(false);

	}

	private class MyEnglishListenAdapter extends
			SetBaseAdapter<CollectEnglistlistenItemBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// An inflated row keeps its HoderView in its tag, so a recycled convertView reuses the
			// views already found instead of looking them up again.
			HoderView hoderView = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyEnglishListenActivity.this)
						.inflate(R.layout.adapter_englistliseen, null);
				hoderView = new HoderView(convertView);
				convertView.setTag(hoderView);
			} else {
				hoderView = (HoderView) convertView.getTag();
			}
			CollectEnglistlistenItemBean item = getItem(position);
			hoderView.setValue(item);
			return convertView;
		}

	}

	private class HoderView {
		TextView tvTitle;
		Button btndele;

		public HoderView(View convertView) {
			tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			btndele = (Button) convertView.findViewById(R.id.Btndele);
		}

		private void setValue(CollectEnglistlistenItemBean itme) {
			if (itme != null) {
				tvTitle.setText(itme.name);
				// The row's item is carried on the button tag and a new listener is set on each
				// bind, so a recycled row deletes the item it now shows.
				btndele.setTag(itme);
				btndele.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final CollectEnglistlistenItemBean delItem = (CollectEnglistlistenItemBean) v
								.getTag();
						executeRequest(
								new StringRequest(
										Request.Method.POST,
										addUrlCommonParams("http://api.study.example/user/del-my-audio"),
										new Response.Listener<String>() {
											@Override
											public void onResponse(String response) {
												// Put in the field for responseListener(1): the row this
												// delete was sent for, whatever was tapped meanwhile.
												englistlistenItemBean = delItem;
												responseListener(1).onResponse(response);
											}
										}, errorListener()) {
									@Override
									protected Map<String, String> getParams() {
										return new ApiParams().with("fav_id",
												delItem.fav_id);

									}
								}, true);
						// Recorded as soon as the request is queued, before the server has
						// replied.
						itemBeans.add(delItem);

					}
				});
				btndele.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			}
		}
	}

}
