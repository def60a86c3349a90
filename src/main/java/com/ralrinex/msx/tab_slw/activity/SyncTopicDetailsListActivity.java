/*
 * Shows the exercises of one list as swipeable pages, one web-view fragment per item, with a page
 * counter in the title and an adjustable text size. onCreate reads the id, type and starting
 * index, builds the views, then posts a request whose tag 1 reply is parsed into fragments and
 * added to the pager adapter. Selecting a page makes that fragment current and loads its web view
 * with the query suffix for the type. Text size is kept under the "set_text_size" setting and
 * changed three ways: the seek bar dialog, the title button that cycles it, and a broadcast; all
 * three apply it to the current fragment only.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.JYFS_ExercisesDetailItemBean;
import com.ralrinex.msx.tab_slw.bean.JYFS_ExercisesDetailListBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ErrorTestTypefaceDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 习题精讲   举一反三  webView显示页面
 */
public class SyncTopicDetailsListActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private TextView title_tv;
	private ImageView left_iv;
	private String mID,mType;
	private String titleType;
	private ViewPager problem_pager;
	private EBookProblemSetsAdapter adapter;
	private RelativeLayout v_sync_topicdetailslist_title;
	private ImageButton mSet_textsize;
	private ErrorTestTypefaceDialog mSetTextSizeDialog;
	private SyncBookLearningFragment mLearningDetailActivity;
	private ReceiveBroadCast receiver;
	/**
	 * Query suffixes passed to the current fragment's loadWebView: the first for type "1", the
	 * second for type "2".
	 */
	private String ebook_xtjx = "&module=ebook_xtjx&show_source=2";
	private String ebook_jyfs = "&module=ebook_jyfs&show_source=2";
	/**
	 * Zero-based pager index: it starts from the CurrentPosition extra and then follows
	 * onPageSelected.
	 */
	private int currentIndex=0;
	/**
	 * Replaced by the parsed item list; its size is the denominator of the title counter.
	 */
	private ArrayList<JYFS_ExercisesDetailItemBean> detailItemBeans= new ArrayList<JYFS_ExercisesDetailItemBean>();
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_topicdetails_list);
		mID = getIntent().getStringExtra("id");
		mType = getIntent().getStringExtra("type");
		// When the extra is absent the default 0 opens the first page.
		currentIndex = getIntent().getIntExtra("CurrentPosition",0);
		initView();
		// The request is sent only when both id and type are present; its tag 1 routes the reply
		// through responseStr to exercisesDetailListBean.
		if(!UtilMethod.isNull(mID) && !UtilMethod.isNull(mType)){
			httpPost(mType, mID, "https://api.ebook.example/ebook/contents-items-h5",1);
		}
		receiver = new ReceiveBroadCast();
		IntentFilter filterMessage = new IntentFilter();
		filterMessage.addAction("MSX_ACTION_ERROR_WRONG");
		// NOT_EXPORTED, and below API 33 the app's own signature permission, keep broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filterMessage, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filterMessage, "com.peldevo.msx.permission.OWN_BROADCAST", null);
		}
	}
	
	private void initView() {
		left_iv = (ImageView) findViewById(R.id.v_title_left_IV);
		title_tv = (TextView) findViewById(R.id.v_title_center_TV);
		left_iv.setOnClickListener(this);
		if (mType.equals("1")){
			title_tv.setText(R.string.str_e_concise);
		}else if (mType.equals("2")){
			title_tv.setText(R.string.str_e_extrapolation);
		}
		// The bare title is captured before any counter is added, so page() rebuilds
		// "title(n/size)" each time instead of appending counters to counters; with a title T,
		// page(2, 5) gives "T(2/5)".
		titleType =  title_tv.getText() + "";
		v_sync_topicdetailslist_title = (RelativeLayout) findViewById(R.id.v_sync_topicdetailslist_title);
		// 字体调整
		mSet_textsize = (ImageButton) findViewById(R.id.v_sync_set_textsize);
		// 题目列表
		problem_pager = (ViewPager) findViewById(R.id.v_sync_topicdetailslist_pager);
		// The adapter starts empty and only gets fragments once the list reply is parsed.
		adapter = new EBookProblemSetsAdapter(getSupportFragmentManager());
		problem_pager.setAdapter(adapter);
	    problem_pager.setOnPageChangeListener(this);
		// 字体调整
		mSetTextSizeDialog = new ErrorTestTypefaceDialog(SyncTopicDetailsListActivity.this);
		mSetTextSizeDialog.setOutsideTouchable(true);
		setSeekBarListener();
		mSet_textsize.setOnClickListener(this);
	}
	
	/**
	 * 改变字体大小Dialog
	 */
	private void setDialongListener() {
		mSetTextSizeDialog.showAtLocation(v_sync_topicdetailslist_title,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * SeekBar监听事件
	 */
	private void setSeekBarListener() {
		SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			//定义字体等级变量
			private int textSize;
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Log.i("request", "onStartTrackingTouch" + seekBar.getProgress());
			}
			
			// Snaps the raw progress to the nearest of five stops, 0, 25, 50, 75 and 100, mapped
			// to levels -2 to 2; for example, 40 falls in the 38 to 62 band and becomes 50, level
			// 0. Each stop lies inside its own band, so the repeat call that setProgress can
			// trigger settles on the same level.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.i("request", "onProgressChanged" + seekBar.getProgress());
				int seekProgress = seekBar.getProgress();
				if (seekProgress < 13) {
					seekBar.setProgress(0);
					textSize = -2;
                }else if(seekProgress >= 13 && seekProgress < 38){
                	seekBar.setProgress(25);
                	textSize = -1;
                }else if(seekProgress >= 38 && seekProgress < 63){
                	seekBar.setProgress(50);
                	textSize = 0;
                }else if(seekProgress >= 63 && seekProgress < 88){
                	seekBar.setProgress(75);
                	textSize = 1;
                }else if(seekProgress >= 88){
                	seekBar.setProgress(100);
                	textSize = 2;
                }
				// The level goes to the current page only and is saved under the same key that
				// changeWebTextSize reads.
				mLearningDetailActivity.setWebViewTextSize(textSize);
                UtilSharedpreferences.setSetting(SyncTopicDetailsListActivity.this, "set_text_size", textSize);
				
			}
		};
		mSetTextSizeDialog.setOnSeekBarChangeListener(seekBarListener);
	}
	
	/**
	 * Sends id and type as request values; the int is the request tag passed back to responseStr
	 * on success, and on failure the error message is shown as a toast.
	 */
	public void httpPost(String type, String id, String httpUrl, int reslust){
		HashMap<String, Object> map = new HashMap<String, Object>();	
		map.put("id", id);
		map.put("type",type);
		noHttpRequest.postFileOrStringRequest(reslust, httpUrl, map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {

			@Override
			public void responseSuccess(int requestTag, String responseStr) {
				SyncTopicDetailsListActivity.this.responseStr(requestTag, responseStr);
			}

			@Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
				ToastUtil.showToast(SyncTopicDetailsListActivity.this, errorBean.errorMsg);
			}
		});
	}
	
	/**
	 * Only tag 1 is handled; an empty reply is ignored and leaves the title without a counter.
	 */
	public void responseStr(int code, String result) {
		if(!UtilMethod.isNull(result)){
			switch (code) {
			case 1:
				exercisesDetailListBean(result);
				break;
			default:
				break;
			}
		}
	}

	private void exercisesDetailListBean(String response){
		try {
			JYFS_ExercisesDetailListBean detailBean =  gson.fromJson(response, JYFS_ExercisesDetailListBean.class);
			if(detailBean != null){
				detailItemBeans = detailBean.items;
				if (detailItemBeans.size() > 0) {
					// One fragment per item, in the order the reply lists them.
					for (JYFS_ExercisesDetailItemBean bean : detailItemBeans) {
						adapter.addOnlyFragment(SyncBookLearningFragment.newInstance(bean));
	                }
					// The counter is one-based: currentIndex 2 with 7 items shows "(3/7)".
					page(currentIndex + 1, detailItemBeans.size());
					setCurrentItem(currentIndex);
					// ViewPager only reports onPageSelected when the index actually changes, so
					// for index 0 the first fragment is made current and loaded here; for any
					// other index onPageSelected does it.
					if(currentIndex == 0){
						mLearningDetailActivity = (SyncBookLearningFragment) adapter.getItem(currentIndex);
						if (mType.equals("1")){
							mLearningDetailActivity.loadWebView(ebook_xtjx);
						} else if (mType.equals("2")){
							mLearningDetailActivity.loadWebView(ebook_jyfs);
						}
					}
				}else{
					// An empty item list shows the counter as "(0/0)".
					page(0,0);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// a body that cannot be parsed shows like an empty list, "(0/0)"
			page(0,0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.enableEncrypt(false);
		// Page names must match the ones passed to onPageEnd in onPause, including the trailing
		// space in the first; any other type records no page timing.
		if (mType.equals("1")){
	        MobclickAgent.onPageStart("习题精讲 "); //统计页面
	        MobclickAgent.onResume(this);          //统计时长
		}else if (mType.equals("2")){
			MobclickAgent.onPageStart("举一反三"); //统计页面
	        MobclickAgent.onResume(this);          //统计时长
		}
	}
	
	@Override
    public void onPause() { 
        super.onPause();
        if (mType.equals("1")){
        	MobclickAgent.onPageEnd("习题精讲 "); 
            MobclickAgent.onPause(this);
        }else if (mType.equals("2")){
        	MobclickAgent.onPageEnd("举一反三"); 
            MobclickAgent.onPause(this);
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Pairs with the registration made in onCreate.
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			finish();
			break;
		case R.id.v_sync_set_textsize:
			changeWebTextSize();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 改变webview字体大小
	 */
	private void changeWebTextSize() {
		// Cycles the saved level through -2 to 2 with wraparound: 0 becomes 1, and 2 becomes -2; a
		// missing setting counts as 0. The seek bar in the dialog is not moved.
		int changeTextSize = UtilSharedpreferences.getIntSetting(
				SyncTopicDetailsListActivity.this, "set_text_size", 0);
		if (changeTextSize == 2) {
			changeTextSize = -2;
		} else {
			changeTextSize = changeTextSize + 1;
		}

		UtilSharedpreferences.setSetting(SyncTopicDetailsListActivity.this
				.getApplication(), "set_text_size", changeTextSize);
		// Before the list loads no page is current, so only the saved setting changes.
		if (mLearningDetailActivity != null) {
			mLearningDetailActivity.setWebViewTextSize(changeTextSize);
		}
		
	}
	
	/**
	 * Keeps the fragment instances itself, and getItem returns the stored object instead of
	 * creating one, so adapter.getItem(i) is the same fragment the pager shows.
	 */
	private class EBookProblemSetsAdapter extends FragmentStatePagerAdapter {
		private List<SyncBookLearningFragment> list = new ArrayList<SyncBookLearningFragment>();

		public EBookProblemSetsAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Replaces the whole list and refreshes the pager.
		 */
		public void bindData(List<SyncBookLearningFragment> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		
		public void addOnlyFragment(SyncBookLearningFragment fg){
			list.add(fg);
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Not calling super leaves fragments in place when they are paged out, so their web views
		 * are not torn down and rebuilt on return.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 页面移出时不销毁Fragment
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}
	
	private void setCurrentItem(int position) {
		problem_pager.setCurrentItem(position);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Runs on every selection, including a return to a page already seen, so that page's web
		// view is loaded again each time.
		currentIndex = position;
		page(currentIndex + 1, detailItemBeans.size());
		mLearningDetailActivity = (SyncBookLearningFragment) adapter.getItem(currentIndex);
		if (mType.equals("1")){
			mLearningDetailActivity.loadWebView(ebook_xtjx);
		} else if (mType.equals("2")){
			mLearningDetailActivity.loadWebView(ebook_jyfs);
		}
	}
	
	private void page(int n, int size) {
		title_tv.setText(titleType + "(" + String.valueOf(n) + "/" + String.valueOf(size) + ")");
	}
	
	/**
	 * 跳转进入
	 * @param activity
	 * @param id
	 * @param type
	 * @param currentPosition
	 */
	public static void launchActivity(Activity activity, String id, String type, int currentPosition){
		Intent intent = new Intent(activity, SyncTopicDetailsListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		intent.putExtra("CurrentPosition", currentPosition);
		activity.startActivity(intent);
	}

	/**
	 * 广播接收者，接收web修改字体大小
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		/**
		 * Last text size received.
		 */
		int index;

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra holds a boxed Integer text size. A missing or other extra is ignored.
			Bundle extras = intent.getExtras();
			Object value = extras == null ? null : extras.getSerializable(
					"MSX_ACTION_ERRORE_WRONG_KEY");
			if (!(value instanceof Integer) || mLearningDetailActivity == null) {
				return;
			}
			index = (Integer) value;
			// Applied to the current page only; unlike the seek bar, it does not save the setting.
			mLearningDetailActivity.setWebViewTextSize(index);
		}
	}
}
