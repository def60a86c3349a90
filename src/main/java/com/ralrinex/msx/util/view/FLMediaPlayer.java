/*
 * Plays one audio path at a time through a MediaPlayer that is created fresh for each play call
 * and released on stop, completion or error. play prepares asynchronously, onPrepared starts
 * playback and reports the duration, and the listener is told about failure or the end. The
 * playing and pause flags follow these transitions for callers.
 */
package com.ralrinex.msx.util.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.io.IOException;

public class FLMediaPlayer implements OnCompletionListener, OnErrorListener,
		OnPreparedListener {
	private MediaPlayer mMediaPlayer;
	private AudioListener mAudioLengthListener;
	private AudioManager audioManager;

	private boolean playing = false;
	private boolean pause = false;
	// 设置或获得Tag
	private Object tag;

	// 判断是否正在播放
	public boolean isPlaying() {
		return playing;
	}

	public boolean isPause() {
		return pause;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Returns true only when setDataSource and prepareAsync both returned without throwing. On any
	 * exception the new player is released and both flags are reset. Playback itself begins later,
	 * in onPrepared.
	 */
	public boolean play(String path) {
		boolean temp = false;
		try {
			// Releases any earlier player before replacing it.
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			// 设置数据源,准备完成后播放
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
			temp = true;
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (Exception e) {
		}
		if (!temp && mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			playing = false;
			pause = false;
		}
		return temp;
	}

	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			playing = false;
			pause = false;
		}
	}

	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			pause = false;
			playing = true;
		}
	}

	public void paush() {
		if (mMediaPlayer != null) {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					pause = true;
					// playing stays true while paused, so isPlaying reports a started track until
					// stop, completion or error.
					playing = true;
				}
			} catch (Exception e) {
			}
		}
	}

	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		start();
		// The duration is reported only if mp is still the current player.
		if (mAudioLengthListener != null && mMediaPlayer == mp) {
			mAudioLengthListener.AudioFilePlayMillisecTime(mp.getDuration());
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// stop() is not allowed in the error state, so the player is only released.
		mp.release();
		mMediaPlayer = null;
		playing = false;
		pause = false;
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AduioFilePlayFail();
		}
		// Returning false makes MediaPlayer also call onCompletion. Because mMediaPlayer is
		// already null by then, that method's null check skips a second release and the play-over
		// callback.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			playing = false;
			pause = false;
			if (mAudioLengthListener != null) {
				mAudioLengthListener.AudioFilePlayOver();
			}
		}
	}

	public interface AudioListener {
		public void AudioFilePlayMillisecTime(long milliseconds);

		public void AduioFilePlayFail();

		public void AudioFilePlayOver();
	}

	public void setOnAudioLenthListener(AudioListener listener) {
		mAudioLengthListener = listener;
	}

}
