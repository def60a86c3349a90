/*
 * Shows a study-circle tab with a pull-to-refresh header, an auto-scrolling banner carousel with
 * dot indicators, and three entry tiles. Banners are fetched by POST when the carousel is empty on
 * resume or when the header is pulled. responseListener routes each reply by an integer code: 1
 * rebuilds the carousel pages and dots, and 2 reads a profile check and picks the next screen.
 * updateGuangGao fills pointViews and the page-change listener recolours it. onCreate must call
 * initView before onResume runs, because onResume reads adapter and viewPager.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.BannerItemBean;
import com.peldevo.msx.bean.BannerListBean;
import com.peldevo.msx.bean.CheckProfileBean;
import com.peldevo.msx.view.AutoScrollViewPager;
import com.peldevo.msx.view.core.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class TabEircleActivity extends Base1Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener {

	private PullToRefreshView mPullToRefreshView;
	private RelativeLayout mark_RL;
	private RelativeLayout homework_RL;
	private RelativeLayout ask_answer_RL;
	private MyViewPagerAdapter adapter;
	private AutoScrollViewPager viewPager;//图片轮播
	/**
	 * One dot per banner page, in page order, so a page position indexes its dot directly.
	 */
	private ArrayList<ImageView> pointViews;
	private LinearLayout viewpagerPoint_LL;
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_eircle);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Footer loading is switched off, so only the header pull does real work.
        mPullToRefreshView.setIsNeedFoot(false);
        
        initFLTitleView(0, false, 0, getResources().getString(R.string.studycrcle), 0, this);//初始化titleview
        
        initView();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// An empty adapter means no banner has loaded yet, so it requests them (code 1). Otherwise
    	// it only resumes the scrolling that onPause stopped.
    	if (adapter.getCount() <= 0) {
    		executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams("http://api.service.example/public/banner") , responseListener(1), errorListener()){}, true);
    	}else {
    		viewPager.startAutoScroll();
		}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	viewPager.stopAutoScroll();
    }

    @SuppressWarnings("deprecation")
	private void initView() {
    	mark_RL = (RelativeLayout) findViewById(R.id.mark_RL);//批卷
    	homework_RL = (RelativeLayout) findViewById(R.id.homework_RL);//练习册
    	ask_answer_RL = (RelativeLayout) findViewById(R.id.ask_answer_RL);//问答
    	
    	viewpagerPoint_LL = (LinearLayout) findViewById(R.id.viewpagerPoint_LL);
    	viewPager = (AutoScrollViewPager) findViewById(R.id.viewPager);
    	viewPager.setInterval(2000);
    	// Passing null makes the adapter start with its own empty list, so getCount() returns 0
    	// until the first banner reply.
    	adapter = new MyViewPagerAdapter(null);
    	viewPager.setAdapter(adapter);
    	viewPager.setOnPageChangeListener(new MyViewPageChangeListener());
    	
    	mark_RL.setOnClickListener(this);
    	homework_RL.setOnClickListener(this);
    	ask_answer_RL.setOnClickListener(this);
	}
    
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    	// Only ends the footer animation after 200 ms. No data is loaded here.
    	mPullToRefreshView.postDelayed(new Runnable() {
    		@Override
    		public void run() {
    			mPullToRefreshView.onFooterRefreshComplete();
    		}
    	}, 200);
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    	mPullToRefreshView.postDelayed(new Runnable() {
    		@Override
    		public void run() {
    			// The refresh indicator is cleared right after the request is queued, not when the
    			// reply arrives. The reply later rebuilds the carousel through code 1.
    			executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams("http://api.service.example/public/banner") , responseListener(1), errorListener()){}, true);
    			mPullToRefreshView.onHeaderRefreshComplete();
    		}
    	}, 200);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mark_RL:
			// Marking is not opened directly. The profile check reply (code 2) goes to
			// editShoolNum, which chooses the screen.
			executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams("http://api.service.example/user/check-profile") ,responseListener(2), errorListener()){}, true);
			break;
		case R.id.homework_RL:
			EircleHomeWorkActivity.launchActivity(this);
			break;
		case R.id.ask_answer_RL:
			EircleAskQuestionActivity.launchActivity(this);
			break;
		}
	}
	
	private void updateGuangGao(String jsonString) {
		BannerListBean bannerListBean = gson.fromJson(jsonString, BannerListBean.class);
		ArrayList<View> ivList = new ArrayList<View>();
		// Old dots and the pointViews list are cleared first, so repeated refreshes replace the
		// indicators instead of adding to them.
		viewpagerPoint_LL.removeAllViewsInLayout();
		if (pointViews == null) {
			pointViews = new ArrayList<ImageView>();
		}else {
			pointViews.clear();
		}
		// Each banner item gives one page image and one dot. For example, three items give three
		// pages and three gray dots, each with a left margin of 20.
		for (BannerItemBean bannerBean : bannerListBean.bannerList) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			MsxApplication.displayImage( iv ,bannerBean.pic, R.drawable.book_default);
			// The bean is stored as the tag, so the shared click handler can read the link of the
			// page that was tapped.
			iv.setTag(bannerBean);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BannerItemBean bean = (BannerItemBean) v.getTag();
					BannerDetailsActivity.launch(TabEircleActivity.this, bean.link);
				}
			});
			ivList.add(iv);
			ImageView pointIv = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 20;
			pointIv.setLayoutParams(params);
			// Every dot starts gray. A dot turns green only when onPageSelected fires.
			pointIv.setImageResource(R.drawable.select_gray);
			pointViews.add(pointIv);
			viewpagerPoint_LL.addView(pointIv);
		}
		adapter.updateViewPager(ivList);
		viewPager.startAutoScroll();
	}
	
	/**
	 * A null bean does nothing. isComplete is checked before validStudent, so an incomplete
	 * profile shows the first message even if the student number is also "0". Only when neither
	 * field equals "0" does the marking screen open.
	 */
	private void editShoolNum(CheckProfileBean checkProfileBean) {
		if (checkProfileBean != null) {
			if ("0".equals(checkProfileBean.isComplete)) {
				UserDetailActivity.launchActivity(this);
				Toast.makeText(this, "请先完善资料", Toast.LENGTH_SHORT).show();
			}else if ("0".equals(checkProfileBean.validStudent)) {
				UserDetailActivity.launchActivity(this);
				Toast.makeText(this, "学号无效，请输入正确的学号", Toast.LENGTH_SHORT).show();
			}else {
				ReadPapersEasyActivity.launchActivity(this);
			}
		}
	}
	
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {
                // The dialog is dismissed before the success check, so it closes even when
                // responseIsTrue rejects the reply.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
 
                if (responseIsTrue(jsonString)) {
                	// Codes other than 1 and 2 are ignored.
                	switch (httpEventCode) {
					case 1:
						updateGuangGao(jsonString);
						break;
					case 2:
						CheckProfileBean checkProfileBean = gson.fromJson(jsonString, CheckProfileBean.class);
						editShoolNum(checkProfileBean);
						break;
					default:
						break;
					}
                }
            }
        };
    }
	
	private class MyViewPagerAdapter extends PagerAdapter{

		/**
		 * The list always holds an instance: the constructor replaces a null argument with an
		 * empty list.
		 */
		private List<ImageView> mListViews;

		public MyViewPagerAdapter(List<ImageView> mListViews) {
			if (mListViews != null) {
				this.mListViews = mListViews;
			}else {
				this.mListViews = new ArrayList<ImageView>();
			}
		}
		/**
		 * The list is emptied and then refilled with the new views, which are cast to ImageView.
		 * notifyDataSetChanged makes the pager ask getCount() again.
		 */
		void updateViewPager(List<View> mListViews){
			this.mListViews.clear();
			for (View view : mListViews) {
				this.mListViews.add((ImageView) view);
			}
			notifyDataSetChanged();
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The stored ImageView is attached again, not a new copy, so each position always
			// shows the same view instance.
			final ImageView view = mListViews.get(position);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check, because instantiateItem returns the page view itself as its key.
			return view == object;
		}
	}
	/**
	 * 广告页切换事件
	 */
	private final class MyViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Log.i("TabEircleActivity", position+"");
			// Only the dot at the selected position turns green and all others are reset to gray.
			// For example, position 1 of 3 gives gray, green, gray.
			for (int i=0;i<pointViews.size();i++) {
				if (position == i) {
					pointViews.get(i).setImageResource(R.drawable.select_green);
				}else {
					pointViews.get(i).setImageResource(R.drawable.select_gray);
				}
			}
		}
	}
}
