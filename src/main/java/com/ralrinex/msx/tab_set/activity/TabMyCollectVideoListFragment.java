/*
 * One page of collected videos of a single type, which is fixed by the "type" argument given to
 * newInstance. initView, which runs when a new root view is set, wires up the pull-to-refresh list
 * and loads page 0; pull-up then loads nextPageNum. List and delete requests share one
 * NoHttpRequest and come back to responseSuccess with tag 0 or 1. The type picks both the list URL
 * and the delete URL, and a type other than "1", "2" or "3" sends nothing. isEdit is an instance
 * field read each time a row is bound, and the static isPostFind is cleared on every reload of
 * page 0.
 */
package com.ralrinex.msx.tab_set.activity;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_ctb.adapter.SetBaseAdapter;
import com.ralrinex.msx.tab_set.bean.TabMyCollectVideoItemBean;
import com.ralrinex.msx.tab_set.bean.TabMyCollectVideoListBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏-视频 one page of TabMyCollectVideoTotalActivity (ported from activity.tab_my
 * TabMyCollectVideoListActivity): type "1" my videos, "2" analyses, "3" J1F3; pull down reloads
 * page 0, pull up loads the next page; in edit mode each row shows a delete icon.
 */
public class TabMyCollectVideoListFragment extends BaseFragment implements
		OnRefreshListener2<ListView>, OnItemClickListener, NoHttpRequest.HttpResultWithTag {

	/** Set when a video's collect state changed elsewhere (detail screens). */
	public static boolean isPostFind = false;

	/** Whether the rows show their delete icon; read when a row is bound. */
	public boolean isEdit = false;

	/**
	 * Created in initView, so it is null until the fragment's view exists.
	 */
	public MyCollectVideoListAdapter myCollectVideoAdapter;// 我的收藏——课堂视频的适配器

	private PullToRefreshListView v_collectvideo_LV;// 我的收藏界面

	/**
	 * Copied from the server's nextPageNum in the last accepted answer; 0 at the start.
	 */
	private int nextPageNum = 0;// 下一页参数

	/**
	 * Read once in onCreate from the arguments. It is null when the fragment has no arguments, and
	 * then no request is sent.
	 */
	private String type;// 分类

	/** 代表要操做的对象 */
	private TabMyCollectVideoItemBean tabMyCollectVideoItemBean;

	/**
	 * Tag 0 marks list answers and tag 1 marks delete answers.
	 */
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	/**
	 * Putting the type in the arguments keeps it when the fragment is recreated, because a
	 * Fragment restores its arguments.
	 */
	public static TabMyCollectVideoListFragment newInstance(String type) {
		TabMyCollectVideoListFragment fragment = new TabMyCollectVideoListFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when the fragment was created without newInstance.
		type = getArguments() == null ? null : getArguments().getString("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_tab_my_collectvideolist, container, false);
	}

	@Override
	protected void initView() {
		v_collectvideo_LV = (PullToRefreshListView) findViewById(R.id.v_collectvideo_LV);
		v_collectvideo_LV.setOnRefreshListener(this);
		v_collectvideo_LV.setMode(Mode.BOTH);
		myCollectVideoAdapter = new MyCollectVideoListAdapter();
		v_collectvideo_LV.setAdapter(myCollectVideoAdapter);
		v_collectvideo_LV.setOnItemClickListener(this);
		// initView runs once for each new root view, so a recreated view loads page 0 again.
		getNetOnPullDownToRefresh();
	}

	/** Reloads the first page. */
	public void getNetOnPullDownToRefresh() {
		// Every reload of page 0 clears the flag, whether it came from a pull or from another
		// caller.
		isPostFind = false;
		httpGetListData("0");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNetOnPullDownToRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		httpGetListData(String.valueOf(nextPageNum));
	}

	/** The list of type "1", "2" or "3"; any other type sends no request. */
	private void httpGetListData(String pageNum) {
		String url = null;
		if ("1".equals(type)) {
			url = "https://api.service.example/user/myvideo";/*我的订制视频列表*/
		} else if ("2".equals(type)) {
			url = "https://api.service.example/user/my-analyze";/*淘题列表接口*/
		} else if ("3".equals(type)) {
			url = "https://api.service.example/user/my-j1f3";/*我的J1F3列表*/
		}
		if (url == null) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNum", pageNum);
		// Asks for 15 rows per page.
		params.put("pageAmount", "15");
		noHttpRequest.postFileOrStringRequest(0, url, params, progressDialog, this);
	}

	/**
	 * Sends a delete for the given fav_id to the URL of the current type; an unknown type sends
	 * nothing.
	 */
	private void httpCollectVideo(String id) {
		String url = null;
		if ("1".equals(type)) {
			url = "https://api.service.example/user/delmyvideo";
		} else if ("2".equals(type)) {
			url = "https://api.service.example/user/del-my-analyze";
		} else if ("3".equals(type)) {
			url = "https://api.service.example/user/del-my-j1f3";
		}
		if (url == null) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("fav_id", id);
		// Tag 1 routes the answer to the delete branch of responseSuccess.
		noHttpRequest.postFileOrStringRequest(1, url, params, progressDialog, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object itme = parent.getItemAtPosition(position);
		if (itme != null) {
			tabMyCollectVideoItemBean = (TabMyCollectVideoItemBean) itme;
			// Type "1" opens MyVideoDetailActivity; types "2" and "3" open
			// EBookLearningVideoActivity and pass the type along.
			if ("1".equals(type)) {
				MyVideoDetailActivity.launchActivity(getActivity(), tabMyCollectVideoItemBean.id, "");
			} else if ("2".equals(type) || "3".equals(type)) {
				EBookLearningVideoActivity.launch(getActivity(), tabMyCollectVideoItemBean.id, type);
			}
		}
	}

	@Override
	public void responseSuccess(int requetTag, String response) {
		// Stops the refresh spinner for either tag.
		v_collectvideo_LV.onRefreshComplete();
		switch (requetTag) {
		case 0:/* 列表 */
			TabMyCollectVideoListBean listBean = gson.fromJson(response, TabMyCollectVideoListBean.class);
			// A null page, or an empty later page, changes nothing; an empty first page clears the rows.
			if (listBean != null && listBean.items != null && (listBean.items.size() > 0 || listBean.currentPage == 0)) {
				// For example, currentPage 0 with no items and hasMore false clears the rows and
				// leaves only pull-down.
				v_collectvideo_LV.setMode(listBean.hasMore ? Mode.BOTH : Mode.PULL_FROM_START);
				nextPageNum = listBean.nextPageNum;
				// The answer's currentPage decides between replacing the rows and appending to
				// them.
				if (listBean.currentPage == 0) {
					myCollectVideoAdapter.replaceAll(listBean.items);
				} else {
					myCollectVideoAdapter.addAll(listBean.items);
				}
				myCollectVideoAdapter.notifyDataSetChanged();
			}
			break;
		case 1:/* 删除 */
			// Only the first row with the deleted fav_id is removed.
			List<TabMyCollectVideoItemBean> oldList = new ArrayList<TabMyCollectVideoItemBean>(myCollectVideoAdapter.getAllItem());
			for (TabMyCollectVideoItemBean itemBean : oldList) {
				// Matches against the item that the delete tap stored in
				// tabMyCollectVideoItemBean.
				if (itemBean.fav_id.equals(tabMyCollectVideoItemBean.fav_id)) {
					oldList.remove(itemBean);
					break;
				}
			}
			myCollectVideoAdapter.replaceAll(oldList);
			myCollectVideoAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void responseFail(int requetTag, NoHttpRequest.ResultErrorBean result) {
		v_collectvideo_LV.onRefreshComplete();
		// mContext was set in onAttach and is used for the toast.
		ToastDialog.getInstance(mContext).show(result.errorMsg);
	}

	/**
	 * Holds the child views of one row so they are looked up once per inflated view.
	 */
	private class HoderView {

		ImageView v_collect_iv;
		TextView v_Title_tv;
		TextView v_Class_tv;
		TextView v_Subject_tv;
		ImageView v_dele_iv;

		public HoderView(View convertView) {
			v_collect_iv = (ImageView) convertView.findViewById(R.id.v_collect_iv);
			v_Title_tv = (TextView) convertView.findViewById(R.id.v_Title_tv);
			v_Class_tv = (TextView) convertView.findViewById(R.id.v_Class_tv);
			v_Subject_tv = (TextView) convertView.findViewById(R.id.v_Subject_tv);
			v_dele_iv = (ImageView) convertView.findViewById(R.id.v_dele_iv);
		}

		private void setValue(TabMyCollectVideoItemBean itme) {
			if (itme != null) {
				// Loads the item's pic address into the row's image.
				DisplayImgUtil.displayImg(mContext, v_collect_iv, itme.pic);
				v_Title_tv.setText(itme.name);
				v_Class_tv.setText(itme.grade);
				// For example, subject "数学" shows as " | 数学" right after the grade text.
				v_Subject_tv.setText(" | " + itme.subject);
				// The tag carries this row's item, so the click reads the item bound now.
				v_dele_iv.setTag(itme);
				v_dele_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stores the item so that the tag-1 answer can find its row by fav_id.
						tabMyCollectVideoItemBean = (TabMyCollectVideoItemBean) v.getTag();
						httpCollectVideo(tabMyCollectVideoItemBean.fav_id);
					}
				});
				// Evaluated on every bind, so changing isEdit and notifying shows or hides every
				// icon.
				v_dele_iv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			}
		}
	}

	public class MyCollectVideoListAdapter extends SetBaseAdapter<TabMyCollectVideoItemBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoderView v;
			if (convertView == null) {
				// Inflating with the parent but without attaching gives the row the parent's
				// layout params and leaves the ListView to add it.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tab_my_cllectvideo_item, parent, false);
				v = new HoderView(convertView);
				convertView.setTag(v);
			} else {
				v = (HoderView) convertView.getTag();
			}
			// getItem reads the adapter's own list by position.
			v.setValue(getItem(position));
			return convertView;
		}
	}
}
