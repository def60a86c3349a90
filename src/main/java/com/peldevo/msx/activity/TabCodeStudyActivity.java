/*
 * Shows a pull-to-refresh list of books fetched page by page over POST, with an advertisement
 * header, a three-tab indicator strip and a collect toggle on each row. onCreate builds the views
 * and starts a first refresh; refresh and load-more each enqueue a list request whose listener
 * (event code 2) replaces the adapter's data when the server reports page "0" and appends
 * otherwise, saving nextPageNum and hasMore for the next load. Collect taps post with event code
 * 1, and the tapped item's flag changes only when that response is accepted. onResume reconciles
 * collect flags changed on other screens through their static fields, chosen by the static
 * mybook_dateils switch.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.BookItemBean;
import com.peldevo.msx.bean.BookListBean;
import com.peldevo.msx.bean.CollectBookItemBean;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.PullDownListView;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;
import com.mining.app.zxing.MipcaActivityCapture;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class TabCodeStudyActivity extends Base1Activity implements PullDownListView.OnRefreshListioner,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout advertisemen_colse_RL;// 关闭广告按钮的图片响应布局
	private View advertisemen_view;
	private ImageView advertisement_IV;// 广告图片控件
	private Button colse_BT;// 关闭广告按钮
	private TextView defaulte, schedule, puffer;
	private View biaoshifu;
	private ListView code_list;
	private PullDownListView code_school;
	/**
	 * item is the last book opened from the list, so onResume can copy the detail screen's collect
	 * state back to it; itemBean is the book whose collect button was last tapped and is updated
	 * when the collect response arrives.
	 */
	private BookItemBean item, itemBean;
	private TabCodeStudyAdapter adapte;
	private TranslateAnimation translateAnimation;
	/**
	 * nextPageNum starts at "0" and is overwritten by each list response; key is sent with every
	 * list request and stays empty in this class.
	 */
	private String nextPageNum = "0", key = "", collectionType;
	// 收藏值1
	private String collection_1 = "1";
	// 收藏值0
	private String collection_0 = "0";
	/**
	 * Mirrors the last list response's flag so onResume can restore the load-more state.
	 */
	private boolean hasMore;
	/**
	 * Read in onResume: true copies BookDetailsActivity.isCollect to item, false clears the flag
	 * on listed books whose ids appear in MyCollectBookActivity.bookItemBeans.
	 */
	public static boolean mybook_dateils = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabcodestudy_old);
		Log.i("activity:", getClass().getName());
		MobclickAgent.openActivityDurationTrack(true);
		init();
		// The first load goes through the same path as pull-down refresh, so it requests page "0".
		onRefresh();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CodeStudy");
		MobclickAgent.onPause(this);
	}

	private void init() {
		initFLTitleView(0, false, R.drawable.shaoyishao, (getString(R.string.code_truday)), 0, this);
		// The ad layout is inflated without a parent and later added as a list header, so its own
		// views are looked up on it rather than on the activity.
		advertisemen_view = LayoutInflater.from(this).inflate(R.layout.advertisement_layout, null);
		// 关闭广告按钮的图片响应布局
		advertisemen_colse_RL = (RelativeLayout) advertisemen_view.findViewById(R.id.advertisemen_colse_RL);
		// 广告图片控件
		advertisement_IV = (ImageView) advertisemen_view.findViewById(R.id.advertisement_IV);
		// 关闭广告按钮
		colse_BT = (Button) advertisemen_view.findViewById(R.id.colse_BT);
		colse_BT.setOnClickListener(this);

		advertisement_IV.setOnClickListener(this);
		defaulte = (TextView) findViewById(R.id.defaulte);
		schedule = (TextView) findViewById(R.id.schedule);
		puffer = (TextView) findViewById(R.id.puffer);
		biaoshifu = findViewById(R.id.biaoshifu);
		defaulte.setOnClickListener(this);
		schedule.setOnClickListener(this);
		puffer.setOnClickListener(this);

		code_school = (PullDownListView) findViewById(R.id.code_school);
		code_list = (ListView) findViewById(R.id.code_list);
		code_school.setRefreshListioner(this);
		code_school.setMore(true);
		// Reassigned to the list owned by the pull-down view, so the header, adapter and item
		// listener below attach to the list that scrolls and refreshes.
		code_list = code_school.mListView;
		adapte = new TabCodeStudyAdapter();
		// The header is added before setAdapter, which older platform versions require.
		code_list.addHeaderView(advertisemen_view);
		code_list.setAdapter(adapte);
		code_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collection:
			// The tag is the row's BookItemBean, set in HoderView.setValue; the requested type is
			// the opposite of the current flag, e.g. isCollect "1" sends "0".
			itemBean = (BookItemBean) v.getTag();
			if ("1".equals(itemBean.isCollect)) {
				collectionType = collection_0;
			} else {
				collectionType = collection_1;
			}
			// getParams runs later when Volley builds the body, so the type is captured here,
			// while itemBean is read from the field at that time.
			final String collectionTypeF = collectionType;
			executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.books.example/book/collect"),
					responseListener(1), errorListener()) {

				@Override
				protected Map<String, String> getParams() {
					return new ApiParams().with("id", itemBean.id).with("collectType", collectionTypeF);
				}

			}, true);
			break;
		case R.id.defaulte:
			defaultd();
			break;
		case R.id.schedule:
			cshedule();
			break;
		case R.id.puffer:
			Puffer();
			break;
		case R.id.advertisement_IV:
			// The tag is set only when a page-0 response carries an ad picture; before that it is
			// null.
			String advertAdd = (String) v.getTag();
			CodeAdvertisement.launch(this, advertAdd);
			break;
		case R.id.colse_BT:
			advertisemen_colse_RL.setVisibility(View.GONE);
			break;
		case R.id.right_IV:
			// 二维码一扫精灵
			MipcaActivityCapture.launch(this);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long poition) {
		// Header views added with addHeaderView(view) carry null data, so a tap on the ad header
		// yields null and is ignored here.
		Object itme = adapter.getItemAtPosition(position);
		if (itme != null) {
			item = (BookItemBean) itme;
			BookDetailsActivity.launch(this, String.valueOf(item.id));
		}
	}

	/**
	 * Each tab handler colours its tab green and the other two grey, then positions the indicator;
	 * here both X deltas are 0, so it sits at its layout position.
	 */
	public void defaultd() {
		TranslateAnimation(0, 0, 0, 0, defaulte, schedule, puffer);
		translateAnimation.cancel();
	}

	public void Puffer() {
		// Start and end X are equal, so the indicator jumps instead of sliding, e.g. a tab left of
		// 200 puts it at offset 210.
		int dx = puffer.getLeft() + 10;
		TranslateAnimation(dx, dx, 0, 0, puffer, schedule, defaulte);
		translateAnimation.cancel();
	}

	public void cshedule() {
		int x = schedule.getLeft() + 10;
		TranslateAnimation(x, x, 0, 0, schedule, defaulte, puffer);
		translateAnimation.cancel();
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, TabCodeStudyActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// After a 200 ms delay, page "0" is requested; the refresh and load-more indicators are
		// closed right after enqueuing, not when the response arrives.
		code_school.postDelayed(new Runnable() {

			@Override
			public void run() {
				executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.books.example/book"),
						responseListener(2), errorListener()) {

					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("sortType", "0").with("pageNum", "0").with("pageAmount", "15")
								.with("key", key);
					}

				}, true);
				code_school.onRefreshComplete();
				code_school.onLoadMoreComplete();
			}
		}, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CodeStudy");
		MobclickAgent.onResume(this);
		if (mybook_dateils) {
			// Only the last opened book is updated, since item is set in onItemClick.
			if (item != null) {
				if (BookDetailsActivity.isCollect) {
					item.isCollect = "1";
				} else {
					item.isCollect = "0";
				}
			}
		} else {
			if (MyCollectBookActivity.bookItemBeans != null) {
				List<CollectBookItemBean> boList = MyCollectBookActivity.bookItemBeans;
				List<BookItemBean> bean = adapte.getData();
				// One reused bean only carries each collected id for comparison; every listed book
				// with a matching id gets isCollect "0", checking each pair of the two lists.
				BookItemBean itemBean = new BookItemBean();
				for (int i = 0; i < boList.size(); i++) {
					itemBean.id = boList.get(i).id;
					for (BookItemBean bean1 : bean) {
						if (bean1.id.equals(itemBean.id)) {
							bean1.isCollect = "0";
						}
					}
				}
			}
		}
		// hasMore stays false until a list response arrives, and rows are redrawn since flags may
		// have changed above.
		code_school.setMore(hasMore);
		adapte.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		code_school.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Requests the page number saved from the previous list response with the same
				// size and key as refresh.
				executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.books.example/book"),
						responseListener(2), errorListener()) {

					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("sortType", "0").with("pageNum", nextPageNum)
								.with("pageAmount", "15").with("key", key);
					}

				}, true);
				code_school.onRefreshComplete();
				code_school.onLoadMoreComplete();
			}
		}, 200);
	}

	@SuppressLint("ResourceAsColor")
	public void TranslateAnimation(int x, int dx, int y, int dy, TextView colour, TextView colour1, TextView colour2) {
		colour.setTextColor(getResources().getColor(R.color.green));
		colour1.setTextColor(getResources().getColor(R.color.huise));
		colour2.setTextColor(getResources().getColor(R.color.huise));
		translateAnimation = new TranslateAnimation(x, dx, y, dy);
		translateAnimation.setDuration(50000);
		translateAnimation.setFillAfter(true);
		biaoshifu.startAnimation(translateAnimation);
	}

	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The progress dialog is dismissed for every response before its content is
				// checked; only responses accepted by responseIsTrue are handled.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					HttpBaseBean bean;
					switch (httpEventCode) {
					case 1:
						bean = gson.fromJson(response, HttpBaseBean.class);
						// The toast and the new flag come from collectionType as it stands when
						// the response arrives, not from the response body.
						if (collectionType != null) {
							if ("1".equals(collectionType)) {
								Toast.makeText(TabCodeStudyActivity.this, R.string.collection_ok, Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(TabCodeStudyActivity.this, R.string.collection_on, Toast.LENGTH_SHORT)
										.show();
							}
							if (collectionType.equals("1")) {
								itemBean.isCollect = "1";
							} else {
								itemBean.isCollect = "0";
							}
							adapte.notifyDataSetChanged();
						}

						break;
					case 2:
						BookListBean listBean = gson.fromJson(response, BookListBean.class);
						if (listBean != null) {
							// The ad is refreshed only on page "0": a picture is shown with its
							// target stored as the image's tag, while an empty picture per
							// UtilMethod.isNull hides the close layout.
							if ("0".equals(listBean.currentPage)) {
								if (!UtilMethod.isNull(listBean.advertPic)) {
									MsxApplication.displayImage(advertisement_IV, listBean.advertPic,
											R.drawable.book_default);
									advertisement_IV.setTag(listBean.advertAdd);
								} else {
									advertisemen_colse_RL.setVisibility(View.GONE);
								}
							}
							code_school.setMore(listBean.hasMore);
							hasMore = listBean.hasMore;
							nextPageNum = listBean.nextPageNum;
							// Page "0" replaces the data and any other page appends, so a refresh
							// after loading two pages leaves only the first 15 items.
							if ("0".equals(listBean.currentPage)) {
								adapte.replaceAll(listBean.items);
							} else {
								adapte.addAll(listBean.items);
							}
							adapte.notifyDataSetChanged();
						}
						break;
					}
				}
			}
		};
	}

	/**
	 * Rows are recycled: a new view gets a HoderView stored as its tag, and a reused view gets its
	 * holder back from the tag.
	 */
	private class TabCodeStudyAdapter extends SetBaseAdapter<BookItemBean> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			HoderView v = null;
			if (view == null) {
				view = LayoutInflater.from(TabCodeStudyActivity.this).inflate(R.layout.adapte_tabcodestudy, null);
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

	/**
	 * Holds one row's views; the constructor makes the activity the collect button's listener, so
	 * taps reach onClick with the bean set in setValue.
	 */
	private class HoderView {
		private ImageView pic_IV;
		private TextView name_TV, gouser_TV, publish_TV, collection_TV;// collection_TV收藏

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
				collection_TV.setTag(itme);
				MsxApplication.displayImage(pic_IV, itme.pic, R.drawable.book_default);
				name_TV.setText(itme.name);
				gouser_TV.setText(itme.grade + " | " + itme.subject);
				publish_TV.setText("码上学题目 " + itme.videoCount);
				// Only "1" shows the collected text and icon; any other non-null value shows the
				// uncollected state.
				if (itme.isCollect.equals("1")) {
					collection_TV.setText(R.string.on_collection);
					collection_TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
							R.drawable.collection_on), null, null, null);
				} else {
					collection_TV.setText(R.string.collection);
					collection_TV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
							R.drawable.collection), null, null, null);
				}
			}
		}
	}

}
