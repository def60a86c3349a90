/*
 * Shows one same-city test paper: launchActivity passes a summary bean and a detail bean as intent
 * extras, and onCreate reads them back. The summary bean fills the header, which holds the name,
 * subject icon, duration, full score, learner count, topic list and up to five learner avatars.
 * Each detail topic item becomes one ViewPager page. A rightward fling that starts inside the
 * touch region plays a slide-down animation on the title layout. When the animation ends, the
 * title layout is hidden and the pager and question header appear. While the user pages,
 * onPageSelected keeps the question type, index and score labels in step with the current page.
 */
package com.ralrinex.msx.activity.tab_mark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityPaperDetailBean;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityPaperDetailTopicItemBean;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityPaperMsgBean;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityPaperMsgTopicItemBean;
import com.ralrinex.msx.activity.tab_mark.bean.SameCityPaperMsgUserItemBean;
import com.ralrinex.msx.view.ExpandedListView;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 同城试卷界面
 * 
 */
public class SameCityTestDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private SameCityPaperMsgBean paperMsgBean;
	/**
	 * Its topicItems list backs both the pager fragments and the header labels, and a page
	 * position is used directly as an index into that list.
	 */
	private SameCityPaperDetailBean paperDetailBean;
	private MyTextViewForTypefaceZH paperNameTV;// 试卷名称

	private ImageView v_subject_icon_IV;// 科目图标
	private TextView v_subject_TV;// 科目名称
	private TextView v_time_long_TV;// 时长
	private TextView v_paper_score_TV;// 分数
	private TextView v_study_num_TV;// 学习人数
	private ExpandedListView v_paper_test_LV;// 试卷题目

	private ImageView v_study_user_icon_iv_1;// 学习的人头像1
	private ImageView v_study_user_icon_iv_2;// 学习的人头像2
	private ImageView v_study_user_icon_iv_3;// 学习的人头像3
	private ImageView v_study_user_icon_iv_4;// 学习的人头像4
	private ImageView v_study_user_icon_iv_5;// 学习的人头像5

	private TextView v_test_type_TV;// 题型介绍
	private TextView v_test_scor_TV;// 题型分数
	private RelativeLayout v_same_city_test_detail_test_title_RL;// 寒窗苦读界面的试题标题
	private RelativeLayout v_same_city_test_detail_test_RL_1;// 寒窗苦读界面的试题

	/**
	 * A fling opens the paper only if its first touch point lies inside this view's on-screen
	 * bounds.
	 */
	private View v_touch_open_paper_V;// 触摸打开巴律抽屉

	private TextView v_same_test_des_TV;//下滑打开排行榜的描述文本

	private SameCityDetailAdapter mAdapter;// 寒窗苦读界面的viewpager的adapter
	private ViewPager mVP_SameCityTest;// 寒窗苦读界面的试题viewpager

	/**
	 * Built in onCreate from the onGestureListener field. That field is already set then, because
	 * field initializers run in the constructor. It is fed only from onTouchEvent.
	 */
	private GestureDetector gestureDetector;// 手势监听

	/*******************************************************
	 * @Summary 其他
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_same_city_test_detail_mid);

		// The keys "paperMsg" and "paperDetail" must match the ones launchActivity writes.
		paperMsgBean = (SameCityPaperMsgBean) getIntent()
				.getSerializableExtra("paperMsg");
		paperDetailBean = (SameCityPaperDetailBean) getIntent()
				.getSerializableExtra("paperDetail");

		initTitle(1,
				R.string.str_mark_samecity_testpaper, -1, this);

		gestureDetector = new GestureDetector(SameCityTestDetailActivity.this,
				onGestureListener);

		initView();

	}

	/**
	 * Finds the views and fills them from paperMsgBean. The pager is built only after
	 * v_test_type_TV and v_test_scor_TV are found, because initViewPager writes to both.
	 */
	private void initView() {
		paperNameTV = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_center_TV);
		paperNameTV.setText(paperMsgBean.name);
		v_subject_icon_IV = (ImageView) findViewById(R.id.v_subject_icon_IV);
		v_test_type_TV = (TextView) findViewById(R.id.v_test_type_TV);
		v_test_scor_TV = (TextView) findViewById(R.id.v_test_scor_TV);
		v_touch_open_paper_V = findViewById(R.id.v_touch_open_paper_V);
		v_same_city_test_detail_test_title_RL = (RelativeLayout) findViewById(R.id.v_same_city_test_detail_test_title_RL);
		v_same_city_test_detail_test_RL_1 = (RelativeLayout) findViewById(R.id.v_same_city_test_detail_test_RL_1);
		v_same_test_des_TV = (TextView) findViewById(R.id.v_same_test_des_TV);
		
		mVP_SameCityTest = (ViewPager) findViewById(R.id.vp_samecitytest_pager);
		initViewPager();

		v_subject_TV = (TextView) findViewById(R.id.v_subject_TV);
		v_subject_TV.setText(paperMsgBean.subject);
		v_time_long_TV = (TextView) findViewById(R.id.v_time_long_TV);
		// For example, a timeLength of 90 gives "时长\t\t90分钟".
		v_time_long_TV.setText("时长\t\t" + paperMsgBean.timeLength + "分钟");
		v_paper_score_TV = (TextView) findViewById(R.id.v_paper_score_TV);
		v_paper_score_TV.setText("满分\t\t" + paperMsgBean.totalScore + "分");
		v_study_num_TV = (TextView) findViewById(R.id.v_study_num_TV);
		v_study_num_TV.setText(paperMsgBean.studyUsers + "人学习过");
		v_paper_test_LV = (ExpandedListView) findViewById(R.id.v_paper_test_LV);
		SameCityTestAdapter adapter = new SameCityTestAdapter();
		// Rows are added through getData before setAdapter, so the first layout already shows
		// them.
		adapter.getData().addAll(paperMsgBean.topicItems);
		v_paper_test_LV.setAdapter(adapter);
		v_study_user_icon_iv_1 = (ImageView) findViewById(R.id.v_study_user_icon_iv_1);
		v_study_user_icon_iv_2 = (ImageView) findViewById(R.id.v_study_user_icon_iv_2);
		v_study_user_icon_iv_3 = (ImageView) findViewById(R.id.v_study_user_icon_iv_3);
		v_study_user_icon_iv_4 = (ImageView) findViewById(R.id.v_study_user_icon_iv_4);
		v_study_user_icon_iv_5 = (ImageView) findViewById(R.id.v_study_user_icon_iv_5);

		// Only these four subject strings choose an icon. Any other subject keeps whatever image
		// the layout gives.
		if (paperMsgBean.subject.equals("数学")) {
			v_subject_icon_IV.setImageResource(R.drawable.content_math);
		} else if (paperMsgBean.subject.equals("物理")) {
			v_subject_icon_IV.setImageResource(R.drawable.content_physical);
		} else if (paperMsgBean.subject.equals("化学")) {
			v_subject_icon_IV.setImageResource(R.drawable.content_chemistry);
		} else if (paperMsgBean.subject.equals("生物")) {
			v_subject_icon_IV.setImageResource(R.drawable.content_biological);
		}

		// Fills at most five avatar slots in list order. With three users, slots 1 to 3 get images
		// and slots 4 and 5 are left as they are.
		ArrayList<SameCityPaperMsgUserItemBean> userItems = paperMsgBean.userItems;
		if (userItems.size() > 0) {

			displayImg(v_study_user_icon_iv_1, userItems.get(0).avatar);
		}
		if (userItems.size() > 1) {
			displayImg(v_study_user_icon_iv_2, userItems.get(1).avatar);

		}
		if (userItems.size() > 2) {
			displayImg(v_study_user_icon_iv_3, userItems.get(2).avatar);

		}
		if (userItems.size() > 3) {
			displayImg(v_study_user_icon_iv_4, userItems.get(3).avatar);

		}
		if (userItems.size() > 4) {
			displayImg(v_study_user_icon_iv_5, userItems.get(4).avatar);

		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus change, gained or lost, not only the first.
		paperNameTV.setTextSizeForLeng(12, 16);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// One fragment per detail topic, in list order, so page i shows topicItems.get(i).
		mAdapter = new SameCityDetailAdapter(getSupportFragmentManager());
		ArrayList<Fragment> testList = new ArrayList<Fragment>();
		if (paperDetailBean.topicItems != null)
		for (SameCityPaperDetailTopicItemBean topicItemBean : paperDetailBean.topicItems) {

			SameCityTestDetailFragment sctdFragment = new SameCityTestDetailFragment(topicItemBean);
			testList.add(sctdFragment);
		}

		// The header is filled here for the first topic, because setting item 0 on a new pager
		// does not go through onPageSelected. With five topics it reads "<type> 1/5".
		if (paperDetailBean.topicItems != null && paperDetailBean.topicItems.size() > 0) {
			v_test_type_TV.setText(paperDetailBean.topicItems.get(0).type + " " + 1 + "/"
					+ paperDetailBean.topicItems.size());
			v_test_scor_TV.setText(paperDetailBean.topicItems.get(0).score + "分");
		} else {
			// With a null or empty topic list, the pager gets no pages and only this toast
			// appears.
			ToastDialog.getInstance(getApplication()).show("没有相关试题信息");
		}

		mAdapter.bindData(testList);
		mVP_SameCityTest.setAdapter(mAdapter);

		mVP_SameCityTest.setOnPageChangeListener(this);

		mVP_SameCityTest.setCurrentItem(0);

		// The list was replaced through bindData, so the pager is told to reread getCount.
		mAdapter.notifyDataSetChanged();
	}

	/*****************************************************************
	 * @Summary 试题与排行榜
	 */

	/**
	 * @Description 试卷题目列表适配器
	 * 
	 */
	private class SameCityTestAdapter extends BaseAdapter {
		/**
		 * Backing list for the header's topic rows. It is filled through getData rather than
		 * through a setter.
		 */
		ArrayList<SameCityPaperMsgTopicItemBean> itemBeans = new ArrayList<SameCityPaperMsgTopicItemBean>();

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

		public ArrayList<SameCityPaperMsgTopicItemBean> getData() {
			return itemBeans;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row is reused only if it carries a ViewHolder tag. Otherwise a new row is
			// inflated and tagged.
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (ViewHolder) convertView.getTag();

			} else {
				convertView = getLayoutInflater().inflate(
						R.layout.adapter_same_city_test_detail_msg_list_item,
						null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}

			SameCityPaperMsgTopicItemBean bean = itemBeans.get(position);

			viewHolder.setValues(bean);

			return convertView;
		}
	}

	/**
	 * @Description 试卷题目列表适配器的viewholder
	 * 
	 */
	private class ViewHolder {
		private TextView name_TV;
		private TextView items_TV;
		private TextView score_TV;

		ViewHolder(View v) {
			name_TV = (TextView) v.findViewById(R.id.v_paper_content_1_TV);
			items_TV = (TextView) v.findViewById(R.id.v_paper_content_2_TV);
			score_TV = (TextView) v.findViewById(R.id.v_paper_content_3_TV);
		}

		void setValues(SameCityPaperMsgTopicItemBean bean) {
			name_TV.setText(bean.name);
			items_TV.setText(bean.items);
			// The score is shown with the 分 unit appended, for example 10 becomes "10分".
			score_TV.setText(bean.score + "分");
		}
	}

	/*******************************************************
	 * @Summary 试题和排行榜基本内容
	 */

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Rewrites the header for the newly shown page. For position 2 of 5 it shows "<type> 3/5". At
	 * position 4, the last index, it also shows the end-of-paper toast.
	 */
	@Override
	public void onPageSelected(int position) {
		v_test_type_TV.setText(paperDetailBean.topicItems.get(position).type + " " + (position + 1) + "/"
				+ paperDetailBean.topicItems.size());
		v_test_scor_TV.setText(paperDetailBean.topicItems.get(position).score + "分");
		if (position == paperDetailBean.topicItems.size() - 1) {
			ToastDialog.getInstance(activity).show(
					getResources().getString(R.string.str_samecitytest_the_end_hint));
		}
	}

	/**
	 * @Description 寒窗苦读界面试题的viewpager适配器
	 * 
	 */
	private class SameCityDetailAdapter extends FragmentStatePagerAdapter {
		/**
		 * Replaced by bindData, which stores the caller's list itself rather than copying it.
		 */
		private List<Fragment> list = new ArrayList<Fragment>();

		public SameCityDetailAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		public void bindData(List<Fragment> list) {
			this.list = list;
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Left empty, so the base class's removal and state saving for pages that leave the
		 * offscreen range do not run here.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int arg1) {
			return super.instantiateItem(arg0, arg1);
		}
	};

	/*************************************************************************
	 * @Summary 手势监听
	 */

	/**
	 * 手势监听
	 */
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		// Opens the paper only if all of these hold: the title layout is not GONE yet, the fling
		// has a start event, it moves right by more than a third of the screen width, and it
		// starts inside the touch region. On a 1080 px wide screen the limit is 360 (integer
		// division), so a 400 px rightward drag opens the paper. A leftward drag gives a negative
		// distance and never does.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			if (v_same_city_test_detail_test_title_RL.getVisibility() != View.GONE) {
				if (e1 != null) {
					// 获取屏幕的宽度
					WindowManager wm = getWindowManager();
					int width = wm.getDefaultDisplay().getWidth();
					float yGap = e2.getX() - e1.getX();
					if (yGap > width / 3) {
						if (inRangeOfView(v_touch_open_paper_V, e1)) {

							openTestPaper();
						}
					}
				}
			}
			// Returns true whether or not the paper opened, so every fling counts as handled.
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach this method, and so the gesture detector.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 打开试卷
	 */
	private void openTestPaper() {
		// Slides the title layout down by its own height over 1000 ms, and fillAfter keeps it at
		// the end position. The real view switch happens in onAnimationEnd.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				System.out.println("onAnimationStart");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				System.out.println("onAnimationRepeat");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				System.out.println("onAnimationEnd");
				// 打开试卷动画播放完成后，显示试题并执行淡出排行榜提示动画
				v_same_city_test_detail_test_title_RL.setVisibility(View.GONE);
				mVP_SameCityTest.setVisibility(View.VISIBLE);
				AnimationSet animationSet = new AnimationSet(true);
				// fillAfter keeps the hint fully transparent after the 500 ms fade. Without it,
				// the text would show again once the fade finished.
				animationSet.setFillAfter(true);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
				alphaAnimation.setDuration(500);
				animationSet.addAnimation(alphaAnimation);
				v_same_test_des_TV.startAnimation(animationSet);
				v_same_city_test_detail_test_RL_1
						.setVisibility(View.VISIBLE);
			}
		});
		animationSet.setFillAfter(true);
		TranslateAnimation translateAnimation1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		translateAnimation1.setDuration(1000);
		animationSet.addAnimation(translateAnimation1);
		v_same_city_test_detail_test_title_RL.startAnimation(animationSet);
	}

	/**
	 * 判断触摸位置
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		// Compares the event's raw screen coordinates with the view's on-screen box, edges
		// included. For a 50×40 view at (100, 200), a rawX of 150 is inside and 151 is outside.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getRawX() < x || ev.getRawX() > (x + view.getWidth())
				|| ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left image closes the activity. Other ids do nothing.
		switch (v.getId()) {
		case R.id.v_title_left_IV:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Puts both beans under the keys onCreate reads and starts the activity. The beans must
	 * survive the Serializable round trip that getSerializableExtra relies on.
	 */
	public static void launchActivity(Activity activity,
			SameCityPaperMsgBean paperMsgBean,
			SameCityPaperDetailBean paperDetailBean) {
		Intent intent = new Intent(activity, SameCityTestDetailActivity.class);
		intent.putExtra("paperMsg", paperMsgBean);
		intent.putExtra("paperDetail", paperDetailBean);
		activity.startActivity(intent);
	}

}
