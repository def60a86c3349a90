/*
 * Keeps the image as a centre point and a scale and redraws it from them. Touches go to a
 * ScaleGestureDetector and, only when no pinch is in progress, to a GestureDetector. Both change
 * the state through zoomBy and moveBy, which clamp it with keepInBounds. Flings run as an
 * Animation stepped once per frame by mAnimationRunner, and a new touch-down drops it.
 * resetPosition sets the state once the view has a size and a drawable: on first layout, on size
 * changes, and on each new drawable after that.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ralrinex.msx.util.view.core.Animation;
import com.ralrinex.msx.util.view.core.FlingAnimation;
import com.ralrinex.msx.util.view.core.FlingAnimationListener;

/**
 * An image that can be zoomed with two fingers (or a double tap), moved by dragging and flung.
 * The image is drawn centred on (getImageX(), getImageY()) at getScale(); it starts fitted into
 * the view unless a starting position and scale are set before the image is.
 * A single tap is a click.
 */
public class GestureImageView extends ImageView {
	/**
	 * Zoom stays between the fit scale and five times it.
	 */
	private static final float MAX_SCALE_OF_FIT = 5f;

	private float mScale;
	/**
	 * Scale at which the whole image just fits the view; the lower zoom limit and the base of the
	 * double-tap targets.
	 */
	private float mFitScale;
	private float mX;
	private float mY;
	/**
	 * Before the first layout the view has no size, so a drawable set earlier is positioned from
	 * onLayout instead.
	 */
	private boolean mLaidOut;

	private float mStartingScale;
	private float mStartingX;
	private float mStartingY;
	/**
	 * The starting values are used by one resetPosition and then cleared.
	 */
	private boolean mHasStartingPosition;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private Animation mAnimation;
	private long mLastAnimationTime;

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Clearing the animation makes mAnimationRunner stop at its next frame, so a touch
				// stops a fling.
				mAnimation = null;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The detector's distances are old minus new position, so they are negated to move
				// the image with the finger.
				moveBy(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				FlingAnimation fling = new FlingAnimation();
				fling.setVelocityX(velocityX);
				fling.setVelocityY(velocityY);
				fling.setListener(new FlingAnimationListener() {
					@Override
					public void onMove(float x, float y) {
						// Each value the fling gives is applied through moveBy as a shift, so it
						// is clamped like a drag.
						moveBy(x, y);
					}

					@Override
					public void onComplete() {
					}
				});
				animationStart(fling);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggles the zoom: above 1.5 times fit it returns to fit, otherwise it goes to
				// twice fit around the tapped point. Example: fit 0.5 and scale 1.0 is above 0.75,
				// so the target is 0.5.
				float target = mScale > mFitScale * 1.5f ? mFitScale : mFitScale * 2f;
				zoomBy(target / mScale, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	/** Where the next image is centred, in view pixels; kept until an image is set. */
	public void setStartingPosition(float x, float y) {
		mStartingX = x;
		mStartingY = y;
		mHasStartingPosition = true;
	}

	/** The scale the next image starts at. */
	public void setStartingScale(float scale) {
		mStartingScale = scale;
	}

	public float getImageX() {
		return mX;
	}

	public float getImageY() {
		return mY;
	}

	public float getScale() {
		return mScale;
	}

	/** Runs the animation on every frame until its update returns false. */
	public void animationStart(Animation animation) {
		mAnimation = animation;
		mLastAnimationTime = System.currentTimeMillis();
		// Steps start on the next animation frame, and the first step's elapsed time is measured
		// from here.
		postOnAnimation(mAnimationRunner);
	}

	private final Runnable mAnimationRunner = new Runnable() {
		@Override
		public void run() {
			Animation animation = mAnimation;
			if (animation == null) {
				return;
			}
			long now = System.currentTimeMillis();
			// Passes the milliseconds since the previous step, so the animation advances by real
			// elapsed time.
			boolean more = animation.update(GestureImageView.this, now - mLastAnimationTime);
			mLastAnimationTime = now;
			// Reposts or clears only while mAnimation is still this animation; if a touch or a new
			// start replaced it meanwhile, this chain just ends.
			if (more && animation == mAnimation) {
				postOnAnimation(this);
			} else if (animation == mAnimation) {
				mAnimation = null;
			}
		}
	};

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (mLaidOut) {
			resetPosition();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Positions on the first layout and when the size changes; later layouts at the same size
		// keep the user's zoom and pan.
		if (changed || !mLaidOut) {
			mLaidOut = true;
			resetPosition();
		}
	}

	/** Fits the image into the view, or applies the starting position and scale once. */
	private void resetPosition() {
		Drawable d = getDrawable();
		int vw = getWidth();
		int vh = getHeight();
		if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio makes both sides fit: a 400x200 image in a 200x200 view gives min(0.5,
		// 1.0) = 0.5.
		mFitScale = Math.min(vw / (float) d.getIntrinsicWidth(), vh / (float) d.getIntrinsicHeight());
		mScale = mStartingScale > 0 ? mStartingScale : mFitScale;
		if (mHasStartingPosition) {
			mX = mStartingX;
			mY = mStartingY;
		} else {
			mX = vw / 2f;
			mY = vh / 2f;
		}
		// Clearing makes later resets fall back to fitting and centring.
		mStartingScale = 0;
		mHasStartingPosition = false;
		invalidate();
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// Clamps the requested scale, then scales the centre's distance from the focus by the
		// factor actually applied, so the focus point stays put on screen: focus 100, centre 200,
		// factor 2 moves the centre to 300.
		float newScale = Math.max(mFitScale, Math.min(mFitScale * MAX_SCALE_OF_FIT, mScale * factor));
		float applied = newScale / mScale;
		mX = focusX + (mX - focusX) * applied;
		mY = focusY + (mY - focusY) * applied;
		mScale = newScale;
		keepInBounds();
		invalidate();
	}

	private void moveBy(float dx, float dy) {
		mX += dx;
		mY += dy;
		keepInBounds();
		invalidate();
	}

	/** A side larger than the view may not leave a gap at its edges; a smaller one stays centred. */
	private void keepInBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		float halfW = d.getIntrinsicWidth() * mScale / 2f;
		float halfH = d.getIntrinsicHeight() * mScale / 2f;
		int vw = getWidth();
		int vh = getHeight();
		// Works on the scaled size: a side no larger than the view is centred on it.
		if (halfW * 2 <= vw) {
			mX = vw / 2f;
		} else {
			// Otherwise the centre is clamped to [vw - halfW, halfW] so no gap opens at an edge.
			// Example: view 100, scaled width 300, halfW 150 keeps mX between -50 and 150.
			mX = Math.min(halfW, Math.max(vw - halfW, mX));
		}
		if (halfH * 2 <= vh) {
			mY = vh / 2f;
		} else {
			mY = Math.min(halfH, Math.max(vh - halfH, mY));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// The gesture detector gets no events during a pinch, so the pinch is not also read as a
		// scroll or a tap.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		// Always consumes the event, so the rest of the gesture keeps coming here.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		// Nothing is drawn until resetPosition has set a positive scale.
		if (d == null || mScale <= 0) {
			return;
		}
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		int save = canvas.save();
		// Moves the origin to the image centre, scales, then steps back half the intrinsic size,
		// so the drawable's centre lands on (mX, mY).
		canvas.translate(mX, mY);
		canvas.scale(mScale, mScale);
		canvas.translate(-w / 2f, -h / 2f);
		d.setBounds(0, 0, w, h);
		d.draw(canvas);
		canvas.restoreToCount(save);
	}
}
