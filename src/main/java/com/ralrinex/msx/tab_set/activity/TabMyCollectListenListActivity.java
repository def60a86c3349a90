/*
 * Pages through the user's collected listening tests and lets the user delete them. onCreate sets
 * up the title and the list, then loads page 0. Pull-down reloads page 0, and pull-up asks for the
 * nextPageNum from the last answer. List loads and deletes are both posted through one
 * NoHttpRequest with tag 0 or 1, and responseSuccess branches on that tag. Tag 0 replaces or
 * appends rows depending on the answer's currentPage, and tag 1 drops the deleted row, found by
 * fav_id. The static isEdit flag, toggled by the title's right icon, decides each time a row is
 * bound whether it shows its delete icon.
 */
package com.ralrinex.msx.tab_set.activity;

import android.content.Context;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.adapter.SetBaseAdapter;
import com.ralrinex.msx.tab_set.bean.TabMyCollectEnglistlistenItemBean;
import com.ralrinex.msx.tab_set.bean.TabMyCollectEnglistlistenListBean;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏-英语听力 (ported from activity.tab_my TabMyCollectListenListActivity): collected
 * listening tests, paged; the title's edit icon shows a delete icon on each row; a row opens the
 * test in EnglishShaoHearingActivity.
 */
public class TabMyCollectListenListActivity extends BaseActivity implements OnRefreshListener2<ListView>,
		OnClickListener, OnItemClickListener, NoHttpRequest.HttpResultWithTag {

	private TabMyCollectListenListAdapter tabMyCollectListenListAdapter;
	private PullToRefreshListView v_collectlisten_LV;
	/**
	 * Page number for the next pull-up, copied from the server's nextPageNum. It stays 0 until a
	 * non-empty page arrives.
	 */
	private int nextPageNum = 0;
	/**
	 * True while the last requested list page was page 0. It matters only when that answer comes
	 * back empty, because then the rows are cleared.
	 */
	private boolean isReload = false;
	/** Whether the rows show their delete icon; read when a row is bound. */
	public static boolean isEdit = false;
	/** Set when a test's collect state changed (EnglishParsingendActivity): the list reloads on return. */
	public static boolean isPostFind = false;
	/**
	 * Holds the last tapped row's item, or the item whose delete just succeeded. The tag-1 branch
	 * matches rows against its fav_id.
	 */
	private TabMyCollectEnglistlistenItemBean tabMyCollectEnglistlistenItemBean;
	/**
	 * One requester serves both list and delete calls; tags 0 and 1 tell their answers apart.
	 */
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_collectlistenlist);
		ImageView left = (ImageView) findViewById(R.id.v_title_left_IV);
		ImageView right = (ImageView) findViewById(R.id.v_title_right_IV);
		((TextView) findViewById(R.id.v_title_center_TV)).setText(R.string.str_mycollectionlisten);
		right.setImageResource(R.drawable.d_edit);
		right.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		initUI();
		// Calls the pull-down handler directly, so the first load runs the same code as a manual
		// refresh.
		onPullDownToRefresh(v_collectlisten_LV);
	}

	private void initUI() {
		v_collectlisten_LV = (PullToRefreshListView) findViewById(R.id.v_collectlisten_LV);
		v_collectlisten_LV.setOnRefreshListener(this);
		// Both directions are allowed until an answer reports hasMore false.
		v_collectlisten_LV.setMode(Mode.BOTH);
		tabMyCollectListenListAdapter = new TabMyCollectListenListAdapter();
		v_collectlisten_LV.setAdapter(tabMyCollectListenListAdapter);
		v_collectlisten_LV.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is static so another screen can set it. It is cleared after the reload is sent,
		// so the next resume does not reload again.
		if (isPostFind) {
			onPullDownToRefresh(v_collectlisten_LV);
			isPostFind = false;
		}
	}

	public static void launchActivity(Context context) {
		Intent intent = new Intent(context, TabMyCollectListenListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object itme = parent.getItemAtPosition(position);
		if (itme != null) {
			tabMyCollectEnglistlistenItemBean = (TabMyCollectEnglistlistenItemBean) itme;
			// Opens the test by its id, with an empty string as the second argument.
			EnglishShaoHearingActivity.launchActivity(this, tabMyCollectEnglistlistenItemBean.id, "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		case R.id.v_title_right_IV:
			// Flipping the flag and then notifying makes every row rebind, so each setValue reads
			// the new value.
			isEdit = !isEdit;
			tabMyCollectListenListAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getList("0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getList(String.valueOf(nextPageNum));
	}

	private void getList(String pageNum) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNum", pageNum);
		// Set from the page being requested; if two requests overlap, the one sent last decides.
		isReload = "0".equals(pageNum);
		// Asks for 15 rows per page.
		params.put("pageAmount", "15");
		noHttpRequest.postFileOrStringRequest(0, "https://api.msx.example/user/my-audio", params, progressDialog, this);
	}

	@Override
	public void responseSuccess(int requetTag, String response) {
		// Stops the refresh spinner for either tag.
		v_collectlisten_LV.onRefreshComplete();
		switch (requetTag) {
		case 0:
			TabMyCollectEnglistlistenListBean listBean = gson.fromJson(response, TabMyCollectEnglistlistenListBean.class);
			// A missing or empty page shows a toast. Rows are cleared only if page 0 was
			// requested, so an empty later page keeps what is already on screen.
			if (listBean == null || listBean.items == null || listBean.items.size() <= 0) {
				ToastDialog.getInstance(this).show(R.string.str_collectionlister);
				if (isReload) {
					tabMyCollectListenListAdapter.replaceAll(new ArrayList<TabMyCollectEnglistlistenItemBean>());
					tabMyCollectListenListAdapter.notifyDataSetChanged();
				}
			} else {
				nextPageNum = listBean.nextPageNum;
				// When hasMore is false, only pull-down is left, so no pull-up can ask past the
				// last page.
				v_collectlisten_LV.setMode(listBean.hasMore ? Mode.BOTH : Mode.PULL_FROM_START);
				// The answer's currentPage, not the requested page, decides between replacing and
				// appending. For example, a pull-up for page 1 that returns currentPage 1 appends
				// its 15 rows.
				if (listBean.currentPage == 0) {
					tabMyCollectListenListAdapter.replaceAll(listBean.items);
				} else {
					tabMyCollectListenListAdapter.addAll(listBean.items);
				}
				tabMyCollectListenListAdapter.notifyDataSetChanged();
				// Loading a page leaves edit mode, so rows bound from now on hide their delete
				// icon.
				isEdit = false;
			}
			break;
		case 1:
			// Only the first row with the deleted fav_id is removed.
			List<TabMyCollectEnglistlistenItemBean> oldList = new ArrayList<TabMyCollectEnglistlistenItemBean>(tabMyCollectListenListAdapter.getAllItem());
			// The loop works on a copy, so the adapter's list does not change before replaceAll.
			// The break right after remove stops the for-each before it walks the changed copy.
			for (TabMyCollectEnglistlistenItemBean itemBean : oldList) {
				if (itemBean.fav_id.equals(tabMyCollectEnglistlistenItemBean.fav_id)) {
					oldList.remove(itemBean);
					break;
				}
			}
			// replaceAll clears the adapter's list and refills it from the copy.
			tabMyCollectListenListAdapter.replaceAll(oldList);
			tabMyCollectListenListAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void responseFail(int requetTag, NoHttpRequest.ResultErrorBean result) {
		v_collectlisten_LV.onRefreshComplete();
		// Shows the server's errorMsg for both list and delete failures.
		ToastDialog.getInstance(this).show(result.errorMsg);
	}

	/**
	 * Reuses each convertView together with the HoderView stored in its tag, so child views are
	 * looked up only once per inflated row.
	 */
	private class TabMyCollectListenListAdapter extends SetBaseAdapter<TabMyCollectEnglistlistenItemBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoderView v;
			if (convertView == null) {
				// Inflating with the parent but without attaching gives the row the parent's
				// layout params and leaves the ListView to add it.
				convertView = LayoutInflater.from(TabMyCollectListenListActivity.this).inflate(R.layout.adapter_tab_my_cllectlisten_item, parent, false);
				v = new HoderView(convertView);
				convertView.setTag(v);
			} else {
				v = (HoderView) convertView.getTag();
			}
			v.setValue(getItem(position));
			return convertView;
		}
	}

	/**
	 * Keeps a row's title text and delete icon so rebinding only sets values.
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
				// The tag holds the item bound right now. The click reads the tag rather than a
				// captured variable, so a recycled row deletes the item it currently shows.
				v_delete_iv.setTag(itme);
				v_delete_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Declared final so the callback below can still use it when the answer
						// arrives.
						final TabMyCollectEnglistlistenItemBean delItem = (TabMyCollectEnglistlistenItemBean) v.getTag();
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("fav_id", delItem.fav_id);
						// Each delete gets its own callback, which records its item and then
						// passes the answer on with tag 1 to the activity's delete branch.
						noHttpRequest.postFileOrStringRequest(1, "https://api.msx.example/user/del-my-audio", params, progressDialog, new NoHttpRequest.HttpResultWithTag() {
							@Override
							public void responseSuccess(int requetTag, String result) {
								// the row this delete was sent for, whatever was tapped meanwhile
								tabMyCollectEnglistlistenItemBean = delItem;
								TabMyCollectListenListActivity.this.responseSuccess(requetTag, result);
							}

							@Override
							public void responseFail(int requetTag, NoHttpRequest.ResultErrorBean result) {
								TabMyCollectListenListActivity.this.responseFail(requetTag, result);
							}
						});
					}
				});
				// Evaluated on every bind, so toggling isEdit and notifying shows or hides every
				// icon at once.
				v_delete_iv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			}
		}
	}
}
