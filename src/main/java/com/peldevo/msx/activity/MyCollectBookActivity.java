/*
 * Shows the user's favourite textbooks in a pull-down list with paging, an edit mode that reveals
 * a delete button on each row, and deletion by favourite id. Page requests go through
 * VolleyHttpPostResult, which calls back responseListener(String) or responseErrorListener. Page
 * "0" replaces the list and later pages are appended. A row's delete button posts delmybook, and
 * its reply removes the matching fav_id through responseListener(1). Tapping a row stores it in
 * the static itemBean and opens BookDetailsActivity. On return, onResume drops that row if
 * BookDetailsActivity.isCollect is false. Each removed item is also added to the static
 * bookItemBeans list.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.CollectBookItemBean;
import com.peldevo.msx.bean.CollectBookListBean;
import com.peldevo.msx.util.VolleyHttpPostResult;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏-教材
 */
public class MyCollectBookActivity extends Base1Activity implements PullDownListView.OnRefreshListioner, View.OnClickListener,
		AdapterView.OnItemClickListener, VolleyHttpPostResult.PostResult {
	private PullDownListView coollectbook_school;
	private ListView list;
	private boolean isEdit = false;
	private CollectBookListBean bean;
	private VolleyHttpPostResult vResult;
	private MyCollectBookAdapter myCollectBookAdapter;
	/**
	 * The row last opened from this list; onResume compares its id against the adapter data.
	 */
	public static CollectBookItemBean itemBean;
	/**
	 * Item whose delete reply is being handled; case 1 of responseListener(int) removes the row
	 * with its fav_id.
	 */
	private CollectBookItemBean collectBookTag;
	/**
	 * Receives every item deleted here or un-collected from the detail page; recreated empty by
	 * initUI.
	 */
	static List<CollectBookItemBean> bookItemBeans;
	public static boolean isPostFind = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollectbook);
		initFLTitleView(R.drawable.reg_fanhui,true, R.string.edit , getResources().getString(R.string.mycollectbook), 0, this);
		initUI();
		progressDialog.dismiss();
		// Must be set before onRefresh, which builds its request through vResult.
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

	/**
	 * 初始化
	 */
	private void initUI() {
		coollectbook_school = (PullDownListView) findViewById(R.id.coollectbook_school);
		list = (ListView) findViewById(R.id.coollectbook_list);
		coollectbook_school.setRefreshListioner(this);
		coollectbook_school.setMore(true);
		// Replaces the findViewById result with the pull view's inner list, so the adapter and
		// click listener attach to the list it manages.
		list = coollectbook_school.mListView;
		myCollectBookAdapter = new MyCollectBookAdapter();
		list.setAdapter(myCollectBookAdapter);
		list.setOnItemClickListener(this);
		TabCodeStudyActivity.mybook_dateils = false;

		bookItemBeans = new ArrayList<CollectBookItemBean>();
	}

	/**
	 * 打开本acyivity
	 * 
	 * @param mActivity
	 */
	public static void launchActivity(Activity mActivity) {
		Intent intent = new Intent(mActivity, MyCollectBookActivity.class);
		mActivity.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acts only after a row was opened; the copy is edited and the loop breaks right after
		// remove, since iterating on after removing from an ArrayList would throw
		// ConcurrentModificationException.
		if (itemBean != null) {
         TabCodeStudyActivity.mybook_dateils=false;
		if (!BookDetailsActivity.isCollect) {
				List<CollectBookItemBean> list = myCollectBookAdapter.getData();
				List<CollectBookItemBean> oldList = new ArrayList<CollectBookItemBean>();
				for (CollectBookItemBean cm : list) {
					oldList.add(cm);
				}
				for (CollectBookItemBean itemBeans : oldList) {
					if (itemBeans.id.equals(itemBean.id)) {
						oldList.remove(itemBeans);
						break;
					}
				}
				myCollectBookAdapter.replaceAll(oldList);
				myCollectBookAdapter.notifyDataSetChanged();
				bookItemBeans.add(itemBean);
			}
		}
	}

	/**
	 * Holds one row's views; stored as the row view's tag so recycled rows skip the lookups.
	 */
	private class HoderView {
		TextView tvTitle;// 标题
		TextView tvClass;// 年级
		TextView tvSubject;
		TextView tvPublish;// 出版社
		ImageView ivcollect;// 小图片
		Button btndele;// 删除

		public HoderView(View convertView) {
			ivcollect = (ImageView) convertView.findViewById(R.id.ivcollect);
			tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			tvClass = (TextView) convertView.findViewById(R.id.tvClass);
			tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
			tvPublish = (TextView) convertView.findViewById(R.id.tvPublish);
			btndele = (Button) convertView.findViewById(R.id.Btndele);
		}

		/**
		 * A null item leaves the row's previous values in place; the item is set as the delete
		 * button's tag so a recycled row deletes the item it currently shows.
		 */
		private void setValue(CollectBookItemBean itme) {
			if (itme != null) {
				MsxApplication.displayImage(ivcollect, itme.pic, R.drawable.book_default);
				tvTitle.setText(itme.name);
				tvClass.setText(itme.grade);
				tvSubject.setText(" | " + itme.subject);
				tvPublish.setText(itme.from);
				btndele.setTag(itme);
				btndele.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// tag is captured per click and re-assigned to collectBookTag in the
						// reply, so with two deletes in flight each reply removes its own item.
						final CollectBookItemBean tag = (CollectBookItemBean) v.getTag();
						collectBookTag = tag;
						StringRequest strRequest = new StringRequest(Method.POST, addUrlCommonParams("http://api.service.example/user/delmybook"),
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										collectBookTag = tag;
										responseListener(1).onResponse(response);
									}
								}, errorListener()) {
							@Override
							protected Map<String, String> getParams() {
								return new ApiParams().with("fav_id", tag.fav_id);
							}
						};
						executeRequest(strRequest, true);// 删除收藏
						// Recorded when the request is sent, before any reply.
						bookItemBeans.add(tag);
					}
				});
				// 是否显示Button
				btndele.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			}
		}
	}

	public class MyCollectBookAdapter extends SetBaseAdapter<CollectBookItemBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and tags a holder only for a new row; recycled rows reuse the holder from
			// their tag.
			HoderView v = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyCollectBookActivity.this).inflate(R.layout.mycollectbook_item, null);
				v = new HoderView(convertView);
				convertView.setTag(v);
			} else {
				v = (HoderView) convertView.getTag();
			}
			CollectBookItemBean item = getItem(position);
			v.setValue(item);
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Null entries are ignored; a real item is remembered for onResume and its id is passed as
		// a string.
		Object itme = adapter.getItemAtPosition(position);
		if (itme != null) {
			itemBean = (CollectBookItemBean) itme;
			BookDetailsActivity.launch(MyCollectBookActivity.this, String.valueOf(itemBean.id));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		// Toggles edit mode, redraws the title with the edit or cancel label, and rebinds rows so
		// setValue shows or hides each delete button.
		case R.id.right_tv:
			if (isEdit) {
				this.initFLTitleView(R.drawable.reg_fanhui,true,R.string.edit , getResources().getString(R.string.mycollectbook), 0, this);
				isEdit = false;
			} else {
				this.initFLTitleView(R.drawable.reg_fanhui,true,R.string.cancel , getResources().getString(R.string.mycollectbook), 0, this);
				isEdit = true;
			}
			myCollectBookAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void responseListener(String response) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		coollectbook_school.onRefreshComplete();
		coollectbook_school.onLoadMoreComplete();
		bean = gson.fromJson(response, CollectBookListBean.class);
		if (bean != null) {
			coollectbook_school.setMore(bean.hasMore);
			if ("0".equals(bean.currentPage)) {
				myCollectBookAdapter.replaceAll(bean.items);
			} else {
				myCollectBookAdapter.addAll(bean.items);
			}
			myCollectBookAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void responseErrorListener(VolleyError error) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		coollectbook_school.onRefreshComplete();
		coollectbook_school.onLoadMoreComplete();
		coollectbook_school.setMore(false);
	}

	@Override
	public void onRefresh() {
		Map<String, String> map = new HashMap<String, String>();
		// Always restarts from page "0", 15 items per page, so the reply replaces the list.
		map.put("pageNum", "0");
		map.put("pageAmount", "15");
		executeRequest(vResult.httpPostMap(map, "http://api.service.example/user/mybook"), true);
	}

	@Override
	public void onLoadMore() {
		Map<String, String> map = new HashMap<String, String>();
		// Uses nextPageNum from the last page parsed into bean.
		map.put("pageNum", bean.nextPageNum);
		map.put("pageAmount", "15");
		executeRequest(vResult.httpPostMap(map, "http://api.service.example/user/mybook"), true);
	}

	/**
	 * Called with 1 by the delete button; case 0 mirrors the paging logic, case 1 rebuilds the
	 * list without the first row whose fav_id matches collectBookTag.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode){
		return new Response.Listener<String>(){
			@Override
			public void onResponse(String response){
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 0:
						bean = gson.fromJson(response, CollectBookListBean.class);
						if (bean != null) {
							coollectbook_school.setMore(bean.hasMore);
							if ("0".equals(bean.currentPage)) {
								myCollectBookAdapter.replaceAll(bean.items);
							} else {
								myCollectBookAdapter.addAll(bean.items);
							}
							myCollectBookAdapter.notifyDataSetChanged();
						}
						break;
					case 1:
						List<CollectBookItemBean> list = myCollectBookAdapter.getAllItem();
						List<CollectBookItemBean> oldList = new ArrayList<CollectBookItemBean>();
						for (CollectBookItemBean cm : list) {
							oldList.add(cm);
						}
						for (CollectBookItemBean itemBean : oldList) {
							if (itemBean.fav_id.equals(collectBookTag.fav_id)) {
								oldList.remove(itemBean);
								break;
							}
						}
						TabCodeStudyActivity.mybook_dateils =false;
						myCollectBookAdapter.replaceAll(oldList);
						break;
					default:
						break;
					}
				}
			}
		};
	}
}
