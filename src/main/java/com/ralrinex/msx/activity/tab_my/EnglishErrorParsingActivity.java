/*
 * Shows the analysis of an English listening exercise as swipeable pages, one per question.
 * Creation posts the intent id to the audio analyze endpoint, and the reply fills bean. The
 * intent's type then decides which questions reach the pager: type 1 keeps only those whose answer
 * differs from the user's, and any other type keeps all of them. Types other than 1 and 2 also
 * jump to the question held in the static startItem. Each page is the window of a child activity
 * started through the local activity manager, and page changes update the "current / total"
 * counter.
 */
package com.ralrinex.msx.activity.tab_my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.Base1Activity;
import com.ralrinex.msx.activity.tab_my.bean.EnglishListenResultDescItemBean;
import com.ralrinex.msx.activity.tab_my.bean.EnglishListenResultDescListBean;
import com.ralrinex.msx.activity.tab_my.bean.EnglishParsingenListBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 英语听力错题解析	Activity类
 */
public class EnglishErrorParsingActivity extends Base1Activity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	private TextView digital_b,digital_a;			//题目数量与当前题号
	
	private ViewPager english_pager;
	private EnglishErrorParsingAdapter adapter;
	/**
	 * List of wrongly answered questions, created anew on each type 1 reply.
	 */
	private ArrayList<EnglishListenResultDescItemBean> arrayList;
	private EnglishListenResultDescListBean bean;
	private String type;
	/**
	 * Static so the four-argument launch can hand a question to the next instance; the plain
	 * launch sets it to null so no jump happens.
	 */
	private static EnglishParsingenListBean startItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englisherrorparsing);
		Log.i("activity:", this.getClass().getName());

		String id = getIntent().getStringExtra("id");
		
		type = getIntent().getStringExtra("type");
		initTitle(R.drawable.d_back, R.string.str_english_earing,0, this);
		inti();
		// The analysis is fetched once per creation, and everything the pager shows comes from its
		// reply.
		httpPost(id,"http://api.learning.example/audio/analyze");
	}
	
	public void httpPost(final String id,String httpUrl) {
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams(httpUrl),  responseListener(),errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				ApiParams apiParams = new ApiParams()
				.with("id", id);
				return apiParams;
			}
		};
		executeRequest(stringRequest,true);
	}
	
	private  Response.Listener<String> responseListener(){
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
					Log.d("TAG","response -> " + response);
					// The dialog is dismissed for every reply, including empty ones.
					progressDialog.dismiss();
					if (!UtilMethod.isNull(response)) {
						if (responseIsTrue(response)) {
							bean = gson.fromJson(response, EnglishListenResultDescListBean.class);
							// The counter starts at 1 before the pager is filled, matching the
							// first page.
							setText(1);
							if("1".equals(type)){
								arrayList = new ArrayList<EnglishListenResultDescItemBean>();
								arrayList.clear();
								for (int i = 0; i < bean.items.size(); i++) {
									// A question counts as wrong when its answer differs from
									// userAnswer, so answer must be non-null. For example, 10
									// items with 3 mismatches leave 3 pages and show "/3".
									if (!bean.items.get(i).answer.equals(bean.items.get(i).userAnswer)) {
										EnglishListenResultDescItemBean beas = bean.items.get(i);
										arrayList.add(beas);
										// Each match hands the adapter the whole list so far, so
										// it ends up holding every wrong question.
										adapter.addAll(arrayList);
									}
								}
								int size=arrayList.size();
								setTextDigital(String.valueOf(size));
							}else if("2".equals(type)){
								Digital();
							}else{
								Digital();
								if (startItem!=null) {
									// Scans all items and moves the pager to the index whose id
									// matches startItem; if several ids match, the last match
									// wins.
									for (int y = 0; y < bean.items.size(); y++) {
										if (startItem.id.equals( bean.items.get(y).id)) {
											english_pager.setCurrentItem(y);
										}
									}
								}
							}
						}
					}
			}
		};
	}
	
	private void inti() {
		digital_b = (TextView) findViewById(R.id.digital_b);
		digital_a = (TextView) findViewById(R.id.digital_a);
	
		english_pager=(ViewPager) findViewById(R.id.english_pager);
		// The adapter starts empty and is filled only when the reply arrives.
		adapter = new EnglishErrorParsingAdapter();
		english_pager.setAdapter(adapter);
		english_pager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	

	/**
	 * 类静态方法，接口外部打开方法
	 */
	public static void launch(Activity a,String id,String type) {
		// Clears any question left by the other overload, since this field is shared by all
		// instances.
		startItem = null;
		Intent i = new Intent(a, EnglishErrorParsingActivity.class);
		i.putExtra("id", id);
		i.putExtra("type", type);
		a.startActivity(i);
	}
	/**
	 * 打开页面，并定位到指定题目
	 * @param beans 要定位的题目
	 */
	public static void launch(Activity a,String id,String type,EnglishParsingenListBean beans) {
		startItem = beans;
		Intent i = new Intent(a, EnglishErrorParsingActivity.class);
		i.putExtra("id", id);
		i.putExtra("type", type);
		a.startActivity(i);
	}
	
	
	
	/**子页面加载*/
	private class EnglishErrorParsingAdapter extends PagerAdapter{
		/**
		 * Caches built page views by position, so a page instantiated again before it is destroyed
		 * reuses its view.
		 */
		public SparseArray<View> mMapPosToView;
		ArrayList<EnglishListenResultDescItemBean> listBea;
		public EnglishErrorParsingAdapter() {
			listBea = new ArrayList<EnglishListenResultDescItemBean>();
			mMapPosToView = new SparseArray<View>();
		}
		public void addAll(List<EnglishListenResultDescItemBean> list) {
			if (list != null) {
				// A null list keeps the current items but still notifies the pager.
				listBea.clear();
				listBea.addAll(list);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
			// Dropping the cached view means the page is rebuilt through getView when it comes
			// back.
			mMapPosToView.remove(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mMapPosToView.get(position);
			if(v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);
			}
			((ViewPager)container).addView(v);
			return v;
		}
		
		
		public View getView(int nPos){
			// Each page is a child activity that receives the exercise name, the description and
			// the question at this position.
			Intent i = new Intent(EnglishErrorParsingActivity.this, EnglishErrorParsingAnalyticaActivity.class);
			i.putExtra("name", bean.name);
			i.putExtra("desc", bean.desc);
			i.putExtra("items", listBea.get(nPos));
			// The position string is the child activity's id in the local activity manager, and
			// only its window's decor view is added to the pager.
			View v = getLocalActivityManager().startActivity(String.valueOf(nPos), i).getDecorView();
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and recreate every page after addAll
			// calls notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return  listBea.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}


	@Override
	public void onPageScrollStateChanged(int nPos) {
		
	}



	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	
	}



	@Override
	public void onPageSelected(int nPos) {
		// Pager positions are 0-based but the counter is 1-based, so selecting index 2 shows 3.
		setText(nPos+1);
	}
	
	/**
	 * 设置总数
	 */
	public void Digital(){
		// Shows the total of all questions and gives every one of them to the pager; for example,
		// 8 items show "/8".
		int size=bean.items.size();
		setTextDigital(String.valueOf(size));
		adapter.addAll(bean.items);
	}
	/**
	 * 修改个数
	 * @param a
	 */
	public void setTextDigital(String a){
		// The slash prefix makes digital_b read as the total that follows the current number in
		// digital_a.
		digital_b.setText("/"+a);
	}
	
	/**
	 * 显示当前页码
	 * @param a
	 */
	private void setText(int a){
		digital_a.setText(String.valueOf(a));
	}
}
