/*
 * Shows a paged book list that can be pulled down to reload from the first page and pulled up for
 * the next page; tapping a row opens its details. Both pull handlers post a delayed request to the
 * book endpoint, and the reply goes to responseListener with code 2, which replaces the rows for
 * page 0 and appends any other page. Each row's collect button carries its BookItemBean as a tag.
 * onClick sends the opposite state with code 1, and that reply writes the state back into the same
 * bean. onResume copies BookDetailsActivity.isCollect into the last opened item.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.BaseBean;
import com.ralrinex.msx.activity.tab_my.bean.BookItemBean;
import com.ralrinex.msx.activity.tab_my.bean.BookListBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

/**
 * 码上学习
 */
@SuppressLint("InflateParams")
public class TabCodeStudyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {
	private TabCodeStudyAdapter adapter;
	private PullToRefreshListView v_tabcodestudy_LV;// “码上学习”列表控件

	/**
	 * Copied from each list reply. It decides whether pull-up paging stays enabled (Mode.BOTH) or
	 * only pull-down reload is allowed (PULL_FROM_START).
	 */
	private boolean hasMore;// 服务器判断是否还有下页数据
	/**
	 * Set from the nextPageNum of each list reply and sent by onPullUpToRefresh; pull-down always
	 * asks for page 0 instead.
	 */
	private int nextPageNum = 0;// 下页的页号

	/**
	 * Sent as the key parameter on every list request and not reassigned in this class, so each
	 * request carries its initial value.
	 */
	private String key = "";//默认取所有数据,用以查询

	private String collection_1 = "1";// 收藏
	private String collection_0 = "0";// 取消收藏
	/**
	 * Written in onClick before the request and read again in the code-1 reply, which uses it to
	 * pick the toast and the value stored in itemBean.isCollect.
	 */
	private String collectionType;// //收藏的类型 1-收藏  0-取消收藏
	private BookItemBean itemBean;//点击收藏的 item
	/**
	 * Last row opened through onItemClick; onResume rewrites its isCollect from the details
	 * screen's state.
	 */
	private BookItemBean item;
	
	/**
	 * Public static switch read by onResume; while true, the details screen's collect state is
	 * copied into item.
	 */
	public static boolean mybook_dateils = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabcodestudy);
		Log.i("activity:", this.getClass().getName());
		MobclickAgent.openActivityDurationTrack(true);
		
		init();
		// Reuses the pull-down handler so the first page loads without a user gesture.
		onPullDownToRefresh(v_tabcodestudy_LV);
	}

	private void init() {
		initTitle_1(R.drawable.d_back, R.string.str_app_name, 0, TabCodeStudyActivity.this);

		v_tabcodestudy_LV = (PullToRefreshListView) findViewById(R.id.v_tabcodestudy_LV);
		v_tabcodestudy_LV.setOnRefreshListener(this);
		// Starts with both directions enabled; a list reply with hasMore false narrows it to
		// pull-down only.
		v_tabcodestudy_LV.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new TabCodeStudyAdapter();
		v_tabcodestudy_LV.setAdapter(adapter);
		v_tabcodestudy_LV.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collection:// 点击收藏
			 // The tag was set in HoderView.setValue, so this is the same object the adapter
			 // holds, and the reply can update the row in place.
			 itemBean = (BookItemBean) v.getTag();
			// Toggle: an item whose isCollect is "1" is sent with collectType "0"; any other
			// value, e.g. "0", is sent with "1".
			if ("1".equals(itemBean.isCollect)) {
				collectionType = collection_0;
			} else {
				collectionType = collection_1;
			}
			// Copied into a final local so the anonymous request's getParams can read the value
			// chosen for this click.
			final String collectionTypeF = collectionType;	
			executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/book/collect"), responseListener(1), errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					return new ApiParams().with("id", itemBean.id).with("collectType", collectionTypeF);
				}
			}, true);
			break;
		case R.id.v_title_left_IV:// 返回
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long poition) {
		Object itme = adapter.getItemAtPosition(position);
		if (itme != null) {
			// Kept in the field so that onResume can update this row after the details screen
			// closes.
			item = (BookItemBean) itme;
			if (item != null && !UtilMethod.isNull(String.valueOf(item.id))) {
				BookDetailsActivity.launch(this,String.valueOf(item.id));
			}
		}
	}
	
	/**
	 * 跳转到码上学习主界面
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, TabCodeStudyActivity.class);
		activity.startActivity(intent);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from BookDetailsActivity, mirror its static isCollect into the last opened
		// row so its collect label matches without reloading the list.
		if (mybook_dateils&&item!=null) {
			if (BookDetailsActivity.isCollect) {
				item.isCollect = "1";
			}else {
				item.isCollect = "0";
			}
		}
		// Re-applies the paging mode from the last known hasMore and redraws the rows, since item
		// may have just changed.
		if (hasMore) {
			v_tabcodestudy_LV.setMode(PullToRefreshBase.Mode.BOTH);
		}else {
			v_tabcodestudy_LV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 回调参数返回结果; httpEventCode=1是收藏接口，httpEventCode=2是书本列表接口
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The shared progress dialog is dismissed on every reply, before the reply is
				// checked for success.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A reply that responseIsTrue rejects leaves both the list and the collect state
				// unchanged.
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 1:// 收藏
						BaseBean bean = gson.fromJson(response, BaseBean.class);
						// collectionType "1" shows the collected toast and marks itemBean "1". Any
						// other value shows the other toast and marks "0".
						if (collectionType!=null) {
							if ("1".equals(collectionType)) {
								Toast.makeText(TabCodeStudyActivity.this, R.string.str_collection_ok, Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(TabCodeStudyActivity.this, R.string.str_collection_on, Toast.LENGTH_SHORT).show();
							}
							//更新界面
							if (collectionType.equals("1")) {//加入收藏
								itemBean.isCollect = "1";
							}else
								itemBean.isCollect = "0";
							adapter.notifyDataSetChanged();
						}
						break;
					case 2:// 书本列表
						BookListBean listBean = gson.fromJson(response, BookListBean.class);	
						if (listBean != null) {
							// For example, hasMore false switches to PULL_FROM_START, so the user
							// can reload but cannot page further.
							hasMore = listBean.hasMore;
							if (hasMore) {
								v_tabcodestudy_LV.setMode(PullToRefreshBase.Mode.BOTH);
							}else {
								v_tabcodestudy_LV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							hasMore = listBean.hasMore;
							nextPageNum = listBean.nextPageNum;
							// currentPage 0 means a fresh load from onCreate or pull-down, so the
							// rows are replaced. Any other page, e.g. 1 after page 0, is appended
							// to what is shown.
							if (listBean.currentPage == 0) {
								adapter.replaceAll(listBean.items);
							} else {
								adapter.addAll(listBean.items);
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

	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Posts the request after 200 ms on the list's handler. It always asks for page 0, 15
		// items, sortType 0 and the current key.
		v_tabcodestudy_LV.postDelayed(new Runnable() {
			@Override
			public void run() {
				executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/book"), responseListener(2),
								errorListener()) {
							@Override
							protected Map<String, String> getParams() {
								return new ApiParams().with("sortType", "0").with("pageNum", "0").with("pageAmount", "15").with("key", key);
							}
						}, true);
				// The pull indicator is closed as soon as the request is queued; the list updates
				// later when the reply arrives.
				v_tabcodestudy_LV.onRefreshComplete();
			}
		}, 200);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		v_tabcodestudy_LV.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Same request as pull-down except pageNum, taken from the last reply. For
				// example, a page-0 reply with nextPageNum 1 makes this fetch page 1, which the
				// reply then appends.
				executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app.example/book"), responseListener(2),
								errorListener()) {
							@Override
							protected Map<String, String> getParams() {
								return new ApiParams().with("sortType", "0").with("pageNum", String.valueOf(nextPageNum)).with("pageAmount", "15").with("key", key);
							}
						}, true);
				v_tabcodestudy_LV.onRefreshComplete();
			}
		}, 200);
	}

	/*
	 * 配置数据组件控制
	 */
	private class HoderView {
		private ImageView pic_IV;//课本照片
		private TextView	name_TV,// 课本名称
				gouser_TV,// 年级 | 科目
				publish_TV;// 题目数量
		private TextView collection_TV;//收藏

		/**
		 * Looks up the row's views once per inflated row and registers the activity as the collect
		 * button's listener, so every row's button ends in onClick.
		 */
		public HoderView(View v) {
			pic_IV = (ImageView) v.findViewById(R.id.pic_IV);
			name_TV = (TextView) v.findViewById(R.id.name_TV);
			gouser_TV = (TextView) v.findViewById(R.id.gouser_TV);
			publish_TV = (TextView) v.findViewById(R.id.publish_TV);
			collection_TV = (TextView) v.findViewById(R.id.collection);
            collection_TV.setOnClickListener(TabCodeStudyActivity.this);
		}
		private void setValue(BookItemBean itme) {
			if (itme != null) {
				// Tagging the button with its bean is how onClick knows which book was pressed.
				collection_TV.setTag(itme);
				displayImg(pic_IV, itme.pic);
				name_TV.setText(itme.name);
				// grade is turned into text by concatenation and joined with the subject, giving
				// e.g. "7 | Math".
				gouser_TV.setText(new StringBuilder(itme.grade+"").append(" | ").append(itme.subject).toString());
				publish_TV.setText("码上学题目 "+itme.videoCount);
				// Only "1" counts as collected; every other value shows the plain label and icon.
				if (itme.isCollect.equals("1")) {
					collection_TV.setText(R.string.str_collection_ok);
					collection_TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.collection_on), null, null,
							null);
				} else {
					collection_TV.setText(R.string.str_collection);
					collection_TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.collection), null, null,
							null);
				}
			}
		}
	}

	
	/*
	 * 配置适配器
	 */
	private class TabCodeStudyAdapter extends SetBaseAdapter<BookItemBean> {
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses a recycled row and its HoderView from the view tag, inflating a new row only
			// when view is null, then binds the item at position.
			HoderView v;
			if (view == null) {
				view = LayoutInflater.from(TabCodeStudyActivity.this).inflate(R.layout.adapter_tabcodestudy, null);
				v = new HoderView(view);
				view.setTag(v);
			} else {
				v = (HoderView) view.getTag();
			}
			BookItemBean book = getItem(position);
			v.setValue(book);
			return view;
		}
	}
	
}
