/*
 * Arranges child views in wrapped rows, each row centred horizontally. onMeasure walks the visible
 * children once to find the widest row and the sum of the row heights. onLayout repeats the same
 * wrapping walk over the measured sizes, collecting each row and handing it to layoutLine, which
 * places its children left to right. Every size counts the child's margins, so the layout-params
 * overrides supply MarginLayoutParams for the casts in both passes.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in rows like text: a child that no longer fits starts a new row, and
 * each row is centred horizontally. Child margins are kept.
 */
public class AutoChildViewCenter extends ViewGroup {

	public AutoChildViewCenter(Context context) {
		super(context);
	}

	public AutoChildViewCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoChildViewCenter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit every child fits on one row; otherwise a row may use the width
		// inside the padding.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Width used is passed as 0, so each child is measured against the whole width spec,
			// not the space left in the current row.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 test stops a child wider than the row from leaving an empty row:
			// it starts its own row and overflows. Example: max 100 and children 60, 50 and 120
			// wide give rows [60], [50], [120].
			if (lineWidth > 0 && lineWidth + childW > maxLineWidth) {
				usedWidth = Math.max(usedWidth, lineWidth);
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childW;
			lineHeight = Math.max(lineHeight, childH);
		}
		// The last row is never closed inside the loop, so it is added here; with no visible
		// children both stay 0 and only padding is measured.
		usedWidth = Math.max(usedWidth, lineWidth);
		totalHeight += lineHeight;
		// An exact width is kept as given even if the rows are narrower; otherwise the widest row
		// plus padding is resolved against the parent's spec.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Rows break where onMeasure broke them as long as the laid-out width equals the measured
		// one.
		int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		List<View> line = new ArrayList<View>();
		int lineWidth = 0;
		int lineHeight = 0;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same wrapping rule as onMeasure, with an empty row list as the guard instead of a
			// zero width.
			if (!line.isEmpty() && lineWidth + childW > maxLineWidth) {
				layoutLine(line, lineWidth, top, maxLineWidth);
				top += lineHeight;
				line.clear();
				lineWidth = 0;
				lineHeight = 0;
			}
			line.add(child);
			lineWidth += childW;
			lineHeight = Math.max(lineHeight, childH);
		}
		if (!line.isEmpty()) {
			layoutLine(line, lineWidth, top, maxLineWidth);
		}
	}

	/**
	 * Starts the row at padding plus half the unused width, clamped at 0 so an overlong row begins
	 * at the left padding. Example: space 300 and row 200 give left = paddingLeft + 50. Each child
	 * is offset by its own top margin from the row top.
	 */
	private void layoutLine(List<View> line, int lineWidth, int top, int maxLineWidth) {
		int left = getPaddingLeft() + Math.max(0, (maxLineWidth - lineWidth) / 2);
		for (View child : line) {
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childLeft = left + lp.leftMargin;
			int childTop = top + lp.topMargin;
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
					childTop + child.getMeasuredHeight());
			left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	/**
	 * Rejecting other params makes ViewGroup convert them through
	 * generateLayoutParams(LayoutParams) when a child is added.
	 */
	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
