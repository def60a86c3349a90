/*
 * Serves a pager's fragments straight from a list: the page count is the list size and page i is
 * element i.
 */
package com.ralrinex.msx.tab_yjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments given as a list (the shape of ReviewExerciseActivity.MyFragmentPagerAdapter).
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The caller's own list is kept, so later changes to it change what getItem and getCount
	 * return.
	 */
	private List<? extends Fragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
