/*
 * Hosts three copies of MyCollectVideoActivity as ViewPager pages, started through the local
 * activity manager with type "1", "2" and "3". Tapping a tab label or swiping both call the
 * matching tab method, which colours that label green and the others black and moves the indicator
 * view under it. The right title button toggles edit mode by flipping the shared
 * MyCollectVideoActivity.isEdit flag and making the pager adapter rebuild its pages.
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
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;

public class MyCollectVideoListActivity extends ActivityGroup implements View.OnClickListener,
		ViewPager.OnPageChangeListener,EventManager.OnEventListener{
	private ViewPager pager;
	private GroupPagerAdapter adapter;
	private TextView ScanCodeVideo, Jingjiang,priority;
	private View biaoshifu;
	private TranslateAnimation translateAnimation;
	private ImageView left_iv;
	private TextView title_tv;
	private TextView right_tv;
	/**
	 * True while not editing; the right button then shows "edit", and "cancel" otherwise.
	 */
	private boolean right_boolean = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollectvideolist);
		// The flag is static and outlives this screen, so it is reset to off on each start.
		MyCollectVideoActivity.isEdit = false;
		initUI();
		initListener();
	}
	public static void launchActivity(Activity activity){
		Intent intent = new Intent(activity,MyCollectVideoListActivity.class);
		activity.startActivity(intent);
	}
	private void initUI() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		ScanCodeVideo = (TextView) findViewById(R.id.ScanCodeVideo);
		Jingjiang = (TextView) findViewById(R.id.Jingjiang);
		priority = (TextView) findViewById(R.id.priority);
		biaoshifu = findViewById(R.id.biaoshifu);
		left_iv.setImageResource(R.drawable.reg_fanhui);
		title_tv.setText(R.string.mycollectvideo);
		right_tv.setText(R.string.edit);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new GroupPagerAdapter();
		pager.setAdapter(adapter);
	}

	private void initListener() {
		left_iv.setOnClickListener(this);
		ScanCodeVideo.setOnClickListener(this);
		Jingjiang.setOnClickListener(this);
		priority.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With getItemPosition returning POSITION_NONE, this makes the pager drop and re-create
		// its pages.
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any back key event, press or release, finishes this screen at once and is not passed on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onEventRunEnd(Event event) throws Exception {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ScanCodeVideo:
			ScanCodeVideo();
			// The tab method only sets colours and the indicator; the page switch happens here,
			// and if the page changes onPageSelected runs the tab method again.
			pager.setCurrentItem(0);
			break;
		case R.id.Jingjiang:
			Jingjiang();
			pager.setCurrentItem(1);
			break;
		case R.id.priority:
			priority();
			pager.setCurrentItem(2);
			break;
		case R.id.left_iv:
			finish();
			break;
		case R.id.right_tv:
			if (right_boolean) {
				right_boolean = false;
				right_tv.setText(getString(R.string.cancel));
				MyCollectVideoActivity.isEdit = true;
			} else {
				right_boolean = true;
				right_tv.setText(getString(R.string.edit));
				MyCollectVideoActivity.isEdit = false;
			}
			// Makes the pager drop and re-create its pages under the new isEdit value.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}



	public void ScanCodeVideo() {
		// First tab: zero offset, so the indicator goes back to the start.
		TranslateAnimation(0, 0, 0, 0, ScanCodeVideo, Jingjiang, priority);
		translateAnimation.cancel();
	}

	public void Jingjiang() {
		// Indicator offset is the label's left edge plus 6 px; for a label at 240 px the indicator
		// is placed at 246 px.
		int dx = Jingjiang.getLeft() + 6;
		TranslateAnimation(dx, dx, 0, 0, Jingjiang, ScanCodeVideo, priority);
		translateAnimation.cancel();
	}

	public void priority() {
		int x = priority.getLeft() + 6;
		TranslateAnimation(x, x, 0, 0, priority, Jingjiang, ScanCodeVideo);
		translateAnimation.cancel();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			ScanCodeVideo();
			break;
		case 1:
			Jingjiang();
			break;
		case 2:
			priority();
			break;
		default:
			break;
		}
	}

	/**
	 * Colours the first label green and the other two black, then runs a translation on the
	 * indicator; callers pass equal from and to values, so it jumps to x rather than sliding, and
	 * setFillAfter keeps it there after the 2000 ms run.
	 */
	@SuppressLint("ResourceAsColor")
	public void TranslateAnimation(int x, int dx, int y, int dy,
			final TextView colour, TextView colour1, TextView colour2) {
		colour.setTextColor(getResources().getColor(R.color.green));
		colour1.setTextColor(getResources().getColor(R.color.black));
		colour2.setTextColor(getResources().getColor(R.color.black));
		translateAnimation = new TranslateAnimation(x, dx, y, dy);
		translateAnimation.setDuration(2000);
		translateAnimation.setFillAfter(true);
		biaoshifu.startAnimation(translateAnimation);

	}

	
	
	private class GroupPagerAdapter extends PagerAdapter {
		/**
		 * Caches each page's view by position; destroyItem removes the entry, so a later
		 * instantiateItem calls getView again.
		 */
		public SparseArray<View> mMapPosToView = new SparseArray<View>();
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			mMapPosToView.remove(position);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				mMapPosToView.put(position, v);
			}
			container.addView(v);
			return v;
		}
		/**
		 * Each page starts MyCollectVideoActivity under its position as the id and uses that
		 * activity window's decor view as the page; positions outside 0-2 give null.
		 */
		public View getView(int position) {
			View view = null;
			switch (position) {
			case 0:
				Intent ScanCodeVideoIntent = new Intent(MyCollectVideoListActivity.this, MyCollectVideoActivity.class);
				ScanCodeVideoIntent.putExtra("type", "1");
				view = getLocalActivityManager().startActivity(
						String.valueOf(position), ScanCodeVideoIntent)
						.getDecorView();
				break;
			case 1:
				Intent JingjiangIntent = new Intent(MyCollectVideoListActivity.this, MyCollectVideoActivity.class);
				JingjiangIntent.putExtra("type", "2");
				view = getLocalActivityManager().startActivity(
						String.valueOf(position), JingjiangIntent)
						.getDecorView();
				break;
			case 2:
				Intent PriorityIntent = new Intent(MyCollectVideoListActivity.this, MyCollectVideoActivity.class);
				PriorityIntent.putExtra("type", "3");
				PriorityIntent.putExtra("right_boolean",right_boolean);
				view = getLocalActivityManager().startActivity(
						String.valueOf(position), PriorityIntent)
						.getDecorView();
				break;
			
			}
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
			// re-creates all of them.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Fixed at three, matching the three tab labels and the three getView cases.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
