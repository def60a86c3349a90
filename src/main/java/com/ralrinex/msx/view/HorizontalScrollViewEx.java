/*
 * Two-pane sliding view. Its LinearLayout child holds a menu pane sized to the full screen width
 * and a main pane 20% narrower, plus an error_view overlay. Scroll offset 0 shows the menu with
 * isOpen true; offset mMenuWidth shows the main pane with the overlay visible and isOpen false. A
 * finger lift snaps to whichever end is nearer, and openMenus, closeMenus and setViewType move
 * there in code. Each scroll change fades the overlay and shrinks the menu vertically. With
 * canScroll false, the view intercepts every touch and consumes none.
 */
package com.ralrinex.msx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.peldevo.msx.R;
import com.nineoldandroids.view.ViewHelper;

@SuppressLint("DrawAllocation")
public class HorizontalScrollViewEx extends HorizontalScrollView {
	private float downX;
	private float moveX;
	private ViewGroup mMenu;
	private ViewGroup mMian;
	private LinearLayout layout;
	private View wrong_vw;
	private int mMenuWidth;
	private int mRightPadding = 150;
	private boolean isOpen = true;
	private UpdateData updateData;
	private boolean canScroll = true;
	private int mScreenWidth;

	public HorizontalScrollViewEx(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		
		// The other two constructors chain here, so the 150 default is always replaced; e.g. a
		// 1080 px wide screen gives 216.
		mRightPadding = (int) (mScreenWidth*(0.20));
	}

	public HorizontalScrollViewEx(Context context) {
		this(context, null);
	}

	public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		layout = (LinearLayout) getChildAt(0);

		mMenu = (ViewGroup) layout.getChildAt(0);
		mMian = (ViewGroup) layout.getChildAt(1);

		// Runs on every measure pass, so the overlay's background alpha and click listener are set
		// again each time.
		wrong_vw = this.findViewById(R.id.error_view);
		wrong_vw.getBackground().setAlpha(150);

		wrong_vw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openMenus();
				isOpen = true;
			}
		});

		mMenuWidth = mMenu.getLayoutParams().width = mScreenWidth;
		mMian.getLayoutParams().width = mScreenWidth - mRightPadding;

	}

	public int getMoveWidth() {
		return mScreenWidth;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (changed) {
			this.scrollTo(0, 0);
			isOpen = true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll ? super.onInterceptTouchEvent(ev) : true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canScroll) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// The snap threshold is half the menu width, e.g. 600 >= 540 on a 1080 px screen
				// snaps to the main pane. Returning true skips super for the lift.
				if (this.getScrollX() >= (mMenuWidth / 2)) {
					this.smoothScrollTo(mMenuWidth, 0);
					wrong_vw.setVisibility(View.VISIBLE);
					isOpen = false;
				} else {
					this.smoothScrollTo(0, 0);
					wrong_vw.setVisibility(View.GONE);
					isOpen = true;
				}
				return true;
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = ev.getX();
				break;
			}

			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}

	public interface UpdateData {
		public void updateDataVaule();
	}

	public void setUpdateData(UpdateData update) {
		updateData = update;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// scale runs from 0 at the menu to 1 at the main pane, e.g. l 540 of 1080 gives 0.5,
		// overlay alpha 2.5 and a menu height scale of 0.95.
		float scale = l * 1f / mMenuWidth;

		float menuAlpha = 0f + 5f * (1 - scale);

		float leftScale = 1f - 0.10f * scale;

		ViewHelper.setAlpha(wrong_vw, menuAlpha);
		ViewHelper.setScaleY(mMenu, leftScale);

		ViewHelper.setPivotX(mMian, 0);
		ViewHelper.setPivotY(mMian, mMian.getHeight() / 2);

	}
	/**
	 * Applies the same effects as onScrollChanged for a given offset, without calling the base
	 * class.
	 */
	public void onScrollChanged(int l) {

		float scale = l * 1f / mMenuWidth;

		float menuAlpha = 0f + 5f * (1 - scale);

		float leftScale = 1f - 0.10f * scale;

		ViewHelper.setAlpha(wrong_vw, menuAlpha);
		ViewHelper.setScaleY(mMenu, leftScale);

		ViewHelper.setPivotX(mMian, 0);
		ViewHelper.setPivotY(mMian, mMian.getHeight() / 2);

	}
	private void openMenu() {
		if (isOpen)
			return;
		this.smoothScrollTo(0, 0);
		wrong_vw.setVisibility(View.GONE);
		if (updateData != null) {
			updateData.updateDataVaule();

		}
		isOpen = true;
	}

	public void openMenus() {
		// Unlike openMenu, this is unguarded and leaves isOpen unchanged, so the caller sets it,
		// as the overlay click does.
		this.smoothScrollTo(0, 0);
		wrong_vw.setVisibility(View.GONE);
		if (updateData != null) {
			updateData.updateDataVaule();

		}
	}

	private void closeMenu() {
		if (!isOpen)
			return;
		this.smoothScrollTo(mMenuWidth, 0);
		wrong_vw.setVisibility(View.VISIBLE);
		isOpen = false;
	}

	public void closeMenus() {
		this.smoothScrollTo(mMenuWidth, 0);
		wrong_vw.setVisibility(View.VISIBLE);
	}
	public void setCanScroll(boolean bScroll) {
		canScroll = bScroll;
	}

	public void setViewType() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}
}
