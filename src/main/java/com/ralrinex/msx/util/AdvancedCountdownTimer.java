package com.ralrinex.msx.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A timer that ticks every countDownInterval ms on the main thread. Counting down (the default)
 * it passes the time left and the percent of the time left, then calls onFinish once the time is
 * up; counting up (setmIsCountdown(false)) it starts from millisInFuture, passes the growing time
 * and never finishes. cancel() stops the ticks.
 */
public abstract class AdvancedCountdownTimer {

	private static final int MSG_TICK = 1;

	private final long mMillisInFuture;
	private final long mCountdownInterval;
	private long mMillis;
	private boolean mIsCountdown = true;

	public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	public void setmIsCountdown(boolean isCountdown) {
		mIsCountdown = isCountdown;
	}

	public final synchronized AdvancedCountdownTimer start() {
		mMillis = mMillisInFuture;
		mHandler.removeMessages(MSG_TICK);
		mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
		return this;
	}

	public final synchronized void cancel() {
		mHandler.removeMessages(MSG_TICK);
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (AdvancedCountdownTimer.this) {
				if (mIsCountdown && mMillis <= 0) {
					onFinish();
					return;
				}
				int percent = mMillisInFuture > 0 ? (int) (mMillis * 100 / mMillisInFuture) : 0;
				onTick(mMillis, percent);
				mMillis = mIsCountdown ? mMillis - mCountdownInterval : mMillis + mCountdownInterval;
				sendMessageDelayed(obtainMessage(MSG_TICK), mCountdownInterval);
			}
		}
	};
}
