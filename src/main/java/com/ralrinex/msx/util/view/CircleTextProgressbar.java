/*
 * Draws the TextView's own content first, then a ring arc over it that starts at the top and runs
 * clockwise, its sweep set by mProgress.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round progress ring (0-100) drawn around the view's text.
 */
public class CircleTextProgressbar extends TextView {

    private int mProgress;
    private int mProgressColor = Color.BLUE;
    private int mProgressLineWidth = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    public CircleTextProgressbar(Context context) {
        super(context);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamps into 0..100: 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        mProgressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        mProgressLineWidth = progressLineWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the bounds by half the stroke so the whole line stays inside the view rather than
        // being cut at the edges.
        float half = mProgressLineWidth / 2f;
        mBounds.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mProgressLineWidth);
        mPaint.setColor(mProgressColor);
        // -90 degrees is the top, and the sweep is the percentage of a full turn: progress 25
        // sweeps 90 degrees. A non-square view gives an ellipse.
        canvas.drawArc(mBounds, -90, 360f * mProgress / 100, false, mPaint);
    }
}
