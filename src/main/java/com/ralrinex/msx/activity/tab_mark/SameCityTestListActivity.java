/*
 * Shows a paged, pull-to-refresh list of recommended test papers and opens a paper's detail screen
 * when a row is tapped. Every network reply goes through responseListener, and the integer code
 * passed in picks the branch. Code 1 is the first one-item request. It only sets up the summary
 * header and then starts a full reload with code 0, which fills and pages the list. A tap sends
 * code 2 and then code 3, which launches the detail screen. The adapter's list, currentPageNum and
 * the last-tapped item are shared fields that these branches and the row binder read and change.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityPaperDetailBean;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityPaperMsgBean;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityTestListBean;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityTestListItemBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class SameCityTestListActivity extends BaseActivity implements OnRefreshListener2<ListView>,OnClickListener{

	/**
	 * Page number sent with the next list request. Pull-down sets it to 0, and each reply that has
	 * more data moves it to the server's nextPageNum, so pull-up asks for the following page.
	 */
	private int currentPageNum = 0;
	private int pageAmount = 15;
	private PullToRefreshListView v_same_city_LV;
	private RelativeLayout v_same_city_title_RL;
	private TextView v_same_test_des_TV;
	private ListView lv;
	/**
	 * Its backing list is changed directly by the code-0 branch through getData(), and each change
	 * is followed by notifyDataSetChanged.
	 */
	private SameCityTestAdapter adapter;
	/**
	 * Pixel height of the summary spacer row. It stays 0 until addHeader finds a summary, and the
	 * filler-footer height calculation subtracts it.
	 */
	private int headerHeight;
	private View header;
	
	private SameCityPaperMsgBean paperMsgBean;
	private SameCityPaperDetailBean paperDetailBean;
	/**
	 * Row tapped most recently. The code-3 branch sets its hasRead flag after opening the detail
	 * screen.
	 */
	protected SameCityTestListItemBean data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_same_city_test_list);
		
		initTitle(-1, R.string.str_mark_samecity_testpaper,-1,this);
		initView();
		
		// This first request asks for a single item, only to read the summary for the header. The
		// code-1 branch then starts the real page-0 load.
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("http://api.papers.example/v3/famous-paper"), responseListener(1),
				errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("pageNum", "0").with("pageAmount", "1");
					}
				}, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows on return from the detail screen, so a paper marked read in the code-3
		// branch hides its unread badge.
		adapter.notifyDataSetChanged();
	}
	
	private void initView() {
		findViewById(R.id.v_finish_IV).setOnClickListener(this);
		v_same_city_title_RL = (RelativeLayout) findViewById(R.id.v_same_city_title_RL);
		v_same_test_des_TV = (TextView) findViewById(R.id.v_same_test_des_TV);
		
		v_same_city_LV = (PullToRefreshListView) findViewById(R.id.v_same_city_LV);
		// Clears the text labels of both the top and bottom loading indicators, so only their
		// animation shows.
		ILoadingLayout startLabels = v_same_city_LV.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("");
		startLabels.setRefreshingLabel("");
		startLabels.setReleaseLabel("");
		ILoadingLayout endLabels = v_same_city_LV.getLoadingLayoutProxy(false, true);  
		endLabels.setPullLabel("");  
		endLabels.setRefreshingLabel(""); 
		endLabels.setReleaseLabel(""); 
		
		lv = v_same_city_LV.getRefreshableView(); 
		v_same_city_LV.setOnRefreshListener(this);
		v_same_city_LV.setMode(Mode.BOTH);
		adapter = new SameCityTestAdapter();
		v_same_city_LV.setAdapter(adapter);
		v_same_city_LV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header and footer rows get an id of -1 from the list's wrapping adapter, so this
				// check stops taps on the spacer and filler rows. For data rows, the id equals the
				// adapter position because getItemId returns the position.
				if(id >= 0){
					data = adapter.getData().get((int) id);
					executeRequest(new StringRequest(Request.Method.POST,
							addUrlCommonParams("http://api.papers.example/v3/famous-paper/view"), responseListener(2),
							errorListener()) {
								@Override
								protected Map<String, String> getParams() {
									// Reads the field when the request is built, so it uses the
									// row just stored in data.
									return new ApiParams().with("paperID", data.paperID);
								}
							}, true);
				}
			}
		});
	}
	
	/**处理上拉下拉*/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		v_same_city_LV.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to 0 before the request makes the code-0 branch clear the old rows
				// instead of appending to them.
				currentPageNum = 0;
				executeRequest(new StringRequest(Request.Method.POST,
						addUrlCommonParams("http://api.papers.example/v3/famous-paper"), responseListener(0),
						errorListener()) {
							@Override
							protected Map<String, String> getParams() {
								return new ApiParams().with("pageNum", currentPageNum+"")
										.with("pageAmount", pageAmount+"");
							}
						}, true);
				v_same_city_LV.onRefreshComplete();
			}
		}, 200);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		v_same_city_LV.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Uses currentPageNum as left by the last reply. Pull-up is turned off through
				// PULL_FROM_START once the server reports no more pages.
				executeRequest(new StringRequest(Request.Method.POST,
						addUrlCommonParams("http://api.papers.example/v3/famous-paper"), responseListener(0),
						errorListener()) {
							@Override
							protected Map<String, String> getParams() {
								return new ApiParams().with("pageNum", currentPageNum+"")
										.with("pageAmount", pageAmount+"");
							}
						}, true);
				v_same_city_LV.onRefreshComplete();
			}
		}, 200);
		
	}
	
	private int screenHeight;
	private int listHeight;

	private View footerView;
	
	@SuppressWarnings("deprecation")
	private Listener<String> responseListener(final int httpEventCode) {
		return new Listener<String>() {
			@Override
			@SuppressLint("ResourceAsColor")
			public void onResponse(String response) {
				// progressDialog comes from BaseActivity and is dismissed before any branch runs,
				// whether or not the reply is accepted.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				SameCityTestListBean sameCityTestListBean;
				switch (httpEventCode) {
				case 0:
					if(responseIsTrue(response)){
						Log.i("SameCityTestListActivity", "responseListener");
						try {
							sameCityTestListBean = gson.fromJson(response, SameCityTestListBean.class);
							// An empty or missing list on page 0 shows a notice and closes the
							// screen after one second. On later pages it just stops without
							// changing the list or the paging mode.
							if(sameCityTestListBean == null || sameCityTestListBean.paperList == null || sameCityTestListBean.paperList.size() <= 0){
								if(currentPageNum == 0){
									ToastDialog.getInstance(getApplication()).show("暂时还没有名卷推荐，敬请关注哦~");
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											finish();
										}
									}, 1000);
								}
								return;
							}
							for(SameCityTestListItemBean bean:sameCityTestListBean.paperList){
								// Replaces the deadline timestamp, in seconds, with the number of
								// days left, so the row binder can show and colour it directly.
								bean.endTime = parseTimeNum(bean.endTime);
							}
							addHeader(sameCityTestListBean);
							final ArrayList<SameCityTestListItemBean> data = adapter.getData();
							// currentPageNum is checked before it is advanced below, so 0 here
							// means this reply is a fresh first page.
							if(currentPageNum == 0){
								data.clear();
							}
							
							data.addAll(sameCityTestListBean.paperList);
							adapter.notifyDataSetChanged();
							// One footer view object is kept and reused. It is removed first so
							// that repeated replies never stack filler rows.
							if(footerView != null){
								lv.removeFooterView(footerView);
							}else{
								footerView = new View(activity);
							}
							// 列表不足一屏时用空白底部填满
							screenHeight  = getWindowManager().getDefaultDisplay().getHeight();
							if(data.size() > 0){
								// Estimates the list height as 80 per row plus 54, converted by
								// UtilMethod.dip2pxForAppself. With 3 rows, that is 3*80+54 = 294
								// before conversion.
								listHeight = UtilMethod.dip2pxForAppself(activity, data.size() * 80 + 54);
							}
							// The white footer fills whatever screen height the header and rows
							// leave free, so a short list does not show empty space below. When
							// the rows already fill the screen, no footer is added.
							if(screenHeight - listHeight - headerHeight > 0){
								LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight - listHeight - headerHeight);
								footerView.setBackgroundResource(R.color.c_white);
								footerView.setLayoutParams(layoutParams );
								lv.addFooterView(footerView);
							}
							if(sameCityTestListBean.hasMore){
								currentPageNum = sameCityTestListBean.nextPageNum;
								v_same_city_LV.setMode(Mode.BOTH);
							}else{
								v_same_city_LV.setMode(Mode.PULL_FROM_START);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
				
					break;
				case 1:
					if(responseIsTrue(response)){
						Log.i("SameCityTestListActivity", "responseListener");
						try {
							sameCityTestListBean = gson.fromJson(response, SameCityTestListBean.class);
							addHeader(sameCityTestListBean);
							// Reuses the pull-down path, so the initial load gets the same 200 ms
							// delay, page reset and page size as a manual refresh.
							onPullDownToRefresh(v_same_city_LV);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
				
					break;
				case 2:
					if(responseIsTrue(response)){
						// Kept in a field because the next request's getParams reads its paperID
						// and the code-3 branch passes it to the detail screen.
						paperMsgBean = gson.fromJson(response, SameCityPaperMsgBean.class);
						executeRequest(new StringRequest(Request.Method.POST,
								addUrlCommonParams("http://api.papers.example/v3/famous-paper/topic"), responseListener(3),
								errorListener()) {
									@Override
									protected Map<String, String> getParams() {
										return new ApiParams().with("paperID", paperMsgBean.paperID+"");
									}
								}, true);
					}
					
					break;
				case 3:
					if(responseIsTrue(response)){
						paperDetailBean = gson.fromJson(response, SameCityPaperDetailBean.class);
						// The detail screen gets both the view reply and the topic reply, so it
						// only opens after this two-step chain succeeds.
						SameCityTestDetailActivity.launchActivity(activity, paperMsgBean, paperDetailBean);
						data.hasRead = 1;
					}
					
					break;
				}
			}
		};
	}
	
	
	/**创建额外的头部*/
	private void addHeader(SameCityTestListBean sameCityTestListBean) {
		// Without a summary, no spacer header is added and headerHeight keeps its previous value.
		if(!UtilMethod.isNull(sameCityTestListBean.summary)){
			v_same_test_des_TV.setVisibility(View.VISIBLE);
			v_same_test_des_TV.setText(sameCityTestListBean.summary);
			
			// The spacer copies the title block's current height, so that block needs to have been
			// laid out already, or the height read is 0.
			headerHeight = v_same_city_title_RL.getHeight();
			// Removing the old spacer before adding it again keeps exactly one spacer across
			// repeated replies.
			if(header != null){
				lv.removeHeaderView(header);
			}
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight );
			if(header == null){
				header = new View(activity);
				header.setBackgroundResource(R.drawable.d_item_bg_shadow_down);
			}
			
			header.setLayoutParams(layoutParams );
			lv.addHeaderView(header);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_finish_IV:
			finish();
			break;
		}
	}
	
	/** 计算从今天起到截止时间（秒）的剩余天数 */
	public int parseTimeNum(long timeL){
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		String dateS = dateString+" 00:00:01";
		String dataTimeS = getTime(dateS);
		long dataTime = Long.parseLong(dataTimeS);
		long daySeconds = 24*60*60;
		// Integer division truncates toward zero, so negative differences are rounded up in size
		// before negating. This keeps the result a floor in both directions.
		long endTimeNum = (timeL - dataTime) >= 0 ? (timeL - dataTime)/daySeconds
				: -((dataTime - timeL + daySeconds - 1)/daySeconds);
		
		return (int)endTimeNum + 1;
	}
	
	/** 将时间戳转化为字符串 */
	private String getStrTime(String cc_time) {

		// Treats cc_time as whole seconds since the epoch and formats it as a year-month-day date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String re_StrTime = null;

		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}

	/**
	 * 日期转换成时间戳
	 */
	private String getTime(String user_time) {

		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			// Keeps the first ten digits of the millisecond value, which equal the seconds for
			// current-era dates with thirteen-digit millisecond values. Returns null when the text
			// does not match the pattern.
			re_time = String.valueOf(l).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
	
	private class SameCityTestAdapter extends BaseAdapter{

		ArrayList<SameCityTestListItemBean> itemBeans;
		
		public SameCityTestAdapter() {
			itemBeans = new ArrayList<SameCityTestListItemBean>();
		}
		
		@Override
		public int getCount() {
			return itemBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return itemBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public ArrayList<SameCityTestListItemBean> getData() {
			return itemBeans;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view without a holder tag is inflated again rather than cast.
			if(convertView == null || convertView.getTag() == null){
				convertView = getLayoutInflater().inflate(R.layout.adapter_same_city_test_list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.setValue(itemBeans.get(position));
			return convertView;
		}
		
	}
	
	private class ViewHolder{ 
		ImageView v_same_city_test_content_IV;
		TextView v_same_city_test_name_TV;
		TextView v_same_city_test_subject_TV;
		TextView v_same_city_study_num_TV;
		TextView v_same_city_test_score_TV;
		ImageView v_same_city_test_is_read_IV;
		ImageView v_same_city_test_bottom_yy_IV;
		TextView v_paper_num_TV;
		
		ViewHolder(View view){
			v_same_city_test_content_IV = (ImageView) view.findViewById(R.id.v_same_city_test_content_IV);
			v_same_city_test_name_TV = (TextView) view.findViewById(R.id.v_same_city_test_name_TV);
			v_same_city_test_subject_TV = (TextView) view.findViewById(R.id.v_same_city_test_subject_TV);
			v_same_city_study_num_TV = (TextView) view.findViewById(R.id.v_same_city_study_num_TV);
			v_same_city_test_score_TV = (TextView) view.findViewById(R.id.v_same_city_test_score_TV);
			v_same_city_test_is_read_IV = (ImageView) view.findViewById(R.id.v_same_city_test_is_read_IV);
			v_same_city_test_bottom_yy_IV = (ImageView) view.findViewById(R.id.v_same_city_test_bottom_yy_IV);
			v_paper_num_TV = (TextView) view.findViewById(R.id.v_paper_num_TV);
		}
		
		void setValue(SameCityTestListItemBean bean){
			// Picks the subject icon by exact match on the subject text. Other subjects get no new
			// icon.
			if(bean.subject.equals("数学")){
				v_same_city_test_content_IV.setImageResource(R.drawable.papers_list_icon_math);
			}else if(bean.subject.equals("物理")){
				v_same_city_test_content_IV.setImageResource(R.drawable.papers_list_icon_physical);
			}else if(bean.subject.equals("化学")){
				v_same_city_test_content_IV.setImageResource(R.drawable.papers_list_icon_chemistry);
			}else if(bean.subject.equals("生物")){
				v_same_city_test_content_IV.setImageResource(R.drawable.papers_list_icon_biological);
			}
			
			if(bean.hasRead == 1){
				v_same_city_test_is_read_IV.setVisibility(View.GONE);
			}else{
				v_same_city_test_is_read_IV.setVisibility(View.VISIBLE);
			}
			v_same_city_test_name_TV.setText(bean.name);
			v_same_city_test_subject_TV.setText(bean.subject);
			// endTime here is the day count from parseTimeNum. Three days or fewer turn the number
			// red, so 3 is red and 4 is grey.
			if(bean.endTime > 3){
				v_same_city_test_score_TV.setTextColor(getResources().getColor(R.color.c_808080));
			}else{
				v_same_city_test_score_TV.setTextColor(getResources().getColor(R.color.c7_text_red));
			}
			v_same_city_test_score_TV.setText(bean.endTime+"");
			v_same_city_study_num_TV.setText(bean.studyUsers+"人学过");
			// Compares against the adapter's last item by paperID. The matching row hides its
			// bottom image and shows the total number of loaded papers instead.
			if(bean.paperID .equals(adapter.itemBeans.get(adapter.itemBeans.size()-1).paperID)){
				v_same_city_test_bottom_yy_IV.setVisibility(View.GONE);
				v_paper_num_TV.setVisibility(View.VISIBLE);
				v_paper_num_TV.setText("共有"+adapter.itemBeans.size()+"份名卷");
			}else{
				v_same_city_test_bottom_yy_IV.setVisibility(View.VISIBLE);
				v_paper_num_TV.setVisibility(View.GONE);
			}
		}
	}

}
