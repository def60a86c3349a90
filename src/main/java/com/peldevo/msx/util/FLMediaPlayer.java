/*
 * Wraps one Android MediaPlayer for one-shot playback of a file path and mirrors its state in two
 * flags. play builds a fresh player on each call, while pause and start act on the current one.
 * Stop, completion and error each release the player and null it, so every other method checks for
 * null first. Results go to one optional AudioListener: the duration after preparation, a failure
 * on error, and play-over on completion.
 */
package com.peldevo.msx.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class FLMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	/**
	 * True from a successful play until stop, completion or error, and it stays true while paused,
	 * so a paused player reads both playing and pause as true.
	 */
	private boolean playing = false;
	private boolean pause = false;
	private MediaPlayer mMediaPlayer;
	private AudioManager am;
	private AudioListener mAudioLengthListener;
	private Object tag;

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
	 * Releases any previous player first so only one is held; returns false with both flags
	 * cleared when setting the data source or the synchronous prepare fails.
	 */
	public boolean play(String path) {
		try {
			if (null != mMediaPlayer) {
				mMediaPlayer.release();
			}
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			playing = true;
			pause = false;
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (null != mMediaPlayer) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		playing = false;
		pause = false;
		return false;
	}

	public void stop() {
		if (null != mMediaPlayer) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			playing = false;
			pause = false;

		}

	}

	public void start() {
		if (null != mMediaPlayer) {
			mMediaPlayer.start();
			pause = false;
			playing = true;
		}
	}

	/**
	 * Pauses only if the underlying player reports it is playing; any exception is swallowed and
	 * the flags keep their values.
	 */
	public void paush() {
		if (null != mMediaPlayer) {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					pause = true;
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
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AudioFilePlayMillisecTime(mp.getDuration());
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (null != mMediaPlayer) {
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		playing = false;
		pause = false;
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AduioFilePlayFail();
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (null != mMediaPlayer) {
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

	public void setOnAudioLenthListener(AudioListener audioListener) {
		this.mAudioLengthListener = audioListener;
	}

	public interface AudioListener {
		void AudioFilePlayMillisecTime(long tiem);

		void AduioFilePlayFail();

		void AudioFilePlayOver();
	}
}
