package com.ralrinex.msx.tab_yjy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages. Either a fixed list of views (bindDate), or a looping list of items: page 0 shows
 * the last item, pages 1..n the items, page n+1 the first item, and when the pager comes to rest
 * on one of the two copies it jumps to the real page without animation. Subclasses build an
 * item's view in getItemView.
 */
public class HomePagerAdapter<T> extends PagerAdapter {

	protected Context mContext;
	private List<View> mViews = new ArrayList<View>();
	private ArrayList<T> mDatas;
	private ViewPager mViewPager;

	public HomePagerAdapter() {
	}

	public HomePagerAdapter(Context context, ArrayList<T> datas, ViewPager viewPager) {
		mContext = context;
		mDatas = datas;
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state != ViewPager.SCROLL_STATE_IDLE || mViewPager.getAdapter() != HomePagerAdapter.this)
					return;
				int current = mViewPager.getCurrentItem();
				if (current == 0) {
					mViewPager.setCurrentItem(mDatas.size(), false);
				} else if (current == mDatas.size() + 1) {
					mViewPager.setCurrentItem(1, false);
				}
			}
		});
	}

	public void bindDate(List<View> views) {
		mViews = views;
		notifyDataSetChanged();
	}

	protected View getItemView(T data) {
		return null;
	}

	@Override
	public int getCount() {
		if (mDatas != null)
			return mDatas.size() == 0 ? 0 : mDatas.size() + 2;
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (mDatas != null) {
			int size = mDatas.size();
			view = getItemView(mDatas.get((position - 1 + size) % size));
		} else {
			view = mViews.get(position);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
