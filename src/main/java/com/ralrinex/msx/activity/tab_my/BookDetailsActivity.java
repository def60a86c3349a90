/*
 * Shows one book's details. onCreate reads the id, ISBN and index extras, builds the views, then
 * posts one request; the response is parsed into a BookDetailBean and drawn by setUiShow. A
 * two-page ViewPager holds a media list and an HTML introduction. The two tab buttons and page
 * swipes stay in step because onClick only moves the pager and onPageSelected calls switchTab. The
 * list holds either video or audio items, and the shared voide_english flag tells each row which
 * icon to draw.
 */
package com.ralrinex.msx.activity.tab_my;

import com.ralrinex.msx.tab_set.activity.EnglishShaoHearingActivity;
import com.ralrinex.msx.tab_set.activity.MyVideoDetailActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_my.bean.BookDeailVideoItems;
import com.ralrinex.msx.activity.tab_my.bean.BookDetailBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
public class BookDetailsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
	private ImageView pic_IV;
	private TextView title_TV, publish_TV, isbn_code_TV, publish_date_TV,
			price_TV;
	private Button video_list_bt, introduction_bt;
	private View video_list_view, introduction_view;
	private ViewPager bookdetails_pager;
	private WebView book_introduction_tv;
	private ListView video_list;
	private BookDetailsListAdapter pageradapter;
	private BooldetailsapgerAdapter adapter;
	// launch sets only book_id, and launchActivity sets only book_isbn and index. After onCreate
	// the extra that was not supplied is null, not the empty-string default.
	private String book_id = "", book_isbn = "", index;
	private RelativeLayout book_rl, error_rl, list_error_rl;
	private TextView text;
	public static boolean isCollect;

	public static boolean INBN_ID = true;
	private BookDetailBean detailBean;
	// True when the list was filled from videoItems and false for audioItems. Rows read it when
	// they bind, so it must be set before replaceAll redraws the list.
	private boolean voide_english;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("activity:", getClass().getName());
		setContentView(R.layout.activity_bookdetails);
		book_id = getIntent().getStringExtra("book_id");
		book_isbn = getIntent().getStringExtra("book_isbn");
		index = getIntent().getStringExtra("index");
		inti();
		// The anonymous StringRequest overrides getParams, and event code 1 sends the body to the
		// BookDetailBean parser in responseListener.
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("http://api.bookservice.example/book/detail"),
				responseListener(1), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams while building the POST body, so book_id and book_isbn
				// are read at send time.
				return new ApiParams().with("id", book_id).with("isbn",
						book_isbn);
			}

		}, true);

	}

	private void inti() {
		// Only the string "1" picks the str_scancodeesult title. A null or any other index falls
		// back to str_book_details.
		if ("1".equals(index)) {
			initTitle(R.drawable.d_back, R.string.str_scancodeesult, 0, this);
		} else {
			initTitle(R.drawable.d_back, R.string.str_book_details, 0, this);
		}

		pic_IV = (ImageView) findViewById(R.id.pic_IV);
		title_TV = (TextView) findViewById(R.id.title_TV);
		publish_TV = (TextView) findViewById(R.id.publish_TV);
		isbn_code_TV = (TextView) findViewById(R.id.isbn_code_TV);
		publish_date_TV = (TextView) findViewById(R.id.publish_date_TV);
		price_TV = (TextView) findViewById(R.id.price_TV);
		text = (TextView) findViewById(R.id.text);
		video_list_bt = (Button) findViewById(R.id.video_list_bt);
		introduction_bt = (Button) findViewById(R.id.introduction_bt);
		video_list_view = findViewById(R.id.video_list_view);
		introduction_view = findViewById(R.id.introduction_view);
		book_rl = (RelativeLayout) findViewById(R.id.book_rl);
		bookdetails_pager = (ViewPager) findViewById(R.id.bookdetails_pager);
		// Only the pager adapter exists at this point. pageradapter, video_list, list_error_rl and
		// book_introduction_tv are assigned later, when the pager instantiates its pages, and
		// setUiShow needs all of them.
		adapter = new BooldetailsapgerAdapter();
		bookdetails_pager.setAdapter(adapter);
		error_rl = (RelativeLayout) findViewById(R.id.error_rl);
		video_list_bt.setOnClickListener(this);
		introduction_bt.setOnClickListener(this);
		bookdetails_pager.setOnPageChangeListener(this);

	}

	// Caches each page by position in a SparseArray, so each page is inflated once and then
	// reused.
	private class BooldetailsapgerAdapter extends PagerAdapter {

		private SparseArray<View> mMapPosToView = new SparseArray<View>();

		@Override
		public int getCount() {
			// Fixed at two pages: 0 is the media list and 1 is the introduction WebView.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// Pages are kept and only hidden, so they are never removed from the container
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mMapPosToView.get(position).setVisibility(View.GONE);

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The first request for a position builds, caches and attaches the view. Later
			// requests return the cached view without adding it again.
			View v = mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);
				if (v.getParent() == null) {
					container.addView(v);
				}
			}
			return v;
		}

		/**
		 * Inflating page 0 also creates the list adapter and binds the list views. Page 1 binds
		 * the WebView. Any other position returns null.
		 */
		protected View getView(int position) {
			View view = null;
			if (position == 0) {
				view = LayoutInflater.from(BookDetailsActivity.this).inflate(
						R.layout.apager_bookdetailslist, null);
				video_list = (ListView) view.findViewById(R.id.video_list);
				list_error_rl = (RelativeLayout) view
						.findViewById(R.id.list_error_rl);
				pageradapter = new BookDetailsListAdapter();
				video_list.setAdapter(pageradapter);
				video_list.setOnItemClickListener(BookDetailsActivity.this);
			} else if (position == 1) {
				view = LayoutInflater.from(BookDetailsActivity.this).inflate(
						R.layout.apager_bookdetailswebview, null);
				book_introduction_tv = (WebView) view
						.findViewById(R.id.book_introduction_tv);
				WebSettings webSetting = book_introduction_tv.getSettings();
				webSetting.setJavaScriptEnabled(true);
			}
			return view;
		}

	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			switchTab(View.VISIBLE, R.color.c1_main, View.GONE,
					R.color.c_huise_text);

		} else if (position == 1) {
			switchTab(View.GONE, R.color.c_huise_text,
					View.VISIBLE, R.color.c1_main);

		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The buttons only change the pager page. The tab highlight then follows through
		// onPageSelected.
		case R.id.video_list_bt:
			bookdetails_pager.setCurrentItem(0);
			break;
		case R.id.introduction_bt:
			bookdetails_pager.setCurrentItem(1);
			break;
		case R.id.v_title_left_IV:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	public class BookDetailsListAdapter extends
			SetBaseAdapter<BookDeailVideoItems> {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHoder vh;
			if (view == null) {
				view = LayoutInflater.from(BookDetailsActivity.this).inflate(
						R.layout.adapter_bookdetailslist, null);
				vh = new ViewHoder(view);
				view.setTag(vh);
			} else {
				vh = (ViewHoder) view.getTag();
			}
			BookDeailVideoItems item = getItem(position);
			vh.setVuleOf(item, position);
			return view;
		}
	}

	// Arguments come in pairs per tab, in this order: list view visibility, list button color
	// resource, introduction view visibility, introduction button color resource.
	public void switchTab(int video_list_view_int,
			int video_list_bt_id, int introduction_view_int,
			int introduction_bt_id) {
		video_list_bt.setTextColor(getResources().getColor(video_list_bt_id));
		video_list_view.setVisibility(video_list_view_int);
		introduction_bt.setTextColor(getResources().getColor(
				introduction_bt_id));
		introduction_view.setVisibility(introduction_view_int);

	}

	// Chooses one of four outcomes. If supportQrcode is "1" and there are videos, the video rows
	// are shown; videos win even when audio is also present. If it is "1" with audio only, the
	// audio rows are shown. If it is "1" with neither, the in-page no-content message is shown.
	// Any other value shows the page-wide error. size ends as the number of listed items, or 0 in
	// both error cases, and that count is what publish_date_TV displays.
	private void setUiShow(BookDetailBean detailBean) {
		int size = 0;
		if (detailBean.supportQrcode.equals("1")) {
			if (detailBean.videoItems != null && detailBean.videoItems.size() > 0) {
				size = detailBean.videoItems.size();
				displayImg(pic_IV, detailBean.pic);
				title_TV.setText(detailBean.name);
				publish_TV.setText(getString(R.string.str_from) + ": "
						+ detailBean.from);
				isbn_code_TV.setText(getString(R.string.str_ISBN) + ": "
						+ detailBean.ISBN);
				price_TV.setText(getString(R.string.str_price) + ": "
						+ detailBean.price);
				// Set before replaceAll so that every redrawn row already picks the video icon.
				voide_english = true;
				pageradapter.replaceAll(detailBean.videoItems);
				book_rl.setVisibility(View.VISIBLE);
			} else if (detailBean.audioItems != null
					&& detailBean.audioItems.size() > 0) {
				size = detailBean.audioItems.size();
				displayImg(pic_IV, detailBean.pic);
				title_TV.setText(detailBean.name);
				publish_TV.setText(getString(R.string.str_from) + ": "
						+ detailBean.from);
				isbn_code_TV.setText(getString(R.string.str_ISBN) + ": "
						+ detailBean.ISBN);
				price_TV.setText(getString(R.string.str_price) + ": "
						+ detailBean.price);
				voide_english = false;
				pageradapter.replaceAll(detailBean.audioItems);
				book_rl.setVisibility(View.VISIBLE);
			} else {
				text.setText(getResources().getString(R.string.str_e_code_of));
				list_error_rl.setVisibility(View.VISIBLE);
				video_list.setVisibility(View.GONE);
				book_rl.setVisibility(View.GONE);
			}

		} else {
			list_error_rl.setVisibility(View.GONE);
			error_rl.setVisibility(View.VISIBLE);
			video_list.setVisibility(View.GONE);
			book_rl.setVisibility(View.GONE);
			text.setText(getResources()
					.getString(R.string.str_e_code_index_of));
		}
		// Both adapters are notified and the introduction HTML is loaded on every path, including
		// the two error paths.
		adapter.notifyDataSetChanged();
		pageradapter.notifyDataSetChanged();
		book_introduction_tv.loadDataWithBaseURL(null, detailBean.Introduction, "text/html", "UTF-8", null);
		publish_date_TV.setText(String.valueOf(size));
	}

	private class ViewHoder {
		private ImageView image_pic;
		private TextView title_name;

		private ViewHoder(View view) {
			title_name = (TextView) view.findViewById(R.id.title_name);
			image_pic = (ImageView) view.findViewById(R.id.image_pic);
		}

		/**
		 * Only rows with a non-empty title get text and an icon. The icon follows the list-wide
		 * voide_english flag, not the item itself.
		 */
		private void setVuleOf(BookDeailVideoItems name, int position) {
			if (!TextUtils.isEmpty(name.title)) {
				title_name.setText(name.title);
				if (voide_english == true) {
					image_pic.setBackgroundResource(R.drawable.viedo_image);
				} else {
					image_pic.setBackgroundResource(R.drawable.enlish_hearing);
				}
			}

		}

	}

	// A null or empty audio_id opens the video detail with video_id. Any other audio_id opens
	// EnglishShaoHearingActivity. The choice is made per item and does not depend on
	// voide_english.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj != null) {
			BookDeailVideoItems item = (BookDeailVideoItems) obj;
			if (item.audio_id == null||item.audio_id.equals("")) {

				MyVideoDetailActivity.launchActivity(BookDetailsActivity.this,
						item.video_id, "");
			}else {
				EnglishShaoHearingActivity.launchActivity(BookDetailsActivity.this,
						String.valueOf(item.audio_id), "");	
			}
		}

	}

	// Entry by book id. With no index extra, the default title is used.
	public static void launch(Activity context, String book_id) {
		Intent intent = new Intent(context, BookDetailsActivity.class);
		intent.putExtra("book_id", book_id);
		context.startActivity(intent);
	}

	// Entry by ISBN. An index of "1" selects the str_scancodeesult title.
	public static void launchActivity(Activity ctx, String book_isb,
			String index) {
		Intent intent = new Intent(ctx, BookDetailsActivity.class);
		intent.putExtra("book_isbn", book_isb);
		intent.putExtra("index", index);
		ctx.startActivity(intent);

	}

	// The progress dialog is dismissed before the result is checked, so it closes on success and
	// on a rejected response alike. When responseIsTrue fails, the page-wide error with the
	// e_extra text is shown. When the parse returns null, the screen is left unchanged.
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					switch (httpEventCode) {
					case 1:
						detailBean = gson.fromJson(response,
								BookDetailBean.class);
						if (detailBean != null) {
							setUiShow(detailBean);
						}
						break;
					default:
						break;
					}
				} else {
					list_error_rl.setVisibility(View.GONE);
					error_rl.setVisibility(View.VISIBLE);
					video_list.setVisibility(View.GONE);
					book_rl.setVisibility(View.GONE);
					text.setText(getResources().getString(R.string.e_extra));
				}
			}
		};
	}

}
