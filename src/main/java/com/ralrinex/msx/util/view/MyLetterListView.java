/*
 * Splits its height into equal slots, one per letter in list order. onDraw centres each letter in
 * its slot, and onTouchEvent turns the finger's y into a slot index. The listener hears only when
 * that index changes during a press or move. Any other action resets the remembered slot, so the
 * next touch reports again even on the same letter.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar beside a sorted list: draws the letters given by setLetters one under another and tells
 * the listener which letter the finger is on.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private List<String> letters = new ArrayList<String>();
	private OnTouchingLetterChangedListener listener;
	/**
	 * Index of the last slot reported, or -1 between touches. It stops repeated callbacks while
	 * the finger stays inside one slot.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor("#546E7A"));
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLetters(List<String> letters) {
		this.letters = letters == null ? new ArrayList<String>() : letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		float single = (float) getHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			// Subtracting half of ascent plus descent (ascent is negative) puts the glyph's middle
			// on the slot centre; with height 260 and 26 letters, slot 0 is centred at y 5.
			canvas.drawText(letters.get(i), getWidth() / 2f, single * i + single / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Still returns true, so the view keeps the gesture even with nothing to pick.
		if (letters.isEmpty() || getHeight() == 0) {
			return true;
		}
		// With y 135, height 260 and 26 letters, 135 / 260 * 26 = 13.5, which truncates to slot
		// 13; y slightly above the top truncates to 0, and farther-out values fall outside the
		// range checked below.
		int c = (int) (event.getY() / getHeight() * letters.size());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (c != choose && c >= 0 && c < letters.size()) {
				choose = c;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters.get(c));
				}
			}
			break;
		default:
			choose = -1;
			break;
		}
		return true;
	}
}
