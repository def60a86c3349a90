/*
 * Small replacement for the GifView library (com.ant.liao): a View that plays a GIF given as
 * bytes through android.graphics.Movie, or shows its first frame as a still picture when Movie
 * cannot decode it.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    private Movie mMovie;
    private Bitmap mFrame;
    private long mMovieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGifImage(byte[] gif) {
        mMovie = null;
        mFrame = null;
        mMovieStart = 0;
        if (gif != null && gif.length > 0) {
            try {
                mMovie = Movie.decodeByteArray(gif, 0, gif.length);
            } catch (Throwable e) {
                mMovie = null;
            }
            if (mMovie != null && (mMovie.width() <= 0 || mMovie.height() <= 0)) {
                mMovie = null;
            }
            if (mMovie == null) {
                mFrame = BitmapFactory.decodeByteArray(gif, 0, gif.length);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mMovie != null ? mMovie.width() : mFrame != null ? mFrame.getWidth() : 0;
        int height = mMovie != null ? mMovie.height() : mFrame != null ? mFrame.getHeight() : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            int duration = mMovie.duration();
            mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
            mMovie.draw(canvas, getPaddingLeft(), getPaddingTop());
            if (duration > 0) {
                invalidate();
            }
        } else if (mFrame != null) {
            canvas.drawBitmap(mFrame, getPaddingLeft(), getPaddingTop(), null);
        }
    }
}
