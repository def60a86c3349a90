/*
 * Lets the user position a picture under a square crop frame and cut out that square. The layout
 * stacks a ZoomImageView under a BorderView. The image view fits each new bitmap once, then moves
 * it with one finger and scales it with two by editing its image matrix. The border view dims
 * everything outside the frame. clip() redraws only the image view and cuts the same centred
 * square the border paints, so the result matches what the frame shows.
 */
package com.ralrinex.msx.tab_set.util_set;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Photo cropper: the picture can be moved and pinched under a square frame in the middle of the
 * layout (with a margin at the sides); clip() returns what lies inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

	private final ImageView mZoomImageView;
	private final int mHorizontalPadding;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Side margin of 20 dp in pixels, e.g. 40 px at density 2; the frame side is the width
		// minus twice this, limited by the height.
		mHorizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
		mZoomImageView = new ZoomImageView(context);
		addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added second so it draws above the picture.
		addView(new BorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ImageView getZoomImageView() {
		return mZoomImageView;
	}

	/** The picture inside the frame, as shown. */
	public Bitmap clip() {
		// Drawing only the image view leaves the dimming and frame out of the result; the max(1,
		// ...) guards keep createBitmap from getting a zero size before layout.
		int w = Math.max(1, getWidth());
		int h = Math.max(1, getHeight());
		Bitmap whole = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mZoomImageView.draw(new Canvas(whole));
		// Same square as BorderView: for 1080x1500 with a 60 px margin, side = min(960, 1500) =
		// 960, cut from (60, 270).
		int side = Math.max(1, Math.min(w - 2 * mHorizontalPadding, h));
		return Bitmap.createBitmap(whole, (w - side) / 2, (h - side) / 2, side, side);
	}

	/** Frame and dimmed margins over the picture. */
	private class BorderView extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		BorderView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			int side = Math.min(w - 2 * mHorizontalPadding, h);
			int left = (w - side) / 2;
			int top = (h - side) / 2;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xAA000000);
			canvas.drawRect(0, 0, w, top, mPaint);
			canvas.drawRect(0, top + side, w, h, mPaint);
			canvas.drawRect(0, top, left, top + side, mPaint);
			canvas.drawRect(left + side, top, w, top + side, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2);
			mPaint.setColor(Color.WHITE);
			canvas.drawRect(left, top, left + side, top + side, mPaint);
		}
	}

	/** ImageView that moves with one finger and scales with two. */
	private static class ZoomImageView extends ImageView {
		private final Matrix mMatrix = new Matrix();
		private final ScaleGestureDetector mScaleDetector;
		private float mLastX, mLastY;
		private boolean mFitted;

		ZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.MATRIX);
			mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// Scaling about the pinch focus keeps the point between the fingers still on
					// screen.
					mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
					setImageMatrix(mMatrix);
					return true;
				}
			});
		}

		@Override
		public void setImageBitmap(Bitmap bm) {
			// Clearing the flag and requesting a layout makes the next onLayout fit the new
			// bitmap.
			mFitted = false;
			super.setImageBitmap(bm);
			requestLayout();
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			Drawable d = getDrawable();
			if (!mFitted && d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
				// Fit inside and centre: a 2000x1000 bitmap in a 1080x1500 view gets scale
				// min(0.54, 1.5) = 0.54, becomes 1080x540 and is moved down 480; done once per
				// bitmap so later layouts keep the user's pan and zoom.
				float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
				mMatrix.reset();
				mMatrix.postScale(scale, scale);
				mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
				setImageMatrix(mMatrix);
				mFitted = true;
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The detector sees every event, while the drag below moves only with exactly one
			// pointer down, so pinches don't also pan.
			mScaleDetector.onTouchEvent(event);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1) {
					mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					setImageMatrix(mMatrix);
				}
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When a finger lifts, tracking moves to one that stays, so the next one-finger
				// move doesn't jump by the gap between them.
				int keep = event.getActionIndex() == 0 ? 1 : 0;
				mLastX = event.getX(keep);
				mLastY = event.getY(keep);
				break;
			}
			return true;
		}
	}
}
