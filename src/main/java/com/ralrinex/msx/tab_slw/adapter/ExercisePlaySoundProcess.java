/*
 * Wraps one MediaPlayer to play a single sound asynchronously and reports the outcome through
 * Listener. start resets the player, installs fresh prepared, completion and error callbacks, and
 * begins asynchronous preparation; playback itself begins in the prepared callback. The playing
 * and stopping flags are shared between callers and those callbacks: stopping asks a pending
 * preparation not to start, and playing is what stop() and isPlaying() consult. onPlayCompleted
 * carries the media duration on natural completion and 0 after a stop, which lets callers tell the
 * two apart.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.media.MediaPlayer;

import com.ralrinex.msx.util.LogUtil;

import java.io.File;

public class ExercisePlaySoundProcess {

	private final MediaPlayer mediaPlayer;

	private final Listener listener;
	
	private boolean playing;
	
	private boolean stopping;
	

	public interface Listener {

		void onPlayStart();
		void onPlayCompleted(int time);
		void onPlayError(String msg);
	}

	public ExercisePlaySoundProcess(MediaPlayer mediaPlayer, Listener listener) {

		// A null player is replaced by a new one, so mediaPlayer is never null in the rest of the
		// class.
		this.mediaPlayer = mediaPlayer == null ? new MediaPlayer() : mediaPlayer;

		this.listener = listener;
	}
	
	public void start(File dataSource) {
        
		stopping = false;
        setMediaPlayerListeners();
        
        try {
            mediaPlayer.reset();
            
            mediaPlayer.setDataSource(dataSource.getAbsolutePath());
            // playing is set before preparation finishes, so stop() also treats a sound that is
            // still preparing as playing.
            mediaPlayer.prepareAsync();
            playing = true;
            
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(dataSource.getAbsolutePath());
            listener.onPlayError("初始化播放失败");
        }
    }

	public void start(String Url) {
		
		setMediaPlayerListeners();
		
		try {
			stopping = false;
			mediaPlayer.reset();
	         
			mediaPlayer.setDataSource(Url);
	         
			mediaPlayer.prepareAsync();
			playing = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(Url);
			listener.onPlayError("初始化播放失败");
		}
	}
	
	private void setMediaPlayerListeners() {
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// A stop requested during preparation is honoured here: the sound is never started
				// and the listener gets a completion with time 0.
				if(stopping){
					stopping = false;
					playing = false;
					listener.onPlayCompleted(0);
					
				}else{
					mp.start();
					listener.onPlayStart();
				}
				
			}
		});
		
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				playing = false;
				listener.onPlayCompleted(mp.getDuration());
			}
		});
		
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so the completion listener is not
				// called as well. Only MEDIA_ERROR_UNKNOWN notifies the listener. Other errors
				// clear playing silently. The duration cannot be read in the error state, so the
				// failure is reported as an error.
				mediaPlayer.reset();
				playing = false;
				if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
					listener.onPlayError("播放失败");
                }
				return true;
			}
		});
	}
	
	public void stop() {
		// stopping is set even when nothing is playing, so a preparation still pending will not
		// start playback.
		stopping = true;
		LogUtil.e("playing = " + playing);
		if(playing) {
			LogUtil.e("mediaPlayer.stop()");
			mediaPlayer.stop();
			stopping = true;
			playing = false;
			listener.onPlayCompleted(0);
		}
	}

	
	public boolean isPlaying() {
		return playing;
	}

}
