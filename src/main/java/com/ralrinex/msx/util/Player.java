/*
 * Wraps one MediaPlayer that plays a URL and reports the playback position in whole seconds.
 * playUrl resets the player, sets the source and prepares it asynchronously, and onPrepared then
 * starts it. A Timer started in the constructor ticks once a second. While the player is playing
 * and not paused by pause, each tick posts to a Handler, which reads the position, stores it in
 * mCurrentProgress and passes it to the listener. continueplay either seeks to a saved second and
 * resumes, or loads from scratch through playUrl, depending on mIfPlay.
 */
package com.ralrinex.msx.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, 
						MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	/**
	 * Public, and null after releasePlay; pause, stop and the timer path check for null,
	 * continueplay does not.
	 */
	public MediaPlayer mediaPlayer; // 媒体播放器
	private Timer mTimer = new Timer(); // 计时器
	private int mCurrentProgress; // 当前进度
	private boolean mIfPlay = false; // 记录当前状态是否已经打开了播放
	/**
	 * Set by pause and cleared by continueplay and playUrl; while it is true, each timer tick
	 * returns early, so no position updates are sent.
	 */
	private boolean mPauseClick = false;
	private OnAudioPlayPositionListener onAudioPlayListener;

	public Player() {
		super();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
		} catch (Exception e) {
			Log.e("gj", "error", e);
		}
		// The progress task starts here and runs every 1000 ms. releasePlay cancels it.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	public void setOnAudioPlayPositionListener(OnAudioPlayPositionListener mOnPositiveListener){
		onAudioPlayListener = mOnPositiveListener;
	}

	/**
	 * 
	 * @param videoUrl
	 *            文件路径
	 * @param second
	 *            从哪开始播放
	 */
	public void continueplay(String videoUrl, int second) {
		mPauseClick = false;
		// When a source is already loaded, playback resumes in place. A positive second replaces
		// the stored progress; otherwise the last progress stored by the handler is used. Example:
		// second 30 seeks to 30000 ms, while second 0 with progress 12 seeks to 12000 ms.
		if (mIfPlay) {
			if (second > 0) {
				mCurrentProgress = second;
			}
			mediaPlayer.seekTo(mCurrentProgress * 1000);
			mediaPlayer.start();
		} else {
			mIfPlay = true;
			playUrl(videoUrl);
		}
	}

	public void playUrl(String videoUrl) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.prepareAsync();// 进行缓冲
			// These flags are set only if prepareAsync returns without throwing; the actual start
			// comes later, in onPrepared.
			mIfPlay = true;
			mPauseClick = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onPlayUrlFail();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			onPlayUrlFail();
		} catch (IOException e) {
			e.printStackTrace();
			onPlayUrlFail();
		}

	}

	private void onPlayUrlFail() {
		mIfPlay = false;
		if (onAudioPlayListener != null) {
			onAudioPlayListener.onAduioFilePlayFail();
		}
	}

	public int getProgress() {
		return this.mCurrentProgress;
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mPauseClick = true;
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mIfPlay = false;
		}
	}

	public void releasePlay() {
		mTimer.cancel();
		// Synchronized with the timer task, so a tick can't call isPlaying while the player is
		// being stopped, released and set to null.
		synchronized (this) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release(); // 释放资源
				mediaPlayer = null;
			}
		}
	}

	/**
	 * 通过定时器和Handler来更新进度条
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			synchronized (Player.this) {
				if (mediaPlayer == null) {
					return;
				}
				if (mPauseClick == true) {// 用户点击暂停后不更新进度条
					return;
				}
				if (mediaPlayer.isPlaying()) {
					// The position is read in the Handler rather than here, so the listener runs
					// on the Handler's thread and not on the Timer thread.
					handleProgress.sendEmptyMessage(0);
				}
			}
		}
	};
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * the Player; that thread must have one.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				float mCurrentPosition = mediaPlayer.getCurrentPosition();
				float mMax = mediaPlayer.getDuration();
				if (mMax > 0) {
					// Milliseconds become whole seconds by truncation, so 12999 ms gives 12.
					mCurrentProgress = (int) (mCurrentPosition / 1000);
					if (onAudioPlayListener != null) {
						onAudioPlayListener.onAudioPlayPositionListener(mCurrentProgress, false);
					}
				}

			}
		}
	};

	//当音频播放完成时调此方法
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion");
		if (onAudioPlayListener != null) {
			// Completion reports position 0 with isCompleted true. mIfPlay stays true, so a later
			// continueplay seeks and resumes instead of reloading.
			onAudioPlayListener.onAudioPlayPositionListener(0, true);
		}
	}

	//当音频正在缓冲时调此方法
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int progress) {

	}


	//当音频准备完成时调此方法
	@Override
	public void onPrepared(MediaPlayer mp) {
		// The null check covers releasePlay having run before preparation finished.
		if (mediaPlayer != null) 
			mediaPlayer.start();
	}

	//当音频播放失败时调此方法
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (onAudioPlayListener != null) {
			onAudioPlayListener.onAduioFilePlayFail();
		}
		return false;
	}

	public interface OnAudioPlayPositionListener {
		void onAudioPlayPositionListener(int position, boolean isCompleted);

		void onAduioFilePlayFail();
	}
	
}
