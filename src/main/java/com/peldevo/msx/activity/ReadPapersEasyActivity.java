/*
 * Hosts two child activities, MyReadPapersActivity and TeacherReadPapersActivity, as the two pages
 * of a ViewPager, switched by swiping or by tapping the two tab labels. Each page is the decor
 * view of a child started through the LocalActivityManager of ActivityGroup. The active tab is
 * shown by coloring its label green and the other black, and by moving the indicator view under
 * it. Setting the static isPostFind flag makes the next onResume set MyReadPapersActivity.isPost
 * and rebuild both pages. Umeng analytics is told of each resume and pause.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 批阅试卷
 * 
 */
public class ReadPapersEasyActivity extends ActivityGroup implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageView left_iv;// 标题栏左侧图片
	private ImageView right_IV;// 标题栏右侧图片
	private TextView title_tv;// 主标题布局
	private TextView tv_myread, tv_teacherread;//我批阅的，老师批阅的
	private View biaoshifu;//标识符
	private ViewPager pager;
	/**
	 * Static, so it can be set while this screen is in the background; onResume clears it after
	 * one refresh.
	 */
	public static boolean isPostFind = false;// 为 true 时在 onResume 中刷新页面
	private GroupPagerAdapter adapter;
	private TranslateAnimation translateAnimation;//滑动条

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readpaperseasy);
		initUI();
		initListener();
	}

	private void initUI() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		right_IV = (ImageView) findViewById(R.id.right_IV);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_myread = (TextView) findViewById(R.id.tv_myread);
		tv_teacherread = (TextView) findViewById(R.id.tv_teaherread);
		biaoshifu = findViewById(R.id.biaoshifu);
		left_iv.setImageResource(R.drawable.reg_fanhui);
		right_IV.setImageResource(R.drawable.add_circle);
		title_tv.setText(R.string.marking_Easy);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new GroupPagerAdapter();
		pager.setAdapter(adapter);
	}

	private void initListener() {
		left_iv.setOnClickListener(this);
		tv_myread.setOnClickListener(this);
		tv_teacherread.setOnClickListener(this);
		right_IV.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		 AnalyticsConfig.enableEncrypt(false);
		 MobclickAgent.onPageStart("");
		 MobclickAgent.onResume(this);
		// The refresh relies on getItemPosition returning POSITION_NONE, which makes
		// notifyDataSetChanged destroy and re-create both pages; MyReadPapersActivity.isPost is
		// set before that rebuild happens.
		if (isPostFind) {
			MyReadPapersActivity.isPost = true;
			adapter.notifyDataSetChanged();
			isPostFind = false;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("");
		 MobclickAgent.onPause(this);
	}

	// 启动本Activity
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, ReadPapersEasyActivity.class);
		activity.startActivity(intent);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any event with the back key code, down or up, finishes this group and is consumed, so
		// the hosted child activities never receive back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	//取消滑动条
	public void Myread() {
		// The start and end x are both 0, so the indicator is held at its laid-out position under
		// the first tab with no slide.
		TranslateAnimation(0, 0, 0, 0, tv_myread,tv_teacherread);
		translateAnimation.cancel();
	}

	//取消滑动条
	public void TeacherRead() {
		// The second tab's left edge in pixels is both the start and the end of the translation;
		// for example, with a left of 360 the indicator sits 360 px right of its laid-out
		// position.
		int dx = tv_teacherread.getLeft();
		TranslateAnimation(dx, dx, 0, 0, tv_teacherread,tv_myread);
		translateAnimation.cancel();
	}

	private class GroupPagerAdapter extends PagerAdapter {
		// 将 position 映射到view
		public SparseArray<View> mMapPosToView = new SparseArray<View>();

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Every notifyDataSetChanged therefore discards all current pages, which the refresh
			// in onResume depends on.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			// Dropping the cached view means the next instantiateItem for this position calls
			// getView again and starts the child anew.
			mMapPosToView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A page still in the map is reattached instead of rebuilt.
			View v = mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);
			}
			((ViewPager) container).addView(v);
			return v;
		}

		public View getView(int position) {
			View view = null;
			Intent AllIntent;
			Intent NearIntent;
			switch (position) {
			case 0:
				AllIntent = new Intent(ReadPapersEasyActivity.this, MyReadPapersActivity.class);
				AllIntent.putExtra("MyRead", "0");
				// The ids "0" and "1" key the children in the LocalActivityManager; any position
				// other than 0 or 1 would return null, which cannot happen while getCount returns
				// 2.
				view = getLocalActivityManager().startActivity("" + 0, AllIntent).getDecorView();
				break;
			case 1:
				NearIntent = new Intent(ReadPapersEasyActivity.this, TeacherReadPapersActivity.class);
				NearIntent.putExtra("TeachRead", "1");
				view = getLocalActivityManager().startActivity("" + 1, NearIntent).getDecorView();
				break;
			}
			return view;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab colors and the indicator in step when the page changes by swiping.
		switch (position) {
		case 0:
			Myread();
			break;
		case 1:
			TeacherRead();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_myread:
			Myread();
			// Selecting a page other than the current one also fires onPageSelected, so Myread
			// then runs a second time with the same result.
			pager.setCurrentItem(0);
			break;
		case R.id.tv_teaherread:
			TeacherRead();
			pager.setCurrentItem(1);
			break;
		case R.id.left_iv:
			finish();
			break;
		case R.id.right_IV:// 进入搜索界面
			// The plus icon on the right opens the search screen.
			MarkingEasySearchActivity.launch(this);
			break;
		}
	}

	//滑动条
	@SuppressLint("ResourceAsColor")
	public void TranslateAnimation(int x, int dx, int y, int dy, TextView colour, TextView colour1) {
		// The first label is treated as the active tab and turns green; the second turns black.
		colour.setTextColor(getResources().getColor(R.color.green));
		colour1.setTextColor(getResources().getColor(R.color.black));
		translateAnimation = new TranslateAnimation(x, dx, y, dy);
		translateAnimation.setDuration(2000);
		// fillAfter keeps the indicator at the end offset once the 2000 ms animation ends, instead
		// of letting it jump back to its layout position.
		translateAnimation.setFillAfter(true);
		biaoshifu.startAnimation(translateAnimation);
	}

}
