/*
 * Shows a student's school detail screen. onCreate reads the student id, school name and
 * isJoinRead flag from the launching intent, binds the views and starts the banner timer, then
 * posts one request. responseSuccess parses the JSON reply into MyTrainDetailListBean and spreads
 * it over the header text, the banner pager, the one-to-one subject list and the class group list.
 * The banner timer runs on a single scheduled thread that only advances currentItem and posts
 * message 100 to the main-thread handler, which moves the ViewPager. currentItem and the image
 * list are guarded by locking mViewPager, and onDestroy stops the executor and clears pending
 * handler messages.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.ClassCourseListBean;
import com.ralrinex.msx.tab_set.bean.MyTrainDetailListBean;
import com.ralrinex.msx.tab_set.bean.SubjectListItemBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 我的教室 ---- 详情页
 */

public class MyTrainDetailActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {

	/**
	 * Used only to tag the log line written when the reply fails to parse as JSON.
	 */
	private String TAG = MyTrainDetailActivity.class.getSimpleName();
	/**
	 * Sent with the request and matched in responseSuccess; replies with any other tag are
	 * ignored.
	 */
	private static final int HTTP_GET_MY_TRAINDETAIL_REQUEST = 0x01;

	private MyTextViewForTypefaceZH v_title_center_TV;
	private ImageView v_title_left_IV, vBannerDefault;
	private RelativeLayout rlBasicInfor , rlCommon , rlClassTeam ,rlMasterName;
	private MyTextViewForTypefaceZH tvStudentName;
	private MyTextViewForTypefaceZH tvStudentId ;
	private MyTextViewForTypefaceZH tvSchoolBrief;
	private MyTextViewForTypefaceZH tvMasterName;
	private LinearLayout ll_OneAndOne;//一对一的内容
	private LinearLayout ll_classTeam;//班组课的内容

	// 首页头部ViewPage轮播图切换
	private LayoutInflater inflater;//从一个布局的xml配置文件加载Layout  对象
	private ViewPager mViewPager;//轮播图VIewPage
	private LinearLayout pointLayout;//存放小圆点的容器布局

	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	private MyTrainDetailListBean myTrainDetailListBean;;//取课程数据列表Bean

	private ArrayList<SubjectListItemBean> subjectLists = new ArrayList<SubjectListItemBean>();//课程数据列表
	private ArrayList<ClassCourseListBean> courseLists = new ArrayList<ClassCourseListBean>();//课程数据列表
	/**
	 * One dot per picture, filled only when there is more than one picture, so it stays empty for
	 * a single image and onPageSelected then recolors nothing.
	 */
	private List<ImageView> pointViewList = new ArrayList<ImageView>();//小圆点集合
	/**
	 * The same list instance is handed to ImagePaperAdapter and read by SlideShowTask, so
	 * additions are made under the mViewPager lock.
	 */
	private List<ImageView> list = new ArrayList<>();//轮播图图片集合
	/**
	 * Written by the timer thread and by onPageSelected, both under the mViewPager lock, and read
	 * by the handler when it moves the pager.
	 */
	private int currentItem = 0;//轮播图图片当前的位置
	/**
	 * Read once in findView: true makes onCreate start the timer before any image is loaded.
	 */
	boolean isAutoPlay = true;//轮播图图片是否自动播放,默认的true

	private String studentId ;
	//定时任务（任务池）
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Defaults to 0 when the extra is missing; any non-zero value makes a successful parse send
	 * the update broadcast.
	 */
	private int isJoinRead ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_train);
		// Extras come first because getHttpData sends studentId, and findView must run before the
		// request so the reply has views to fill.
		getExtraData();
		findView();
		getHttpData();
	}

	private void getExtraData() {
		isJoinRead = getIntent().getIntExtra("isJoinRead",0);
		studentId = getIntent().getStringExtra("studentId");
	}
	private void getHttpData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("currentStudentId", studentId);
		// Each call creates a new progress dialog; the reply comes back through responseSuccess or
		// responseFail with this tag.
		noHttpRequest.postFileOrStringRequest(HTTP_GET_MY_TRAINDETAIL_REQUEST, "https://api.msx.example/msx/user/get-org-school-detail", params, HttpProgressDialog.createDialog(this), this);
	}

	/**
	 * schoolName is only used as the screen title; isJoinRead decides whether a broadcast follows
	 * the loaded data.
	 */
	public static void launchActivity(Activity activity, String studentId, String schoolName, int isJoinRead) {
		Intent intent = new Intent(activity, MyTrainDetailActivity.class);
		intent.putExtra("studentId", studentId);
		intent.putExtra("schoolName", schoolName);
		intent.putExtra("isJoinRead", isJoinRead);
		activity.startActivity(intent);
	}


	/**
	 * Rebuilds the one-to-one list from scratch: it clears the container, then inflates one row
	 * per subject with the subject name in tv_class_name and the teacher name in tv_studentName.
	 */
	private void OneAndOneData(ArrayList<SubjectListItemBean> subjectLists) {
		ll_OneAndOne.removeAllViews();
		for (int i = 0; i < subjectLists.size(); i++) {
			SubjectListItemBean subjectListItemBean = subjectLists.get(i);
			// Inflated without a parent, so the row gets default layout params from addView rather
			// than those of ll_OneAndOne.
			View oneAndOneItem = getLayoutInflater().inflate(R.layout.activity_my_train_item, null);

			MyTextViewForTypefaceZH tvCourseName = (MyTextViewForTypefaceZH) oneAndOneItem.findViewById(R.id.tv_class_name);
			MyTextViewForTypefaceZH tvStudentName = (MyTextViewForTypefaceZH) oneAndOneItem.findViewById(R.id.tv_studentName);
			tvCourseName.setText(subjectListItemBean.subjectName);
			tvStudentName.setText(subjectListItemBean.teacherName);
			ll_OneAndOne.addView(oneAndOneItem);
		}
	}
	/**
	 * Uses the same row layout as the one-to-one list, and classType picks the shape: 1 labels the
	 * row 精品课 and 2 labels it 班组课, both showing the team block with className and the lesson
	 * count. Any other value hides that block and shows className alone under the label 公开课.
	 */
	private void ClassTeamData(ArrayList<ClassCourseListBean> classGroupLists) {
		ll_classTeam.removeAllViews();
		for (int i = 0; i < classGroupLists.size(); i++) {
			ClassCourseListBean classCourseBean = classGroupLists.get(i);
			View oneAndOneItem = getLayoutInflater().inflate(R.layout.activity_my_train_item, null);
			// 公开课
			MyTextViewForTypefaceZH tvCourseName = (MyTextViewForTypefaceZH) oneAndOneItem.findViewById(R.id.tv_class_name);
			// 精品课 /班组课
			MyTextViewForTypefaceZH tvStudentName = (MyTextViewForTypefaceZH) oneAndOneItem.findViewById(R.id.tv_studentName);
			// 精品课 /班组课holder
			RelativeLayout rlTeam = (RelativeLayout) oneAndOneItem.findViewById(R.id.rl_team);

			MyTextViewForTypefaceZH tvOpenCourseName = (MyTextViewForTypefaceZH) oneAndOneItem.findViewById(R.id.tv_team_subject);
			MyTextViewForTypefaceZH tvOpenPeriodTime = (MyTextViewForTypefaceZH) oneAndOneItem.findViewById(R.id.tv_team_period);

			if (classCourseBean.classType == 1) {
				tvCourseName.setVisibility(View.GONE);
				rlTeam.setVisibility(View.VISIBLE);

				tvStudentName.setText("精品课");
				// For example, total 12 gives the text 共12次课.
				tvOpenPeriodTime.setText("共" + classCourseBean.total + "次课");
				tvOpenCourseName.setText(classCourseBean.className);
			} else if (classCourseBean.classType == 2) {
				tvCourseName.setVisibility(View.GONE);
				rlTeam.setVisibility(View.VISIBLE);

				tvStudentName.setText("班组课");
				tvOpenCourseName.setText(classCourseBean.className);
				tvOpenPeriodTime.setText("共" + classCourseBean.total + "次课");
			} else {
				rlTeam.setVisibility(View.GONE);

				tvStudentName.setText("公开课");
				tvCourseName.setVisibility(View.VISIBLE);
				tvCourseName.setText(classCourseBean.className);
			}

			ll_classTeam.addView(oneAndOneItem);
		}
	}

	/**
	 * Besides binding views, this starts the timer right away when isAutoPlay is set, before the
	 * pager has an adapter; SlideShowTask skips ticks until images exist.
	 */
	private void findView() {
		vBannerDefault = (ImageView) findViewById(R.id.v_banner_default);
		v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        rlBasicInfor = (RelativeLayout) findViewById(R.id.rl_basicInfor);
		rlCommon = (RelativeLayout) findViewById(R.id.rl_common);
		rlClassTeam = (RelativeLayout) findViewById(R.id.rl_classTeam);
		rlMasterName = (RelativeLayout) findViewById(R.id.rl_masterName);
		tvStudentName = (MyTextViewForTypefaceZH) findViewById(R.id.tv_studentName);
		tvStudentId = (MyTextViewForTypefaceZH) findViewById(R.id.tv_studentId);
		v_title_center_TV = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_center_TV);
		tvSchoolBrief = (MyTextViewForTypefaceZH) findViewById(R.id.tv_schoolBrief);
		tvMasterName = (MyTextViewForTypefaceZH) findViewById(R.id.tv_masterName);
		v_title_left_IV.setOnClickListener(this);
		v_title_center_TV.setText(getIntent().getStringExtra("schoolName"));
		ll_OneAndOne = (LinearLayout) findViewById(R.id.ll_list_one);
		ll_classTeam = (LinearLayout) findViewById(R.id.ll_list_classTeam);


		/** 首页头部ViewPage轮播图切换*****/
		mViewPager = (ViewPager) findViewById(R.id.v_banner_VP);
		inflater = LayoutInflater.from(this);
		pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
		pointLayout.removeAllViews();
		if (isAutoPlay) {
			startPlay();
		}

	}

	/**
	 * Called only when pictures is non-null and non-empty. For each URL it inflates an image,
	 * loads it with yjybanner as placeholder and error image, and adds it to the shared list. It
	 * then attaches the adapter and page listener.
	 */
	public void initView() {
		for (int i = 0; i < myTrainDetailListBean.pictures.length; i++) {
			ImageView dotView = new ImageView(this);//圆点
			ImageView img = (ImageView) inflater.inflate(R.layout.head_vew_item, null);

			if (myTrainDetailListBean.pictures.length > 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// The first dot gets the selected drawable to match setCurrentItem(0) below.
				dotView.setBackgroundResource(i == 0 ? R.drawable.title_progress2 : R.drawable.title_progress1);
				pointLayout.addView(dotView, params);
				pointViewList.add(dotView);
			}
			DisplayImgUtil.displayImg(this, img, myTrainDetailListBean.pictures[i], R.drawable.yjybanner, R.drawable.yjybanner);
			synchronized (mViewPager) {
				list.add(img);
			}
		}
		//为ViewPager切换图片设置适配器
		ImagePaperAdapter adapter = new ImagePaperAdapter((ArrayList<ImageView>) list);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);//设置默认的
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 开始播放
	 */
	private void startPlay() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick after 1 second, then every 3 seconds on the single executor thread.
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 3, TimeUnit.SECONDS);
	}

	@Override
	protected void onDestroy() {
		// Null only when startPlay never ran; shutdownNow also interrupts a tick in progress.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		// Drops queued message 100 so the handler cannot move the pager after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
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

	@Override
	public void responseSuccess(int requestTag, String responseStr) {

		switch (requestTag) {

		case HTTP_GET_MY_TRAINDETAIL_REQUEST:
			try {
				// A JsonSyntaxException is only logged below, leaving every view as laid out; a
				// null result skips all updates and the broadcast.
				myTrainDetailListBean = gson.fromJson(responseStr,MyTrainDetailListBean.class);
				if (myTrainDetailListBean != null) {

					tvSchoolBrief.setText(myTrainDetailListBean.brief);
					// The brief and its separator view hide only when brief is exactly the empty
					// string; a null brief leaves both visible.
					tvSchoolBrief.setVisibility("".equals(myTrainDetailListBean.brief)?View.GONE:View.VISIBLE);
					findViewById(R.id.view).setVisibility("".equals(myTrainDetailListBean.brief)?View.GONE:View.VISIBLE);
					tvStudentName.setText(myTrainDetailListBean.studentName);
					tvStudentId.setText(myTrainDetailListBean.studentNum);
					tvMasterName.setText(myTrainDetailListBean.oneOnOne.masterName);
					if (myTrainDetailListBean.pictures != null && myTrainDetailListBean.pictures.length > 0) {

						initView();

					}else {
						// This branch is reached only when pictures is null or empty, so the
						// expression always yields VISIBLE and the default banner shows instead of
						// the pager.
						vBannerDefault.setVisibility(myTrainDetailListBean.pictures == null || myTrainDetailListBean.pictures.length == 0 ? View.VISIBLE : View.GONE);
					}

					if ("".equals(myTrainDetailListBean.oneOnOne.masterName)) {
						rlMasterName.setVisibility(View.GONE);
					} else {
						rlMasterName.setVisibility(View.VISIBLE);
						tvMasterName.setText(myTrainDetailListBean.oneOnOne.masterName);
					}


					if (myTrainDetailListBean.oneOnOne.subjectList != null && myTrainDetailListBean.oneOnOne.subjectList.size() > 0) {
						rlCommon.setVisibility(View.VISIBLE);
						// The section is tagged "sticky" when shown and given an empty tag when
						// hidden.
						rlCommon.setTag("sticky");
						OneAndOneData(myTrainDetailListBean.oneOnOne.subjectList);
					} else {
						rlCommon.setTag("");
						rlCommon.setVisibility(View.GONE);
					}

					if (myTrainDetailListBean.classGroupList != null && myTrainDetailListBean.classGroupList.size() > 0) {
						rlClassTeam.setVisibility(View.VISIBLE);
						ClassTeamData(myTrainDetailListBean.classGroupList);
					} else {
						rlClassTeam.setVisibility(View.GONE);
					}
					//发送广播
					if(isJoinRead !=0){
						sendbroadcasts();
					}
				}

			} catch (JsonSyntaxException exception) {

				String error = exception.getMessage();
				Log.e(TAG, "json解析异常: " + error);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
		// A failed request only shows the error message; the screen keeps its layout state.
		ToastDialog.getInstance(this).show(errorBean.errorMsg);
	}

	/**
	 * 轮播图自动播放
	 */
	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			synchronized (mViewPager) {
				// 图片未加载时跳过，避免除零异常终止定时任务
				if (list.isEmpty()) {
					return;
				}
				currentItem = (currentItem + 1) % list.size();
				handler.sendEmptyMessage(100);
			}

		}
	}

	/**
	 * Created during field initialization on the main thread, so it handles messages on the main
	 * looper, where changing the ViewPager is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				// Moving the pager fires onPageSelected, which writes the same index back into
				// currentItem.
				mViewPager.setCurrentItem(currentItem);
			}
		}
	};

	/**
	 * Its own isAutoPlay shadows the activity field and records whether the last scroll settled
	 * (true) or was only dragged (false). A drag that ends in IDLE without settling means the user
	 * pushed past an edge. The pager then wraps: from the last page of 3 it jumps to 0, and from
	 * page 0 it jumps to the last page.
	 */
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:// 什么都没做.
				if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !isAutoPlay) {//最后一页
					mViewPager.setCurrentItem(0);
				} else if (mViewPager.getCurrentItem() == 0 && !isAutoPlay) {
					mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
				isAutoPlay = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			synchronized (mViewPager) {
				currentItem = position;
			}
			for (int i = 0; i < pointViewList.size(); i++) {
				if (i == position) {
					pointViewList.get(position).setBackgroundResource(R.drawable.title_progress2);
				} else {
					pointViewList.get(i).setBackgroundResource(R.drawable.title_progress1);
				}
			}
		}

	}

	/**
	 * 填充ViewPager页面的适配器
	 */
	public class ImagePaperAdapter extends PagerAdapter {

		private ArrayList<ImageView> list;

		public ImagePaperAdapter(final ArrayList<ImageView> list) {
			this.list = list;
		}

		@Override
		public int getCount() {

			return list.size();

		}

		@Override
		public boolean isViewFromObject(final View arg0, final Object arg1) {

			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return arg0 == arg1;

		}

		/**
		 * Pages are never removed here, so instantiateItem below detaches an image from any old
		 * parent before adding it, since a view can have only one parent.
		 */
		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			ImageView view = list.get(position);
			ViewParent vp = view.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(view);
			}
			container.addView(list.get(position));

			return list.get(position);

		}

	}

	private void sendbroadcasts() {
		Intent intent = new Intent();
		// Sends an implicit broadcast carrying only this action and no extras.
		intent.setAction("broadcast_update_isnewjoin_data");
		sendBroadcast(intent);
	}

}
