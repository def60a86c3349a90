/*
 * Shows one self-marking page per small question, taken in order from the item list held
 * statically by HomeWorkMarkActivity, and lets the user mark each one right, half or wrong. Each
 * SelfTestFragment reports clicks back here. The activity then updates the indicator dot in
 * SelfTestLinearLayoutHelper, writes currentScore into the shared bean and either moves to the
 * next page or shows a one-time "all marked" toast. The helper reports page changes through
 * getCurrentPosition. That call loads the page's HTML and rebuilds the breadcrumb title. The
 * onCreate steps must run in order: views, widths, pages, then the helper binding.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_yjy.adapter.MyFragmentPagerAdapter;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSectionHeader;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkItemListBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkMarkItemListSamllItemBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.view.SelfTestLinearLayoutHelper;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;

import java.util.ArrayList;
import java.util.List;

//测试页面
public class SelfTestActivity extends BaseActivity implements View.OnClickListener, SelfTestFragment.PageOnClickListener, SelfTestLinearLayoutHelper.OnPositionListerner {

	/**
	 * Message code that the main-thread handler answers by moving the pager forward one page.
	 */
	private static final int MSG_WHAT_GO_NEXT = 16;
	/**
	 * Cleared after the "all marked" toast is shown, so the toast appears at most once per
	 * activity instance; later marks advance the page again.
	 */
	private boolean allMarkedToastPending = true;
	/**
	 * Set in initFragmentData when an unscored item is seen and never reset here. The toast
	 * therefore only appears if some item was unmarked when a resume happened.
	 */
	private boolean hasUnFinished = false;

	private static final String TAG = SelfTestActivity.class.getSimpleName();
	private static final int WRONG_IMG = R.drawable.ico_ywc_wrong;
	private static final int HALF_IMG = R.drawable.ico_ywc_half;
	private static final int RIGHT_IMG = R.drawable.ico_ywc_right;
	private ViewPager mViewPager;
	private List<BaseBooknetFragment> viewList;
	private LinearLayout centerTitle;
	private SelfTestLinearLayoutHelper helper;
	private int multilevelContentsWidth;
	private int cutsignWidth;
	private boolean isaddOmit;
	private Point outSize;
	private int smallCircleMargin;
	/**
	 * Breadcrumb views for the current page, in display order. It is cleared and refilled on every
	 * page change before being copied into centerTitle.
	 */
	private ArrayList multilevelList = new ArrayList();
	/**
	 * 当前的小题id
	 */
	private static final String CURRENT_SMALL_ID = "currentSmallID";
	protected HttpProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_test);
		// OnProgress calls isShowing on this dialog without a null check, so it must exist before
		// any fragment reports load progress.
		progressDialog = HttpProgressDialog.createDialog(this);
		initView();
		initMultistageContents();
		initData();
		// Runs after initData so the helper is bound to a pager that already has its adapter and
		// starting page.
		initCenter();


	}

	private void initCenter() {
		/**
		 * 初始化控件
		 */
		initLLParams();
		helper.setChildMargin(smallCircleMargin);
		helper.setupWithViewPager(mViewPager);
		helper.setOnPositionListener(this);// 页码滑动监听

	}

	/**
	 * Walks the items in the same flattened order as initData, skipping null samllItems the same
	 * way, so the position counter matches fragment indexes. For each scored item it sets the dot
	 * icon and the fragment's stored mark.
	 */
	private void initFragmentData() {
		int position = 0;
		if (HomeWorkMarkActivity.homeWorkMarkBean == null || HomeWorkMarkActivity.homeWorkMarkBean.itemList == null) {
			return;
		}
		for (HomeWorkMarkItemListBean bigBean : HomeWorkMarkActivity.homeWorkMarkBean.itemList) {
			if (bigBean.samllItems == null) {
				continue;
			}
			for (HomeWorkMarkItemListSamllItemBean smallBean : bigBean.samllItems) {
				String currentScore = smallBean.currentScore;
				if (TextUtils.isEmpty(currentScore)) {
					hasUnFinished = true;
				} else {
					// The score decides the mark. With score "4", currentScore "4" is right, "0"
					// is wrong and "2.0" is half. A full score of "0" matches the first test and
					// counts as right.
					if (currentScore.equals(smallBean.score)) {
						setPostionRight(position);
						SelfTestFragment sf = (SelfTestFragment) viewList.get(position);
						sf.setScore(sf.RIGHT);
					} else if ("0".equals(currentScore)) {
						setPostionWrong(position);
						SelfTestFragment sf = (SelfTestFragment) viewList.get(position);
						sf.setScore(sf.WRONG);
					} else {
						setPostionHalf(position);
						SelfTestFragment sf = (SelfTestFragment) viewList.get(position);
						sf.setScore(sf.HALF);
					}
				}

				position++;
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so marks already stored in the beans are redrawn after returning
		// to this screen.
		initFragmentData();
	}

	/**
	 * 代码设置布局参数
	 */
	@SuppressLint("NewApi")
	private void initLLParams() {
		outSize = new Point();
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay().getSize(outSize);

		int MinWidth = UtilMethod.dp2px(this, 8);

		// 小圆点间距最小不能小于8dp
		// 判断小圆点能否显示在控件内，不能则用9个小粒显示
		smallCircleMargin = (outSize.x - getCirImgWidth() * 11) / 12;
		if (smallCircleMargin < MinWidth) {
			smallCircleMargin = (outSize.x - getCirImgWidth() * 9) / 10;
		}
	}

	/*
	 * 小圆点图片宽度
	 */
	private int getCirImgWidth() {
		return UtilMethod.dp2px(this, 18);
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		if (HomeWorkMarkActivity.homeWorkMarkBean == null || HomeWorkMarkActivity.homeWorkMarkBean.itemList == null) {
			return;
		}
		// 获取当前小题id
		String currentSmallID = getIntent().getStringExtra(CURRENT_SMALL_ID);
		int currentItem = 0;
		viewList = new ArrayList<BaseBooknetFragment>();
		int i = 0;
		SelfTestFragment page = null;
		for (HomeWorkMarkItemListBean bigBean : HomeWorkMarkActivity.homeWorkMarkBean.itemList) {
			if (bigBean.samllItems == null) {
				continue;
			}
			for (HomeWorkMarkItemListSamllItemBean smallBean : bigBean.samllItems) {
				// If no item matches, currentItem stays 0 and the first page is shown.
				if (currentSmallID.equals(smallBean.smallItemID)) {
					// 获取当前小题id对应调当前页
					currentItem = i;
				}
				// The index given to each fragment is its pager position; callbacks send it back
				// as the position to mark and advance from.
				page = SelfTestFragment.newInstance(i++, smallBean);
				page.setPageOnClickListener(this);
				viewList.add(page);

			}

		}

		// 把数据传给adapter
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), viewList);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(currentItem);
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		// 初始化title
		initTitle();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		LinearLayout centerContent = (LinearLayout) findViewById(R.id.ll_content);
		helper = new SelfTestLinearLayoutHelper(centerContent);

	}

	/*
	 * 初始化title
	 */
	private void initTitle() {
		findViewById(R.id.v_title_left_IV).setOnClickListener(this);
		centerTitle = (LinearLayout) findViewById(R.id.v_title_center_Ll);
	}

	@Override
	public void onRightClick(SelfTestFragment fragment, int position) {
		setPostionRight(position);
		// Writes the mark into the bean the fragment holds from its arguments, then decides
		// whether to advance.
		SelfTestActivity.this.setScore((HomeWorkMarkItemListSamllItemBean) fragment.getResData(), SelfTestFragment.RIGHT);
		toNextPage(position);
	}

	private void setPostionRight(int position) {
		setPositionRes(position, RIGHT_IMG);
	}

	private void setPostionWrong(int position) {
		setPositionRes(position, WRONG_IMG);
	}

	private void setPostionHalf(int position) {
		setPositionRes(position, HALF_IMG);
	}

	private void setPositionRes(int position, int resId) {
		helper.setPositionRes(position, resId);
	}

	@Override
	public void onWrongClick(SelfTestFragment fragment, int position) {
		setPostionWrong(position);
		SelfTestActivity.this.setScore((HomeWorkMarkItemListSamllItemBean) fragment.getResData(), SelfTestFragment.WRONG);
		toNextPage(position);

	}

	@Override
	public void onHalfClick(SelfTestFragment fragment, int position) {
		setPostionHalf(position);
		SelfTestActivity.this.setScore((HomeWorkMarkItemListSamllItemBean) fragment.getResData(), SelfTestFragment.HALF);
		toNextPage(position);

	}

	/**
	 * Stops at the first item with an empty currentScore. It reads homeWorkMarkBean.itemList with
	 * no null check, unlike initData.
	 */
	private boolean hasUnmarkedItem() {
		// 还有未判分的小题时返回true
		boolean hasUnmarked = false;
		loop1:
		for (HomeWorkMarkItemListBean bigBean : HomeWorkMarkActivity.homeWorkMarkBean.itemList) {
			if (bigBean.samllItems == null) {
				continue;
			}
			for (HomeWorkMarkItemListSamllItemBean smallBean : bigBean.samllItems) {
				String currentScore = smallBean.currentScore;
				if (TextUtils.isEmpty(currentScore)) {
					hasUnmarked = true;
					break loop1;
				}
			}
		}
		return hasUnmarked;
	}

	private void toNextPage(int position) {
		// The toast replaces the page advance only the first time every item is scored, and only
		// if some item was unscored at a resume. Every other click advances.
		if (hasUnFinished && !hasUnmarkedItem() && allMarkedToastPending) {
			ToastUtil.showToast(this, "所有题目都已判完");
			allMarkedToastPending = false;
		} else {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = position;
			msg.what = MSG_WHAT_GO_NEXT;
			// The 100ms delay lets the radio button's checked state draw before the page slides
			// away.
			mHandler.sendMessageDelayed(msg, 100);
		}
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
	 * 传入当前小题id
	 */
	public static void launchActivity(Activity activity, String currentSmallID) {
		Intent intent = new Intent(activity, SelfTestActivity.class);
		intent.putExtra(CURRENT_SMALL_ID, currentSmallID);
		activity.startActivity(intent);

	}

	@Override
	public void getCurrentPosition(int position, ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList, String name) {
		centerTitle.removeAllViews();
		multilevelList.clear();
		viewList.get(position).initData();
		HomeWorkMarkItemListSamllItemBean smallBean = (HomeWorkMarkItemListSamllItemBean) viewList.get(position).getResData();
		updateViewBySmailItem(smallBean, sectionHeaderList, name);
	}


	@Override
	public void getLastPostion(int position) {

	}

	/*
	  * 初始化多级目录数据
	  */
	private void initMultistageContents() {
		Bitmap cutsignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_timu_cutsign);
		cutsignWidth = cutsignBitmap.getWidth();
		WindowManager wm = this.getWindowManager();
		multilevelContentsWidth = wm.getDefaultDisplay().getWidth() - UtilMethod.dp2px(this, 88);
	}

    /*
     *根据名称和小item刷新目录
     */

	private void updateViewBySmailItem(HomeWorkMarkItemListSamllItemBean smallItem, ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList, String name) {

		// Reset so that at most one "..." view is added per rebuild.
		isaddOmit = false;
		int contentWidth = 0;
		StringBuffer titleSB = new StringBuffer();
		for (HomeWorkMarkItemListBean bigBean : HomeWorkMarkActivity.homeWorkMarkBean.itemList) {
			// Counts within each big item, so the suffix is the question's place in its own group.
			// The 2nd of 5 small items gives "(2/5)".
			int i = 0;
			if (bigBean.samllItems == null) {
				continue;
			}
			for (HomeWorkMarkItemListSamllItemBean smallBean : bigBean.samllItems) {
				i++;
				if (smallBean.smallItemID.equals(smallItem.smallItemID)) {
					titleSB.append("(").append(i).append("/").append(bigBean.samllItems.size()).append(")");
				}
			}

		}

		// Without section headers, only name plus the suffix is shown. contentWidth stays 0, so
		// this single view always takes the fits-on-screen path.
		if (sectionHeaderList == null || sectionHeaderList.size() == 0) {
			View view = LayoutInflater.from(this).inflate(R.layout.topic_details_title_item_layout, null);
			TextViewForTypefaceLTZH textViewForTypefaceLTZH = (TextViewForTypefaceLTZH) view.findViewById(R.id.tiltle_Item_Tv);
			textViewForTypefaceLTZH.setText(name + titleSB.toString());
			multilevelList.add(view);
		} else {
			for (int i = 0; i < sectionHeaderList.size(); i++) {
				//分隔图标
				if (i > 0) {
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					imageView.setImageResource(R.drawable.icon_timu_cutsign);
					multilevelList.add(imageView);
					contentWidth += cutsignWidth;
				}
				View view = LayoutInflater.from(this).inflate(R.layout.topic_details_title_item_layout, null);
				TextViewForTypefaceLTZH textViewForTypefaceLTZH = (TextViewForTypefaceLTZH) view.findViewById(R.id.tiltle_Item_Tv);
				String sectionHeaderTitle = sectionHeaderList.get(i).sectionHeaderTitle;
				textViewForTypefaceLTZH.setText(sectionHeaderTitle);
				multilevelList.add(view);
				// Width is estimated at 14sp, the same size getTextWidth converts with
				// scaledDensity. The inflated views are not measured.
				contentWidth += getTextWidth(sectionHeaderTitle, 14);
			}
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setImageResource(R.drawable.icon_timu_cutsign);
			multilevelList.add(imageView);

			contentWidth += cutsignWidth;

			String TitleName = name + titleSB.toString();
			View view = LayoutInflater.from(this).inflate(R.layout.topic_details_title_item_elliptical_layout, null);
			TextViewForTypefaceLTZH textViewForTypefaceLTZH = (TextViewForTypefaceLTZH) view.findViewById(R.id.tiltle_Item_Tv);
			textViewForTypefaceLTZH.setText(TitleName);
			multilevelList.add(view);
			contentWidth += getTextWidth(TitleName, 14);
		}


		if (multilevelList == null || multilevelList.size() == 0) {
			return;
		}
		int listSize = multilevelList.size();
		// The limit is the screen width minus 88dp, set in initMultistageContents.
		if (contentWidth < multilevelContentsWidth) {
			for (int i = 0; i < listSize; i++) {
				View view = (View) multilevelList.get(i);
				centerTitle.addView(view);
			}
		} else {
			if (listSize <= 3) {
				for (int i = 0; i < listSize; i++) {
					View view = (View) multilevelList.get(i);
					centerTitle.addView(view);
				}
			} else {
				// Keeps the first two and last two views and puts one "..." in place of the rest.
				// With 3 headers the list is H0,sep,H1,sep,H2,sep,title (7 views), shown as
				// H0,sep,...,sep,title.
				for (int i = 0; i < listSize; i++) {
					if (i < 2) {
						View view = (View) multilevelList.get(i);
						centerTitle.addView(view);
					} else if (i >= 2 && i <= listSize - 3) {
						if (!isaddOmit) {
							TextView textView = new TextView(this);
							textView.setTextSize(18);
							textView.setTextColor(Color.WHITE);
							textView.setText("...");
							centerTitle.addView(textView);
							isaddOmit = true;
						}
					} else {
						View view = (View) multilevelList.get(i);
						centerTitle.addView(view);
					}
				}
			}
		}
	}

	public float getTextWidth(String str, int tSize) {
		TextPaint tPaint = new TextPaint();
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		// Converts sp to pixels so the measured width matches the screen size of the text.
		tPaint.setTextSize(tSize * scaledDensity);
		return tPaint.measureText(str);
	}

	public void setScore(HomeWorkMarkItemListSamllItemBean smallItem, int type) {
		// The full score is rounded before it is halved. "5" gives "2.5", while "3.5" rounds to 4
		// and gives "2.0". A right mark copies the score string exactly, which initFragmentData
		// compares against.
		int totalScore = Math.round(Float.valueOf(smallItem.score));
		switch (type) {
			case SelfTestFragment.WRONG:
				smallItem.currentScore = "0";
				break;
			case SelfTestFragment.HALF:
				smallItem.currentScore = String.valueOf(Float.valueOf(totalScore) / 2);
				break;
			case SelfTestFragment.RIGHT:
				smallItem.currentScore = smallItem.score;
				break;
			default:
				break;
		}

	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_WHAT_GO_NEXT:
					int position = msg.arg1;
					// Goes to the page after the one that was clicked, not the current page, with
					// a smooth scroll.
					mViewPager.setCurrentItem(position + 1, true);
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void OnProgress(SelfTestFragment fragment, int newProgress) {
		// Any progress below 100 keeps a dialog shown, and 100 dismisses it. Every page's progress
		// reaches this same dialog.
		if (newProgress == 100) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} else {
			if (!progressDialog.isShowing()) {
				progressDialogShow();
			}
		}
	}

	/**
	 * Dismisses and replaces any existing dialog, then shows it only if the activity is not
	 * finishing.
	 */
	public void progressDialogShow() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = HttpProgressDialog.createDialog(this);
		if (!isFinishing()) {
			progressDialog.show();
			progressDialog.onWindowFocusChanged(true);
		}

	}

}
