package com.peldevo.msx.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;

/**
 * The message centre: hosts the four message lists (adopted answers, homework, questions, system
 * notices) as pages of a ViewPager, with a label for each above it, as TabMy_MyAskActivity hosts
 * its pages.
 */
public class MyMssageActivity extends ActivityGroup implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private static final Class<?>[] PAGES = { MyMssgerAdoptActivity.class, MyMssgerAssignmentActivity.class,
			MyMssgerQuestionsActivity.class, MyMssgerSystemActivity.class };
	private static final int[] LABELS = { R.id.msg_adopt, R.id.msg_assignment, R.id.msg_questions, R.id.msg_system };

	private ViewPager pager;

	public static void launchActivity(Activity activity) {
		activity.startActivity(new Intent(activity, MyMssageActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymssage);
		ImageView left_iv = (ImageView) findViewById(R.id.left_iv);
		left_iv.setImageResource(R.drawable.reg_fanhui);
		left_iv.setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.my_message);
		for (int id : LABELS) {
			findViewById(id).setOnClickListener(this);
		}
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new GroupPagerAdapter());
		pager.setOnPageChangeListener(this);
		onPageSelected(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_iv) {
			finish();
			return;
		}
		for (int i = 0; i < LABELS.length; i++) {
			if (LABELS[i] == v.getId()) {
				pager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < LABELS.length; i++) {
			((TextView) findViewById(LABELS[i])).setTextColor(getResources().getColor(
					i == position ? R.color.green : R.color.black));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** Each page is the decor view of its list screen, started through the LocalActivityManager. */
	private class GroupPagerAdapter extends PagerAdapter {
		private final SparseArray<View> mMapPosToView = new SparseArray<View>();

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mMapPosToView.get(position);
			if (v == null) {
				Intent intent = new Intent(MyMssageActivity.this, PAGES[position]);
				v = getLocalActivityManager().startActivity(String.valueOf(position), intent).getDecorView();
				mMapPosToView.put(position, v);
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
