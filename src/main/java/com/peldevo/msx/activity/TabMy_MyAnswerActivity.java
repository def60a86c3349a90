/*
 * Shows the user's answers as two swipeable pages, each page being the decor view of a
 * TabMy_MyAnswerTabActivity child that the group's local activity manager starts with a "state"
 * extra of "0" or "1". Tapping a header label moves the pager, and a page change recolours the two
 * labels and animates the marker view biaoshifu, so both inputs end in the same label helpers. The
 * back key and the left icon close the screen. A failed HTTP_ASKANSWERLIST event is reported as a
 * toast.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.IdNameBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.CustomProgressDialog;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.msx.view.SetBaseAdapter;

public class TabMy_MyAnswerActivity extends ActivityGroup implements
		View.OnClickListener, ViewPager.OnPageChangeListener,
		EventManager.OnEventListener {
	private ImageView left_iv;
	private ViewPager pager;
	private GroupPagerAdapter adapter;
	private TextView unresolved;
	private TextView resolved;
	private TextView title_tv;
	/**
	 * Row position that GridViewAdapter draws green; every other row is black. Starting at 0
	 * highlights the first row.
	 */
	private int grade_select_id = 0;
	/**
	 * Same role as grade_select_id, but for SubjectViewAdapter.
	 */
	private int subject_select_id = 0;
	private View biaoshifu;
	private TranslateAnimation translateAnimation;
	/**
	 * Created by showProgressDialog and kept for later calls.
	 */
	private CustomProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmy_myanswer);
		initUI();
		initListener();
	}

	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMy_MyAnswerActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Builds the dialog at most once per activity instance, so repeated calls reuse the same
	 * dialog.
	 */
	public void showProgressDialog() {
		if (progressDialog == null)
			progressDialog = CustomProgressDialog.createDialog(this);
	}

	private void initUI() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		unresolved = (TextView) findViewById(R.id.Unresolved);
		resolved = (TextView) findViewById(R.id.Resolved);
		biaoshifu = findViewById(R.id.biaoshifu);
		left_iv.setImageResource(R.drawable.reg_fanhui);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new GroupPagerAdapter();
		// Once the adapter is set, the pager calls instantiateItem for the visible pages, which
		// starts the child activities.
		pager.setAdapter(adapter);
		Drawable img = getResources().getDrawable(R.drawable.title_u114);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		title_tv.setText("我的回答");
	}

	private void initListener() {
		left_iv.setOnClickListener(this);
		unresolved.setOnClickListener(this);
		resolved.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onEventRunEnd(Event event) throws Exception {
		int eventCode = event.getEventCode();
		// Only this event code is handled, and only on failure; success and all other codes do
		// nothing here.
		if (eventCode == HttpEventCode.HTTP_ASKANSWERLIST) {
			if (!event.isSuccess()) {
				// On failure the first return parameter is cast to ErrorBean.
				ErrorBean errorhandler = (ErrorBean) event
						.getReturnParamAtIndex(0);
				// The message is preferred, and errorId is the fallback when the message is empty.
				if (!UtilMethod.isNull(errorhandler.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(
							errorhandler.errorMsg);
				} else {
					ToastManager.getInstance(getApplicationContext()).show(
							errorhandler.errorId);
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		// Back is consumed for any key action: the activity finishes and true is returned, so the
		// default dispatch never sees it.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Unresolved:
			Unresolved();
			// If this actually changes the page, onPageSelected runs the same label update a
			// second time.
			pager.setCurrentItem(0);
			break;
		case R.id.Resolved:
			Resolved();
			pager.setCurrentItem(1);
			break;
		case R.id.left_iv:
			finish();
			break;
		}
	}

	/**
	 * Green on the unresolved label, black on the resolved one, with the marker animated from
	 * offset 0 to 0, which puts it back at its own position.
	 */
	public void Unresolved() {
		TranslateAnimation(0, 0, 0, 0, unresolved, resolved);
		translateAnimation.cancel();
	}

	public void Resolved() {
		// Start and end offsets are equal, so the marker jumps rather than slides. For example, if
		// the resolved label's left edge is at 300 px, the marker is placed 310 px to the right.
		TranslateAnimation(resolved.getLeft() + 10, resolved.getLeft() + 10, 0,
				0, resolved, unresolved);
		translateAnimation.cancel();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes are routed to the same helpers as label taps, so the label colours follow the
		// page.
		switch (position) {
		case 0:
			Unresolved();
			break;
		case 1:
			Resolved();
			break;
		}
	}

	/**
	 * The first label turns green and the second black. A 2000 ms animation with fill-after then
	 * runs on biaoshifu, and it is stored in a field so that callers can cancel it.
	 */
	@SuppressLint("ResourceAsColor")
	public void TranslateAnimation(int x, int tox, int y, int toy,
			TextView colour, TextView colour1) {
		colour.setTextColor(getResources().getColor(R.color.green));
		colour1.setTextColor(getResources().getColor(R.color.black));
		translateAnimation = new TranslateAnimation(x, tox, y, toy);
		translateAnimation.setDuration(2000);
		translateAnimation.setFillAfter(true);
		biaoshifu.startAnimation(translateAnimation);
	}

	private class GridViewAdapter extends SetBaseAdapter<IdNameBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView rubtic_name;
			// The inflated row stores its TextView as a tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(TabMy_MyAnswerActivity.this)
						.inflate(R.layout.adapter_ebookgridview, null);
				rubtic_name = (TextView) convertView
						.findViewById(R.id.rubtic_name);
				convertView.setTag(rubtic_name);
			} else {
				rubtic_name = (TextView) convertView.getTag();
			}

			IdNameBean rubtic = getItem(position);

			// Highlighting compares the list position itself with grade_select_id, not the item's
			// id.
			if (grade_select_id == position) {
				rubtic_name.setTextColor(getResources().getColor(
						R.color.green));
			} else {
				rubtic_name.setTextColor(getResources().getColor(
						R.color.black));
			}

			rubtic_name.setText(rubtic.name);
			return convertView;
		}

	}

	private class SubjectViewAdapter extends SetBaseAdapter<IdNameBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView rubtic_name;
			if (convertView == null) {
				convertView = LayoutInflater.from(TabMy_MyAnswerActivity.this)
						.inflate(R.layout.adapter_ebookgridview, null);
				rubtic_name = (TextView) convertView
						.findViewById(R.id.rubtic_name);
				convertView.setTag(rubtic_name);
			} else {
				rubtic_name = (TextView) convertView.getTag();
			}

			IdNameBean subject = getItem(position);

			// Highlighting compares the position with subject_select_id.
			if (subject_select_id == position) {
				rubtic_name.setTextColor(getResources().getColor(
						R.color.green));
			} else {
				rubtic_name.setTextColor(getResources().getColor(
						R.color.black));
			}

			rubtic_name.setText(subject.name);
			return convertView;
		}
	}

	private class GroupPagerAdapter extends PagerAdapter {

		/**
		 * Page views are cached by position. instantiateItem reuses a cached view, and destroyItem
		 * drops the entry, so the next instantiate for that position calls getView again.
		 */
		public SparseArray<View> mMapPosToView = new SparseArray<View>();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			mMapPosToView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mMapPosToView.get(position);
			if (view == null) {
				view = getView(position);
				mMapPosToView.put(position, view);
			}
			((ViewPager) container).addView(view);
			return view;
		}

		/**
		 * Position 0 starts the child with state "0" and position 1 with state "1". The position
		 * string is the child's id in the local activity manager.
		 */
		public View getView(int position) {
			View view = null;
			switch (position) {
			case 0:
				Intent ResolvedIntent = new Intent(TabMy_MyAnswerActivity.this,
						TabMy_MyAnswerTabActivity.class);
				ResolvedIntent.putExtra("state", "0");

				view = getLocalActivityManager()
						.startActivity(String.valueOf(position),
								ResolvedIntent).getDecorView();
				break;
			case 1:
				Intent UnresolvedIntent = new Intent(
						TabMy_MyAnswerActivity.this,
						TabMy_MyAnswerTabActivity.class);
				UnresolvedIntent.putExtra("state", "1");
				view = getLocalActivityManager()
						.startActivity(String.valueOf(position),
								UnresolvedIntent).getDecorView();
				break;
			}
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that every page is stale when data changes, so all
			// pages are destroyed and rebuilt.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Fixed at two pages, which matches the two cases in getView.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key object.
			return (view == object);
		}

	}
}
