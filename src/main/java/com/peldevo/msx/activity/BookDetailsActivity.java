/*
 * Shows one book's details, fetched by id or ISBN from the launching intent, and lets the user
 * toggle whether the book is collected. onCreate builds the views through inti and then posts the
 * detail request; its reply, routed through responseListener with event code 1, is parsed into
 * detailBean and handed to setUiShow, which fills the header and both pager pages. The ViewPager
 * holds a media list page and an HTML introduction page, and the tab buttons follow page changes
 * through onClick, onPageSelected and switchTab. Tapping the collect view posts a toggle request
 * whose reply, event code 2, updates detailBean, the icon, isCollect and static flags on other
 * activities.
 */
package com.peldevo.msx.activity;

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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.BookDeailVideoItems;
import com.peldevo.msx.bean.BookDetailBean;
import com.peldevo.msx.view.SetBaseAdapter;
import com.peldevo.volley.data.ApiParams;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Needed because getView turns on JavaScript for the introduction WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BookDetailsActivity extends Base1Activity implements View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener{

	/**
	 * launch puts only book_id and launchActivity only book_isbn into the intent, so after
	 * onCreate the other field holds getStringExtra's null for an absent extra.
	 */
	private String book_id="";
	private String book_isbn="";

	private ImageView pic_IV;
	private TextView collection_TV,publish_date_TV,text;
	private TextView title_TV,publish_TV,price_TV,isbn_code_TV;
	
	private ListView video_list;
	private Button video_list_bt,introduction_bt;
	private View video_list_view,introduction_view;
	private WebView book_introduction_tv;
	private BooldetailsapgerAdapter adapter;
	private ViewPager bookdetails_pager;
	private BookDetailsListAdapter pageradapter;
	
	/**
	 * The state asked for by the last collect click, "1" to collect and "0" to uncollect; the case
	 * 2 reply reads it to decide which result to show.
	 */
	private String collectType;
	private RelativeLayout error_rl,list_error_rl;
	/**
	 * "1" gives the scan-result title in inti; any other value, or null, gives the book details
	 * title.
	 */
	private String index;
	/**
	 * Static, so it keeps the last known collect state even after this activity is gone; setUiShow
	 * and the collect reply both write it.
	 */
	public static boolean isCollect;
	private RelativeLayout book_rl;
	
	public static boolean INBN_ID=true;
	/**
	 * Stays null until the detail reply parses, and collect clicks are ignored until then.
	 */
	private BookDetailBean detailBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Log.i("activity:", getClass().getName());
		setContentView(R.layout.activity_bookdetails_old);
		book_id = getIntent().getStringExtra("book_id");
		book_isbn=getIntent().getStringExtra("book_isbn");
		index=getIntent().getStringExtra("index");
		// Views must exist before the request goes out, because the reply writes straight into
		// them.
		inti();
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("http://api.bookapp.example/book/detail"),
				responseListener(1),
				errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				 return new ApiParams()
						 .with("id", book_id)
						 .with("isbn", book_isbn);
			}
		}, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsConfig.enableEncrypt(true);
		// Page start here and page end in onPause bracket the time the screen is visible for the
		// analytics agent.
		MobclickAgent.onPageStart("BookDetailsActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageEnd("BookDetailsActivity");
		MobclickAgent.onPause(this);
	}
	
	
	private void inti() {
		
		// index is "1" only when a caller passes it through launchActivity.
		if("1".equals(index)){
			initFLTitleView(R.drawable.reg_fanhui, false, 0, getString(R.string.scancodeesult),0, this);
		}else{
			initFLTitleView(R.drawable.reg_fanhui, false, 0, getString(R.string.book_details),0, this);
		}
		pic_IV=(ImageView) findViewById(R.id.pic_IV);
		title_TV=(TextView) findViewById(R.id.title_TV);
		publish_TV=(TextView) findViewById(R.id.publish_TV);
		isbn_code_TV=(TextView) findViewById(R.id.isbn_code_TV);
		publish_date_TV=(TextView) findViewById(R.id.publish_date_TV);
		price_TV=(TextView) findViewById(R.id.price_TV);
		collection_TV=(TextView) findViewById(R.id.collection_TV);
		text=(TextView) findViewById(R.id.text);
		collection_TV.setOnClickListener(this);
		
		
		video_list_bt=(Button) findViewById(R.id.video_list_bt);
		introduction_bt=(Button) findViewById(R.id.introduction_bt);
		
		video_list_view=findViewById(R.id.video_list_view);
		introduction_view=findViewById(R.id.introduction_view);
		
		book_rl=(RelativeLayout) findViewById(R.id.book_rl);
		
		bookdetails_pager=(ViewPager) findViewById(R.id.bookdetails_pager);
		adapter= new BooldetailsapgerAdapter();
		bookdetails_pager.setAdapter(adapter);
		error_rl=(RelativeLayout) findViewById(R.id.error_rl);
		
		video_list_bt.setOnClickListener(this);
		introduction_bt.setOnClickListener(this);
		bookdetails_pager.setOnPageChangeListener(this);
		
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 gives the list tab green text and a visible underline; position 1 does the
		// same for the introduction tab.
		if(position==0){
			switchTab(View.VISIBLE,R.color.green,View.GONE,R.color.huise_text);
		}else if(position==1){
			switchTab(View.GONE,R.color.huise_text,View.VISIBLE,R.color.green);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_list_bt:
			// The buttons only move the pager; onPageSelected then restyles the tabs, so switchTab
			// is not called here.
			bookdetails_pager.setCurrentItem(0);
			break;
		case R.id.introduction_bt:
			bookdetails_pager.setCurrentItem(1);
			break;
		case R.id.collection_TV:
		// Clicks before the detail reply arrives do nothing.
		if(detailBean!=null){
			// Asks for the opposite of the current state: a book with isCollect "1" sends
			// collectType "0".
			if(detailBean.isCollect.equals("1")){
				collectType = "0" ;
			}else {
				collectType ="1";
			}
			// A final copy is needed for the anonymous request; getParams sends the value chosen
			// at this click.
			final String collectTypeF=collectType;
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("http://api.bookapp.example/book/collect"),
					responseListener(2),
					errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					 return new ApiParams()
							 .with("id", ""+detailBean.id)
							 .with("collectType", collectTypeF);
				}
			}, true);
			}
			break;
		// The title bar back icon, whose clicks reach here because inti passes this as the
		// listener.
		case R.id.left_iv:
			this.finish();
			break;
		default:
			break;
		}
		
	}
	

	
	/**
	 * Caches each page view by position, so each page is built once and later calls reuse the same
	 * view.
	 */
	private class BooldetailsapgerAdapter extends PagerAdapter{

	    private SparseArray<View> mMapPosToView = new SparseArray<View>();
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Pages are cached, so they are only hidden instead of removed
            mMapPosToView.get(position).setVisibility(View.GONE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached view is returned as it is; only a position seen for the first time is built
            // and added to the container.
            View v = mMapPosToView.get(position);
            if (v == null) {
                v = getView(position);
                mMapPosToView.put(position, v);
                // Pages are inflated with a null root and so have no parent yet; the check avoids
                // adding a view that already has one.
                if (v.getParent() == null) {	
                    container.addView(v);
                }
            }
            return v;
        }
      
          
        // Builds the page: 0 is the video/audio list, 1 is the introduction web view
		protected View getView(int nPos) {
    		// getCount is 2, so only positions 0 and 1 reach here; anything else would return
    		// null.
    		View view = null;
    		if(nPos==0){
    			view=LayoutInflater.from(BookDetailsActivity.this).inflate(R.layout.apager_bookdetailslist, null);
    			video_list=(ListView) view.findViewById(R.id.video_list);
    			list_error_rl=(RelativeLayout) view.findViewById(R.id.list_error_rl);
    			// pageradapter, video_list and list_error_rl are created only here, so setUiShow
    			// relies on the pager having built page 0 before the reply arrives.
    			pageradapter = new BookDetailsListAdapter();
    			video_list.setAdapter(pageradapter);
    			video_list.setOnItemClickListener(BookDetailsActivity.this);
        	}else if(nPos == 1){
        		view=LayoutInflater.from(BookDetailsActivity.this).inflate(R.layout.apager_bookdetailswebview, null);
    			// book_introduction_tv is likewise set only here, and setUiShow loads the HTML
    			// into it.
    			book_introduction_tv =(WebView) view.findViewById(R.id.book_introduction_tv);
    			WebSettings webSetting = book_introduction_tv.getSettings();
    			webSetting.setJavaScriptEnabled(true);
    		}
        	
        	return view;
        }
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}
		
		@Override
		public int getCount() {
			return 2;
		}

	}
	
	public void switchTab(int videoListVisibility, int videoListColor, int introductionVisibility, int introductionColor) {
		// Each tab pairs a button text colour with an underline view; the caller passes both
		// states for both tabs.
		video_list_bt.setTextColor(getResources().getColor(videoListColor));
		video_list_view.setVisibility(videoListVisibility);
		introduction_bt.setTextColor(getResources().getColor(introductionColor));
		introduction_view.setVisibility(introductionVisibility);
	}
	
	/**
	 * Rows are recycled: a new row gets a ViewHoder stored in its tag, and reused rows fetch it
	 * back.
	 */
	public class BookDetailsListAdapter extends SetBaseAdapter<BookDeailVideoItems>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoder vh;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(BookDetailsActivity.this).inflate(R.layout.adapter_bookdetailslist, null);
				vh = new ViewHoder(convertView);
				convertView.setTag(vh);
			}else {
				vh = (ViewHoder) convertView.getTag();
			}
			
			BookDeailVideoItems item = getItem(position);
			vh.setVuleOf(item, position);
			return convertView;
		}
		
	}
	
	private class ViewHoder {
		
		private RelativeLayout bookdetadils_RL;
		private TextView title_name;
		private ImageView image_pic;
		
		private ViewHoder(View view) {
			bookdetadils_RL = (RelativeLayout) view.findViewById(R.id.bookdetadils_RL);
			title_name = (TextView) view.findViewById(R.id.title_name);
			image_pic = (ImageView) view.findViewById(R.id.image_pic);
		}

		private void setVuleOf(BookDeailVideoItems item, int position) {
			
			// Items with an empty title are left unbound, so the row keeps whatever it showed
			// before.
			if (!TextUtils.isEmpty(item.title)) {
				title_name.setText(item.title);
				
				// voide_english is set in setUiShow from the list that was loaded, so every row
				// shows the same icon.
				if(voide_english){
					image_pic.setBackgroundResource(R.drawable.viedo_image);
				}else{
					image_pic.setBackgroundResource(R.drawable.enlish_hearing);
				}
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getItemAtPosition(position);
		if(item!=null){
			BookDeailVideoItems items= (BookDeailVideoItems) item;
			// An item with a non-empty audio_id opens the hearing screen; any other item opens the
			// video screen with its video_id.
			if(items.audio_id!= null && !items.audio_id.equals("")){
				EnglishShaoHearingActivity.launchActivity(this, String.valueOf(items.audio_id));
			}else{
				MyVideoDetailActivity.launchActivity(this, items.video_id);
			}
		}
	}


	/**
	 * True when the list holds videoItems, false when it holds audioItems.
	 */
	private boolean voide_english;

	private void setUiShow(BookDetailBean detail) {
		// The page-level error layout is hidden first; the unsupported-QR branch below shows it
		// again.
		error_rl.setVisibility(View.GONE);
		book_rl.setVisibility(View.VISIBLE);
		MsxApplication.displayImage(pic_IV, detail.pic, R.drawable.book_default);
		collection_TV.setTag(detail);
		title_TV.setText(detail.name);
		publish_TV.setText(getString(R.string.from) + ": " +  detail.from);
		isbn_code_TV.setText(getString(R.string.ISBN) + ": " + detail.ISBN);
		
		price_TV.setText(getString(R.string.price) + ": " + detail.price);
		// isCollect "1" means collected; the same test decides the next request in onClick.
		if(detail.isCollect.equals("1")){
			collection_TV.setBackgroundResource(R.drawable.video_details_22);
			isCollect=true;
		}else{
			collection_TV.setBackgroundResource(R.drawable.video_details_09);
			isCollect=false;
		}
		// Counts the items put in the list and ends up in publish_date_TV; it stays 0 when no list
		// is loaded, e.g. 3 videoItems show "3".
		int size = 0;
		
		// Videos win over audio when supportQrcode is "1"; if both lists are null or empty, the
		// list page shows its error with e_code_of text.
		if(detail.supportQrcode.equals("1")){
			if(detail.videoItems !=null && detail.videoItems.size()>0){
				size = detail.videoItems.size();
				voide_english = true;
				pageradapter.replaceAll(detail.videoItems);
			}else if(detail.audioItems !=null && detail.audioItems.size()>0){
				size = detail.audioItems.size();
				voide_english = false;
				pageradapter.replaceAll(detail.audioItems);
			}else{
				text.setText(R.string.e_code_of);
				list_error_rl.setVisibility(View.VISIBLE);
				video_list.setVisibility(View.GONE);
			}
		}else{
			list_error_rl.setVisibility(View.GONE);
			error_rl.setVisibility(View.VISIBLE);
			video_list.setVisibility(View.GONE);
			text.setText(R.string.e_code_index_of);
		}
		// Refreshes both the pager and the media list after the data change.
		adapter.notifyDataSetChanged();
		pageradapter.notifyDataSetChanged();
		
		// Introduction is an HTML string, loaded with no base URL as UTF-8 text.
		book_introduction_tv.loadDataWithBaseURL(null, detail.Introduction, "text/html", "UTF-8", null);
		
		publish_date_TV.setText(String.valueOf(size));
	}

	public static void launch(Activity activity,String book_id) {
		Intent intent = new Intent(activity, BookDetailsActivity.class);
		intent.putExtra("book_id", book_id);
		activity.startActivity(intent);
	}
	
	public static void launchActivity(Activity activity,String book_isbn,String index) {
		Intent intent = new Intent(activity, BookDetailsActivity.class);
		intent.putExtra("book_isbn", book_isbn);
		intent.putExtra("index", index);
		activity.startActivity(intent);
	}
	
	
	
	
	/**
	 * One factory serves both requests; httpEventCode 1 is the detail reply and 2 the collect
	 * reply.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				// The dialog is dismissed before the result is checked, so it closes even when
				// responseIsTrue rejects the reply.
				if (BookDetailsActivity.this.progressDialog.isShowing()) {
					BookDetailsActivity.this.progressDialog.dismiss();
				}
				
				if (BookDetailsActivity.this.responseIsTrue(response)) {
					
					switch (httpEventCode) {
					case 1:
						// If parsing gives null, nothing is shown and the switch just breaks.
						detailBean = BookDetailsActivity.this.gson.fromJson(response, BookDetailBean.class);
						if (detailBean != null) {
							BookDetailsActivity.this.setUiShow(detailBean);
							return;
						}
						break;

					case 2:
						// collectType "1" confirms collecting, anything else uncollecting;
						// detailBean.isCollect is updated so the next click sends the opposite
						// request.
						if (collectType != null) {
							if("1".equals(collectType)){
								Toast.makeText(BookDetailsActivity.this, R.string.collection_ok, Toast.LENGTH_SHORT).show();
								collection_TV.setBackgroundResource(R.drawable.video_details_22);
								detailBean.isCollect="1";
								isCollect=true;
							}else{
								Toast.makeText(BookDetailsActivity.this, R.string.collection_on, Toast.LENGTH_SHORT).show();
								collection_TV.setBackgroundResource(R.drawable.video_details_09);
								detailBean.isCollect="0";
								isCollect=false;
							}
							// Sets static flags on two other activities after every successful
							// toggle.
							TabCodeStudyActivity.mybook_dateils=true;
							MyCollectBookActivity.isPostFind=true;
						}
						break;

					default:
						break;
					}
				}
			}
		};
	}

	

}
