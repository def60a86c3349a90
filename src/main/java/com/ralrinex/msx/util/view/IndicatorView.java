/*
 * Draws one dot per adapter page of an attached ViewPager and recolours them as the pager's
 * selection changes. setViewPager stores the pager and its current item and adds a page-change
 * listener that updates mCurrent and redraws. getCount reads the adapter on every call, so
 * measuring and drawing use the adapter's current page count.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, centred in the view; the current page's dot is
 * white, the others grey.
 */
public class IndicatorView extends View {
	private static final int COLOR_SELECTED = Color.WHITE;
	private static final int COLOR_NORMAL = Color.parseColor("#80ffffff");

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Radius 3dp and centre-to-centre spacing 10dp, converted with the display density.
	 */
	private final float mRadius;
	private final float mSpacing;
	private ViewPager mViewPager;
	private int mCurrent;

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mSpacing = 10 * density;
	}

	/** Shows the pager's pages and follows its page changes. */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// Taking the current item now lights the right dot before any page change.
		mCurrent = viewPager.getCurrentItem();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrent = position;
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Count diameters plus the gaps between dots, each gap being the spacing minus a diameter.
		// Example at density 1: 3 dots give 3 * 6 + 2 * 4 = 26 px plus padding.
		int wantW = (int) (count * 2 * mRadius + Math.max(0, count - 1) * (mSpacing - 2 * mRadius))
				+ getPaddingLeft() + getPaddingRight();
		int wantH = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Distance from the first centre to the last; starting at half of what is left centres the
		// row. Example: 3 dots, spacing 10, width 100 give centres at 40, 50 and 60.
		float total = (count - 1) * mSpacing;
		float startX = (getWidth() - total) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrent ? COLOR_SELECTED : COLOR_NORMAL);
			canvas.drawCircle(startX + i * mSpacing, cy, mRadius, mPaint);
		}
	}

	private int getCount() {
		// No pager or no adapter counts as zero pages, so nothing is drawn and the measured width
		// is just the padding.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}
}
