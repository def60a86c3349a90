package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView shown as a circle: its background colour fills the circle and the image is cut
 * to it.
 */
public class CircleImageView extends ImageView {
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();
	private int mFillColor = Color.TRANSPARENT;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Fills the circle, not the whole rectangle, with color. */
	@Override
	public void setBackgroundColor(int color) {
		mFillColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		if (Color.alpha(mFillColor) != 0) {
			mFillPaint.setColor(mFillColor);
			canvas.drawCircle(cx, cy, radius, mFillPaint);
		}
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
