package com.ralrinex.msx.tab_slw.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list of the follow-reading screens (words, sentences). A group opened with
 * expandGroupWithAnimation fades its child panel in; collapseGroupWithAnimation closes the group.
 * When the callers mark the last group (isLastOne), opening it also scrolls the list to its end,
 * so the panel below the last row comes into view.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	/** Set by the callers while the group being opened is the last one of the list. */
	public static boolean isLastOne = false;

	private static final int ANIMATION_DURATION = 300;

	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(AnimatedExpandableListAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	public boolean expandGroupWithAnimation(int groupPos) {
		if (adapter != null) {
			adapter.animatedGroups.put(groupPos, true);
		}
		boolean expanded = expandGroup(groupPos);
		if (isLastOne) {
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollToPosition(getCount() - 1);
				}
			});
		}
		return expanded;
	}

	public boolean collapseGroupWithAnimation(int groupPos) {
		if (adapter != null) {
			adapter.animatedGroups.delete(groupPos);
		}
		return collapseGroup(groupPos);
	}

	/**
	 * Adapter of an AnimatedExpandableListView: subclasses give their children through
	 * getRealChildView and getRealChildrenCount.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		private final SparseBooleanArray animatedGroups = new SparseBooleanArray();

		public abstract View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			if (animatedGroups.get(groupPosition) && view != null) {
				animatedGroups.delete(groupPosition);
				AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(ANIMATION_DURATION);
				view.startAnimation(fadeIn);
			}
			return view;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}
}
