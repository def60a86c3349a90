/*
 * Shows up to five topics for one fallID as swipeable pages with dot indicators, lets a logged-in
 * user add the current topic to the error book, and reports reading progress. onCreate posts the
 * fallID to get the details. That reply (event 0) builds the pager, loads any local reading record
 * that matches both fallID and subjectID, and may report the first page as read. Page changes
 * report further progress (event 1), and the add button posts save-topic (event 2); all three
 * replies go through responseListener by event code. onDestroy writes the local record that these
 * steps produced.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_error_topic.bean.EasyErrorDetailReadStateBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.EasyErrorDetailsBean;
import com.ralrinex.msx.db.bean.EasyErrorBookReaded_DB;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 轻松错题本页面
 * **/
public class EasyErrorBookActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener
{

	/**
	 * Index of the selected page; progress and save-topic replies read it, so they act on the page
	 * that is current when they arrive.
	 */
	private int mPreviousPosition = 0;
	private EasyErrorBookAdapter mAdapter;
	/**
	 * Detail reply; it stays null until event 0 succeeds, and the click handlers check for that
	 * before use.
	 */
	private EasyErrorDetailsBean mBean;
	
	/**
	 * Holds one dot per built page, in page order; the enabled dot marks the selected page.
	 */
	private LinearLayout mLlPointGroup;
	private ViewPager mErrorPager;
	/** 页面返回按钮 */
	private View mBack_iv;

	/***
	 * 截取区域控件转换成 bitmap所盛放的容器
	 */
	private ImageView v_fill_IV;

	/** 添加到错题本按钮 */
	private ImageView mAdd_wrongtopicbook;

	/**
	 * 需要向服务器提交的参数fallID
	 */
	private String mFallID = "";
	/**
	 * 科目id
	 */
	private String mSubjectID = "";
	/**
	 * 本地记录中的fallID
	 * */
	private String mLastFallID = "";
	
	/**
	 * 本地记录中的科目id
	 * */
	private String mLastSubjectID = "";

	/**
	 * 表示标记当前的页面对象位置(非服务器返回 来的pagerNum)
	 */
	private int mPagerNum = -1;

	/**
	 * 已向服务器提交的阅读进度
	 * */
	private int mRequestTotalRead = 0;
	
	/**本地数据库中是否不存在该记录*/
	private boolean mEEBRead_DB_inexistent = false;
	/**是否登陆*/
	private boolean mIsLogin = false;
	
	/**当前记录在本地数据库中的id*/
	private int mCurrentDB_ID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easy_error_book);
		// Read under the same extra key that launch writes it with.
		mFallID = getIntent().getStringExtra("");
		
		// Despite the key name, launch stores the subject id here, and it is later matched against
		// local reading records.
		mSubjectID = getIntent().getStringExtra("subjectName");
		initView();
		/** 不为空 才可以请求后面的接口 */
		if (!TextUtils.isEmpty(mFallID)) {
			// The details are requested only when a fallID exists; initViewPager runs only from
			// the event 0 reply, so without a fallID no pages are built.
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("http://api.app.example/v3/fallibility"),
					responseListener(0),
					errorListener()) {
				protected Map<String, String> getParams() {
					return new ApiParams().with("fallID", mFallID);
				}
			}, true);
		}
	}

	private void initView()
	{
		v_fill_IV = (ImageView) findViewById(R.id.v_fill_IV);
		mAdd_wrongtopicbook = (ImageView) findViewById(R.id.v_easyerrorbook_add_wrongtopicbook);
		mLlPointGroup = (LinearLayout) findViewById(R.id.v_easy_errorbook_pointgroup);
		mBack_iv = findViewById(R.id.v_easy_errorbook_left_IV);

		// 更多
		findViewById(R.id.v_easy_errorbook_more).setOnClickListener(this);
		mErrorPager = (ViewPager) findViewById(R.id.vp_easy_errorbook_pager);

		mAdd_wrongtopicbook.setOnClickListener(this);
		mBack_iv.setOnClickListener(this);

	}

	/**
	 * 初始化viewpager
	 * */
	private void initViewPager()
	{
		// Runs only after a detail reply with at least one topic, so topicList has an element at
		// index 0 below.
		mAdapter = new EasyErrorBookAdapter(getSupportFragmentManager());

		ArrayList<Fragment> testList = new ArrayList<Fragment>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 根据服务器返回 想到集合的长度 创建用于标记的Boolean
		mHasUpload = new boolean[mBean.topicList.size()];

		// 最多只做5个轮播
		for (int i = 0; i < 5; i++)
		{
			// Skipping instead of breaking keeps the loop bound at five; with three topics, i
			// values 3 and 4 add nothing.
			if (mBean.topicList.size() <= i)
			{
				continue;
			}

			// Starts at -1, so after n pages are built it holds n-1, for example 2 for three
			// topics.
			mPagerNum++;// 当前页面对象
			mHasUpload[i] = false;
			EasyErrorDetailsFragment eedFragment = new EasyErrorDetailsFragment(
					mBean.topicList.get(i), mBean.subjectID);
			ImageView v = new ImageView(activity);
			v.setImageResource(R.drawable.d_easy_error_circle);
			v.setLayoutParams(params);

			v.setEnabled(false);
			mLlPointGroup.addView(v);
			testList.add(eedFragment);
		}

		// 表示已经加到错题本
		if (mBean.topicList.get(0).hasErrorBook == 1)
		{
			// A hasErrorBook value other than 0 or 1 leaves the button's visibility unchanged.
			mAdd_wrongtopicbook.setVisibility(View.GONE);
		}// 表示没有加到错题本
		else if (mBean.topicList.get(0).hasErrorBook == 0)
		{
			mAdd_wrongtopicbook.setVisibility(View.VISIBLE);
		}

		mLlPointGroup.getChildAt(0).setEnabled(true);

		// The list must be bound before setAdapter, because getCount reads it and it starts null.
		mAdapter.bindData(testList);
		mErrorPager.setAdapter(mAdapter);
		mErrorPager.setOnPageChangeListener(this);
		mErrorPager.setCurrentItem(0);
		mAdapter.notifyDataSetChanged();

		// mIsLogin is set in onResume; local progress is tracked only for a logged-in user.
		if (mIsLogin) {
			List<EasyErrorBookReaded_DB> eebRead_DB_list = fd.findAll(EasyErrorBookReaded_DB.class);
			if (eebRead_DB_list != null && eebRead_DB_list.size() > 0) {
				// A record matches only when both fallID and subjectID are equal. Each mismatch
				// marks the record as new and sets its id to the list size, until a match
				// overrides this and breaks the loop. With three records and a match at index 1,
				// the id becomes 1 and readed_num is restored; with no match the id is 3.
				for (int i = 0; i < eebRead_DB_list.size(); i++) {
					mLastFallID = eebRead_DB_list.get(i).getFallID();
					mLastSubjectID = eebRead_DB_list.get(i).getSubjectID();
					if (mLastFallID != null && mLastFallID.equals(mFallID)
							&& mLastSubjectID != null
							&& mLastSubjectID.equals(mSubjectID)) {
						//表示有数据
						mCurrentDB_ID = i;
						// Reusing the stored record means later progress replies change it in
						// place instead of creating a new one.
						mEebRead_DB = eebRead_DB_list.get(i);
						mRequestTotalRead = mEebRead_DB.getReaded_num();
						mEebRead_DB.setId(mCurrentDB_ID);
						mEEBRead_DB_inexistent = false;
						break;
					} else {
						//数据库表原存在但是FallId找不到
						mEEBRead_DB_inexistent = true;
						mCurrentDB_ID = eebRead_DB_list.size();
					}
				}
			} else {
				//原数据库不存在数据,需要插入
				mEEBRead_DB_inexistent = true;
				mCurrentDB_ID = 0;
			}
		}

		if (progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		
		//登陆了再去执行
		if (mIsLogin && mRequestTotalRead == 0) {
			// A first visit, or a stored progress of 0, reports one page as read; the reply is
			// handled as event 1.
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("http://api.app.example/v3/fallibility/read-complete"),
					responseListener(1),
					errorListener())
			{
				protected Map<String, String> getParams()
				{
					return new ApiParams().with("fallID", mFallID).with(
							"totalRead", "1");
				}
			}, false);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Read on every resume, so a login made on another screen takes effect on return; any
		// stored value other than "0" counts as logged in.
		mIsLogin = !SharedPreferencesUtil.getSetting(
				activity.getApplicationContext(), "s_is_login", "0")
				.equals("0");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nothing is written unless a matching local record or an event 1 reply has set
		// mEebRead_DB.
		if (mEebRead_DB != null ) {
			// The flag set in initViewPager chooses between the two calls: save for a new record,
			// update for a matched one.
			if (mEEBRead_DB_inexistent) {
				fd.save(mEebRead_DB);
			} else {
				fd.update(mEebRead_DB);
			}
		}
	}

	/** 本地阅读记录 */
	private EasyErrorBookReaded_DB mEebRead_DB;

	/** 记录各页是否已上传阅读进度 */
	private boolean[] mHasUpload;

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(final int position)
	{
		// Dots and pages are built together, so position indexes both the dot group and topicList.
		mLlPointGroup.getChildAt(position).setEnabled(true);
		mLlPointGroup.getChildAt(mPreviousPosition).setEnabled(false);
		mPreviousPosition = position;

		// 改变跟随的按钮
		if (mBean.topicList.get(position).hasErrorBook == 1)
		{
			mAdd_wrongtopicbook.setVisibility(View.GONE);
		}// 表示没有加到错题本
		else if (mBean.topicList.get(position).hasErrorBook == 0)
		{
			mAdd_wrongtopicbook.setVisibility(View.VISIBLE);
		}

		if(mIsLogin) {
			// Progress is sent only beyond the stored count, and only for a page that no event 1
			// reply has marked yet. For example, with mRequestTotalRead at 2, selecting index 3
			// sends totalRead 4, while selecting index 1 sends nothing.
			if (mPagerNum >= 0 && mRequestTotalRead < position
					&& !mHasUpload[position]) {
				executeRequest(
						new StringRequest(Request.Method.POST,
								addUrlCommonParams("http://api.app.example/v3/fallibility/read-complete"),
								responseListener(1),
								errorListener()) {
							protected Map<String, String> getParams() {
								return new ApiParams().with("fallID",
										mFallID).with("totalRead",
										(position + 1) + "");
							}
						}, false);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 返回按钮
		case R.id.v_easy_errorbook_left_IV:
			 finish();
			break;
		// 转到错题本的记录
		case R.id.v_easy_errorbook_more:
			// Both the record screen and adding to the error book need a login; otherwise a hint
			// toast is shown.
			if (mIsLogin) {
				if (mBean != null && !TextUtils.isEmpty(mBean.subjectID) ) {
					EasyErrorTopicRecordActivity.launch(activity,
							mBean.subjectID);
				}
			} else {
				//提示需要登陆
				ToastDialog.getInstance(activity).show(R.string.str_login_not_hint);
			}
			break;
		// 设置添加到错题本
		case R.id.v_easyerrorbook_add_wrongtopicbook:
			if (mIsLogin) {
				/**
				 * 如果已经加到错题本 时,不想往下请求,因为没有意义
				 */
				if (mBean != null && mAdd_wrongtopicbook.getVisibility() == View.VISIBLE) {
					// The button's visibility follows the current topic's hasErrorBook, so a
					// visible button means the topic is not yet saved.
					executeRequest(new StringRequest(Request.Method.POST,
							addUrlCommonParams("http://api.app.example/v3/my-error/save-topic"),
							responseListener(2),
							errorListener()) {
						protected Map<String, String> getParams() {
							// topicID comes from the page that is selected when the request body
							// is built, and smallID is always sent empty.
							return new ApiParams().with("topicID",
									mBean.topicList.get(mPreviousPosition).topicID)
									.with("fallID", mFallID)
									.with("smallID", "");
						}
					}, true);
				}
			} else {
				// 提示需要登陆
				ToastDialog.getInstance(activity).show(R.string.str_login_not_hint);
			}
			break;
		}
	}

	/**
	 * 添加错题本动画效果
	 * */
	private void addToErrorBook()
	{
		// 开启作图缓存
		View view = findViewById(R.id.v_cut_area_V);
		// Enabling and building the cache lets getDrawingCache return a bitmap of the cut area.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		// 得到图片缓存
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		// 关闭图片缓存
		view.setDrawingCacheEnabled(false);
		// The copy made above survives turning off the drawing cache, which discards the cached
		// bitmap.
		v_fill_IV.setImageBitmap(bitmap);
		v_fill_IV.setVisibility(View.VISIBLE);

		AnimationSet animationSet = new AnimationSet(true);
		// fillAfter keeps the final zero-scale frame, so the snapshot stays shrunk away after the
		// animation.
		animationSet.setFillAfter(true);

		int[] location = new int[2];
		mAdd_wrongtopicbook.getLocationOnScreen(location);

		// The pivot is the button's screen position moved a quarter of its width right and a
		// quarter of its height up; an 80x80 button at (600, 1200) gives (620, 1180).
		int buttonW = mAdd_wrongtopicbook.getWidth() / 4;
		int buttonH = mAdd_wrongtopicbook.getHeight() / 4;

		RotateAnimation rotateAnimation = new RotateAnimation(0, -30,
				location[0] + buttonW, location[1] - buttonH);
		rotateAnimation.setDuration(1000);
		animationSet.addAnimation(rotateAnimation);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
				0.0f, location[0] + buttonW, location[1] - buttonH);
		// Rotation lasts 1000 ms and scaling lasts 1500 ms, so the shrink finishes on its own.
		scaleAnimation.setDuration(1500);
		animationSet.addAnimation(scaleAnimation);

		animationSet.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				mAdd_wrongtopicbook.setVisibility(View.GONE);
			}
		});
		v_fill_IV.startAnimation(animationSet);
	}

	private class EasyErrorBookAdapter extends FragmentStatePagerAdapter
	{
		private List<Fragment> list;

		public void bindData(List<Fragment> list)
		{
			this.list = list;
		}

		public EasyErrorBookAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0)
		{
			return list.get(arg0);
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		/**
		 * Doing nothing here keeps every page's fragment attached, instead of letting the base
		 * class remove it and save its state.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			return super.instantiateItem(container, position);
		}
	}

	/**********************************************
	 ********************请求API*******************
	 **********************************************/
	private Response.Listener<String> responseListener(final int httpEventCode)
	{
		return new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				// responseIsTrue gates all three events; a rejected save-topic reply shakes the
				// button, and any other rejection does nothing.
				if (responseIsTrue(response))
				{
					// Any exception thrown while a reply is handled is caught and ignored.
					try
					{
						switch (httpEventCode)
						{
						// 错题详情
						case 0:
							// If the reply has no topics, the screen is left without pages.
							mBean = gson.fromJson(response,
									EasyErrorDetailsBean.class);
							if (mBean != null && mBean.topicList.size() > 0)
							{
								initViewPager();
							}
							break;
						// 提交阅读进度
						case 1:
						{
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}

							// Stores the index of the page selected when the reply arrives, which
							// is one less than the totalRead sent for it; after selecting index 2,
							// totalRead 3 is sent and 2 is stored.
							mRequestTotalRead = mPreviousPosition;
							mHasUpload[mPreviousPosition] = true;
							//本地没有该记录时新建
							if (mEebRead_DB == null) {
								mEebRead_DB = new EasyErrorBookReaded_DB();
								mEebRead_DB.setId(mCurrentDB_ID);
								mEebRead_DB.setFallID(mFallID);
								mEebRead_DB.setSubjectID(mSubjectID);
							}
							mEebRead_DB.setReaded_num(mRequestTotalRead);
						}
							break;
						// 添加到错题本
						case 2:
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							EasyErrorDetailReadStateBean eedrBean = gson
									.fromJson(response,
											EasyErrorDetailReadStateBean.class);
							if (eedrBean != null) {
								if (eedrBean.state == 1) {
									ToastDialog
											.getInstance(getApplication())
											.show(R.string.str_add_to_error_books_success);
									addToErrorBook();
									// Marking the topic keeps the button hidden when the user
									// swipes back to it.
									mBean.topicList.get(mPreviousPosition).hasErrorBook = 1;
								} else if (eedrBean.state == 0) {
									ToastDialog
											.getInstance(getApplication())
											.show(R.string.str_add_to_error_books_failed);
								}
							}
							break;
						}
					}
					catch (Exception e)
					{
					}
				}
				//只有添加到错题本失败时 才会使按钮抖动
				else if(httpEventCode == 2) {
					Animation shake = AnimationUtils.loadAnimation(activity,R.anim.shake);
					mAdd_wrongtopicbook.startAnimation(shake);
				}
			}
		};
	}
	
	/**
	 * 
	 * @param activity 启动页面
	 * @param id 该条问题的fallID
	 * @param tempSubjectID 该条问题的 科目id
	 */
	public static void launch(Activity activity,String id,String tempSubjectID)
	{
		// The fallID goes under the extra key that onCreate reads, and tempSubjectID goes under
		// subjectName.
		Intent intent = new Intent(activity,EasyErrorBookActivity.class);
		intent.putExtra("", id);
		intent.putExtra("subjectName", tempSubjectID);
		activity.startActivity(intent);
	}
}
