/*
 * Drives one android.media.MediaPlayer at a time and mirrors its state in the playing and pause
 * flags. play releases any previous player, builds a new one with this object as its completion,
 * error and prepared listener, prepares it synchronously and starts it. Completion or error
 * releases the player and sets it to null, so stop, start and paush do nothing until play runs
 * again. An optional AudioListener hears the duration, failure and end events.
 */
package com.ralrinex.msx.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class FLMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	private MediaPlayer mMediaPlayer;
	private AudioListener mAudioLengthListener;
	private AudioManager am;
	private boolean playing = false;
	private boolean pause = false;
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

	public boolean play(String path) {
		boolean isPlay = false;
		try {
			// Releasing the old player first keeps only one native player alive; it is released
			// without stop.
			if (mMediaPlayer != null) {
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

			isPlay = true;
			playing = true;
			pause = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			isPlay = false;
		} catch (IOException e) {
			e.printStackTrace();
			mMediaPlayer.release();
			mMediaPlayer = null;
			isPlay = false;
		}

		return isPlay;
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

	/**
	 * Acts only while the player reports playing; playing stays true while paused, so both flags
	 * read true.
	 */
	public void paush() {
		if (mMediaPlayer != null) {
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

	public interface AudioListener {
		public void AudioFilePlayMillisecTime(long time);

		public void AduioFilePlayFail();

		public void AudioFilePlayOver();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AudioFilePlayMillisecTime(mp.getDuration());
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		{
			// Returning false below lets the framework also call onCompletion, which finds the
			// field null and skips AudioFilePlayOver.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			playing = false;
			pause = false;
		}
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AduioFilePlayFail();
		}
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

	public void setOnAudioLenthListener(AudioListener m) {
		this.mAudioLengthListener = m;
	}

}
