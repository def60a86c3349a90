/*
 * Holds the look of one swipe-menu button: a background, a pixel width, and an icon looked up from
 * a resource id. SwipeMenuListView sizes the button by that width and adds the widths together
 * into the menu width.
 */
package com.ralrinex.msx.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, width in pixels and icon.
 */
public class SwipeMenuItem {
	private final Context mContext;
	private Drawable background;
	/**
	 * Stays 0 until set; a menu whose widths are all 0 cannot be swiped.
	 */
	private int width;
	private Drawable icon;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setIcon(int resId) {
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getIcon() {
		return icon;
	}
}
