package com.ralrinex.msx.start.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.activity.CtbFragment;
import com.ralrinex.msx.tab_set.activity.MyFragment;
import com.ralrinex.msx.tab_set.activity.TabMySetView;
import com.ralrinex.msx.tab_set.bean.MySchoolBean;
import com.ralrinex.msx.tab_set.bean.MySchoolListBean;
import com.ralrinex.msx.tab_slw.activity.SYSActivity;
import com.ralrinex.msx.tab_slw.fragment.BooksModuleFragment;
import com.ralrinex.msx.tab_slw.view.CatalogSetView;
import com.ralrinex.msx.tab_yjy.activity.SchoolFragment;
import com.ralrinex.msx.tab_yjy.bean.HomeNewBean;
import com.ralrinex.msx.week_exercise.activity.WeekExerMainFragment;
import com.ralrinex.msx.util.MainTitleViewHelper;
import com.ralrinex.msx.util.MainWeekexerTitleHelper;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.service.CheckNewService;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

import eightbitlab.com.blurview.BlurView;

/**
 * The hub of the newest program: a swipe-lockable pager of the tabs (books, school, week exercise,
 * error book, my) with a bottom bar, and the title bars the books and week-exercise tabs use.
 * It shows the unread counts its tabs send on their tab buttons, runs the unread check of the
 * "my" tab and opens the "my" panel from the books title's avatar.
 */
public class MainActivity extends BaseActivity implements CtbFragment.OnFragmentInteractionListener,
		MyFragment.OnFragmentInteractionListener, SchoolFragment.OnSchoolListener,
		TabMySetView.OnSelectCloseListener {

	/** Set on log-out (TabMyUserDetailActivity); handed on to the "my" tab when the hub resumes. */
	public static boolean islogout = false;

	public Button stopEvent;

	/** The books tab's "show empty chapters" overlay (NetBookChaptersFragment's gear button). */
	public CatalogSetView mBookCatalogSetView;

	private static final int REQUEST_SCAN = 1;

	private MainViewPager mViewPager;
	private SchoolFragment mSchoolFragment;
	private NoHttpRequest mNoHttpRequest = new NoHttpRequest();
	private RadioGroup mTabBar;
	private View mBookTitle;
	private View mWeekTitle;
	private MainTitleViewHelper mMainTitleViewHelper = new MainTitleViewHelper();
	private MainWeekexerTitleHelper mWeekexerTitleHelper = new MainWeekexerTitleHelper();
	private TabMySetView mMySetView;
	private View mTabBadges;
	private HubReceiver mReceiver = new HubReceiver();

	private final List<Fragment> mFragments = new ArrayList<Fragment>();
	private final List<Integer> mTabIds = new ArrayList<Integer>();

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		stopEvent = (Button) findViewById(R.id.main_stop_event);
		mBookCatalogSetView = (CatalogSetView) findViewById(R.id.main_book_catalog_set);
		mBookTitle = findViewById(R.id.main_title_book);
		mWeekTitle = findViewById(R.id.main_title_weekexer);

		mMainTitleViewHelper.setImageViewAvatar((ImageView) findViewById(R.id.main_title_avatar));
		mMainTitleViewHelper.setImageViewScan((ImageView) findViewById(R.id.main_title_scan));
		mMainTitleViewHelper.setRadioButtonRoot((RadioGroup) findViewById(R.id.main_title_rg));
		mMainTitleViewHelper.setRadioButtonBook((RadioButton) findViewById(R.id.main_title_rb_book));
		mMainTitleViewHelper.setRadioButtonShelfs((RadioButton) findViewById(R.id.main_title_rb_shelfs));
		mMainTitleViewHelper.setImageViewAddBook((ImageView) findViewById(R.id.main_title_add_book));
		mMainTitleViewHelper.getImageViewScan().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SYSActivity.launch(MainActivity.this, "all_Scan_code", REQUEST_SCAN);
			}
		});
		mMySetView = (TabMySetView) findViewById(R.id.main_my_set);
		mMySetView.setOnSelectCloseListener(this);
		mMainTitleViewHelper.getImageViewAvatar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMySetView.setVisibility(View.VISIBLE);
				mMySetView.updateTabMySetView(0);
			}
		});

		mWeekexerTitleHelper.setmRadioGroup((RadioGroup) findViewById(R.id.main_weekexer_rg));
		mWeekexerTitleHelper.setmRBWeekOneToOne((RadioButton) findViewById(R.id.main_weekexer_rb_one));
		mWeekexerTitleHelper.setmRBWeekPrivate((RadioButton) findViewById(R.id.main_weekexer_rb_private));
		mWeekexerTitleHelper.setmBlurViewTop((BlurView) findViewById(R.id.main_weekexer_blur));

		initTabs();

		mViewPager = (MainViewPager) findViewById(R.id.main_pager);
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}

			/** A tab is made visible to the user once it has its views (the books tab then loads). */
			@Override
			public void setPrimaryItem(ViewGroup container, int position, Object object) {
				if (((Fragment) object).getView() != null) {
					super.setPrimaryItem(container, position, object);
				}
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTabBar.check(mTabIds.get(position));
				showTitle(mTabIds.get(position));
			}
		});

		mTabBar = (RadioGroup) findViewById(R.id.main_tab_bar);
		mTabBadges = findViewById(R.id.main_tab_badges);
		for (int i = 0; i < mTabBar.getChildCount(); i++) {
			View tab = mTabBar.getChildAt(i);
			tab.setVisibility(mTabIds.contains(tab.getId()) ? View.VISIBLE : View.GONE);
		}
		mTabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int index = mTabIds.indexOf(checkedId);
				if (index >= 0 && mViewPager.getCurrentItem() != index) {
					mViewPager.setCurrentItem(index, false);
				}
			}
		});
		if (!mTabIds.isEmpty()) {
			mTabBar.check(mTabIds.get(0));
			showTitle(mTabIds.get(0));
		} else {
			showTitle(0);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_login");
		filter.addAction("MSX.ACTION.WRONG");
		filter.addAction("MSX_ACTION_MARK_SCHOOL");
		filter.addAction("MSX.ACTION.MARK");
		filter.addAction("MSX_ACTION_TEST");
		registerReceiver(mReceiver, filter);
	}

	/** The tabs whose parts are in the build. */
	private void initTabs() {
		addTab(R.id.main_tab_books, BooksModuleFragment.newInstance(mMainTitleViewHelper));
		mSchoolFragment = SchoolFragment.newInstance("", "");
		mSchoolFragment.setOnSelectSubjectStartListener(this);
		addTab(R.id.main_tab_school, mSchoolFragment);
		requestMySchool();
		addTab(R.id.main_tab_weekexer, WeekExerMainFragment.newInstance(mWeekexerTitleHelper));
		addTab(R.id.main_tab_ctb, CtbFragment.newInstance("", ""));
		addTab(R.id.main_tab_my, MyFragment.newInstance("", ""));
	}

	private void addTab(int tabId, Fragment fragment) {
		mTabIds.add(tabId);
		mFragments.add(fragment);
	}

	private void showTitle(int tabId) {
		mBookTitle.setVisibility(tabId == R.id.main_tab_books ? View.VISIBLE : View.GONE);
		mWeekTitle.setVisibility(tabId == R.id.main_tab_weekexer ? View.VISIBLE : View.GONE);
	}

	/** Selects the tab of the given bottom-bar id, if that tab is in. */
	public void selectTab(int tabId) {
		if (mTabIds.contains(tabId)) {
			mTabBar.check(tabId);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A scan (SYSActivity, RecycleListActivity) or an exercise came back to the hub to show a book.
		if (BooksModuleFragment.mShowBookPageFlag) {
			BooksModuleFragment.mShowBookPageFlag = false;
			selectTab(R.id.main_tab_books);
		}
		if (islogout) {
			MyFragment.islogout = true;
			islogout = false;
		}
		// The unread check of the "my" tab, each time the hub shows with a user logged in.
		if (AppMsgSharedpreferences.getInstance().getLoginState() != 0) {
			startService(new Intent(this, CheckNewService.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	/** Shows an unread count on a tab button; 0 hides it. */
	private void showCount(int badgeId, int count) {
		TextView badge = (TextView) findViewById(badgeId);
		badge.setText(String.valueOf(count));
		badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** What the tabs and their screens send the hub. */
	private class HubReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("broadcast_login")) {
				startService(new Intent(MainActivity.this, CheckNewService.class));
			} else if (action.equals("MSX.ACTION.WRONG")) {// 错题本未读数
				showCount(R.id.main_tab_ctb_num, intent.getIntExtra("CHECKNEW_KEY", 0));
			} else if (action.equals("MSX_ACTION_MARK_SCHOOL")) {// 未读考试/作业数
				HomeNewBean bean = (HomeNewBean) intent.getSerializableExtra("CHECKNEW_KEY");
				showCount(R.id.main_tab_school_num, intent.getBooleanExtra("schoolShow", false)
						? bean.teacherNotReadNums + bean.studentNotReadNums : 0);
			} else if (action.equals("MSX.ACTION.MARK")) {// 周练未读数
				HomeNewBean bean = (HomeNewBean) intent.getSerializableExtra("CHECKNEW_KEY");
				showCount(R.id.main_tab_weekexer_num, bean.weekExerNotReadNums);
			} else if (action.equals("MSX_ACTION_TEST")) {// 任务"阅卷"：切到学校的考试
				selectTab(R.id.main_tab_school);
			}
		}
	}

	/** The tab fragments' listener (CtbFragment, MyFragment, YjyFragment). */
	public void onFragmentInteraction(Object object) {
	}

	@Override
	public void onSelectSubjectStart(boolean isStart) {
	}

	/** The school tab's homework picker hides the bottom bar while it shows. */
	@Override
	public void onHomeWorkShow(boolean isShow) {
		mTabBar.setVisibility(isShow ? View.GONE : View.VISIBLE);
		mTabBadges.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	/** The "my" panel closed itself. */
	@Override
	public void onSelectCloseState() {
		mMySetView.setVisibility(View.GONE);
	}

	@Override
	public void onScrollTop(boolean isMenuShow) {
	}

	@Override
	public void onUpdateSchoolList() {
		requestMySchool();
	}

	/** Hands the school tab the school the student studies at now (the list TabMySchoolActivity shows). */
	private void requestMySchool() {
		mNoHttpRequest.postFileOrStringRequest(0, "https://api.msx.example/msx/school/get-my-schools", null, null, new NoHttpRequest.HttpResultWithTag() {
			@Override
			public void responseSuccess(int requestTag, String responseStr) {
				MySchoolListBean list = gson.fromJson(responseStr, MySchoolListBean.class);
				MySchoolBean current = null;
				if (list.studyingSchools != null) {
					for (MySchoolBean school : list.studyingSchools) {
						if (current == null || school.isCurrent) {
							current = school;
						}
					}
				}
				mSchoolFragment.setSubjectData(current, current == null ? 1 : current.schoolType);
			}

			@Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
				mSchoolFragment.setSubjectData(null, 1);
			}
		});
	}
}
