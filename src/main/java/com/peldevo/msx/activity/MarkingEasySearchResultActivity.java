/*
 * Shows one search result, passed in as a MarkingEasySearchBean, and lets the user act on it.
 * onCreate reads the bean from the "value" extra before inti wires the views. setValue then fills
 * the labels and, for a paper that is both read and completed, replaces the image pager with a
 * report panel. The inner pager adapter inflates one page per entry of value.paperImages and
 * caches it by position. onClick starts the answer upload for an unread paper, opens the report
 * for a completed one, or closes the screen.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.MarkingEasySearchBean;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.view.ZoomPageTransformer;
import com.peldevo.msx.view.core.ViewPagerEx;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class MarkingEasySearchResultActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout readState_rl;
	private TextView readState_tv;
	private TextView readState_button_tv;
	private ViewPagerEx viewpager_pv;
	/**
	 * Read by onClick and by the adapter; onCreate assigns it before inti creates the adapter.
	 */
	private MarkingEasySearchBean value;
	private TextView coding_tv, chapter_tv, name_tv, subjects;
	private MarkingEasySearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_markingeasysearch);
		value = (MarkingEasySearchBean) getIntent().getSerializableExtra(
				"value");
		inti();
	}

	private void inti() {
		// Adds a right-hand title action, which onClick handles under R.id.right_tv.
		initFLTitleView(R.drawable.reg_fanhui, true, R.string.sure,
				R.string.marking_Search_end, "", 0, this);
		coding_tv = (TextView) findViewById(R.id.coding_tv);
		chapter_tv = (TextView) findViewById(R.id.chapter_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		subjects = (TextView) findViewById(R.id.subjects);
		readState_tv = (TextView) findViewById(R.id.readState_tv);
		readState_button_tv = (TextView) findViewById(R.id.readState_button_tv);
		viewpager_pv = (ViewPagerEx) findViewById(R.id.viewpager_pv);
		readState_rl = (RelativeLayout) findViewById(R.id.readState_rl);
		adapter = new MarkingEasySearchAdapter();
		// Passing true asks the pager to draw pages from last to first while applying
		// ZoomPageTransformer.
		viewpager_pv.setPageTransformer(true, new ZoomPageTransformer());
		viewpager_pv.setAdapter(adapter);
		readState_button_tv.setOnClickListener(this);
		if (value != null) {
			setValue(value);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageStart("MarkingEasySearchResultActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageEnd("MarkingEasySearchResultActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			onBackPressed();
			break;
		case R.id.right_tv:
			// Only an unread paper (readState "0") moves on to answer upload, and this screen
			// finishes so Back skips it. Any other state shows the marking_Easy_ok toast.
			if (NetUtil.netIsAble(this) >= 0) {
				if (value.readState.equals("0")) { // 未批阅
					MarkingEasyUploadAnswerImgActivity.launch(this,
							value.paperID);
					this.finish();
				} else {
					Toast.makeText(this, R.string.marking_Easy_ok,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.readState_button_tv:
			// The tag is the bean stored by setValue. The report opens only when both states are
			// "1"; the screen finishes either way.
			MarkingEasySearchBean tag = (MarkingEasySearchBean) v.getTag();
			if (tag.readState.equals("1") && tag.completeState.equals("1")) {
				String reportID = tag.completeReportID;
				MarkingResultActivity.launchActivity(this, null, reportID);
			}
			this.finish();
			break;
		}
	}

	private void setValue(MarkingEasySearchBean bean) {
		readState_button_tv.setTag(bean);
		coding_tv.setText("试卷编号：" + bean.paperNumber);
		chapter_tv.setText(bean.paperName);
		subjects.setText(bean.paperGrade + " | " + bean.paperCourse);
		// The report panel replaces the pager only when both states are "1"; otherwise the
		// layout's default visibility stays.
		if (bean.readState.equals("1") && bean.completeState.equals("1")) {
			readState_rl.setVisibility(View.VISIBLE);
			viewpager_pv.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the same "value" key that onCreate reads back with getSerializableExtra.
	 */
	public static void launch(Activity activity, MarkingEasySearchBean value) {
		Intent intent = new Intent(activity,
				MarkingEasySearchResultActivity.class);
		intent.putExtra("value", value);
		activity.startActivity(intent);
	}

	private class MarkingEasySearchAdapter extends PagerAdapter {
		/**
		 * Page views cached by position. destroyItem drops an entry, so a page that scrolls out
		 * and back is inflated again from value.
		 */
		public SparseArray<View> pagerView = new SparseArray<View>();

		public MarkingEasySearchAdapter() {
			super();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			pagerView.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the cached view for this position if one exists; otherwise it inflates a new
			// one and caches it.
			View v = pagerView.get(position);
			if (v == null) {
				v = getView(position);
				pagerView.put(position, v);
			}
			((ViewPager) container).addView(v);
			return v;
		}

		public View getView(int nPos) {
			View v = LayoutInflater.from(MarkingEasySearchResultActivity.this)
					.inflate(R.layout.adapter_markingeasysearch, null);
			ImageView iamge_pic = (ImageView) v.findViewById(R.id.iamge_pic);
			TextView number_tv = (TextView) v.findViewById(R.id.number_tv);
			// With images present, page nPos is labelled nPos + 1 (position 0 shows "1") and loads
			// paperImages[nPos], passing book_default along.
			if (value.paperImages != null && value.paperImages.length > 0) {
				number_tv.setText(String.valueOf(nPos + 1));
				MsxApplication
						.setBitmapEx(iamge_pic, value.paperImages[nPos]
								.toString(), R.drawable.book_default);
			}
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page stale, so notifyDataSetChanged recreates all of them.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			// A null or empty paperImages gives zero pages.
			return value.paperImages == null || value.paperImages.length <= 0 ? 0
					: value.paperImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own view, as returned by instantiateItem.
			return view == object;
		}

	}

}
