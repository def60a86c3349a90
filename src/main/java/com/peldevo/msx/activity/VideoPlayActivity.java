/*
 * Plays a video from the path passed in the launching Intent's "path" extra, with a seek bar, a
 * play/pause button and a close button laid over it. The activity is itself the Runnable that
 * copies the player's duration and position into the seek bar and reposts itself every second. A
 * second runnable, mRunnable, hides the control strip five seconds after it is queued, and isPost
 * records whether that hide is pending. Tapping the video toggles the strip, completion finishes
 * the activity, and pausing, errors, completion and destroy all cancel the progress loop.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.VideoView;

import com.peldevo.msx.R;

public class VideoPlayActivity extends Activity implements
		OnSeekBarChangeListener, Runnable, OnClickListener,
		OnCompletionListener, OnPreparedListener, OnErrorListener,OnTouchListener {

	private VideoView mVideoView;
	private SeekBar mSeekBar;
	private String mVideoPath;
	private View mViewLoad ;
	private ImageView mBtnPlay ;
	private LinearLayout mLayoutsb ;
	private Runnable mRunnable ;
	/**
	 * True while mRunnable is queued on mLayoutsb, so run() does not queue a second hide;
	 * mRunnable sets it back to false when it fires.
	 */
	private boolean isPost = false ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("ACTIVITY", getClass().getName());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_videoplay);
		mVideoPath = getIntent().getStringExtra("path");
		// Hides the control strip and clears isPost, so a later progress tick may schedule another
		// hide.
		mRunnable = new Runnable() {
			
			@Override
			public void run() {
				mLayoutsb.setVisibility(View.GONE);
				isPost = false ;
			}
		};
		mVideoView = (VideoView) findViewById(R.id.vv);
		mSeekBar = (SeekBar) findViewById(R.id.sb);
		mBtnPlay = (ImageView) findViewById(R.id.btnPlay);
		mViewLoad = findViewById(R.id.pb);
		mLayoutsb = (LinearLayout) findViewById(R.id.layoutsb);
		
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnTouchListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setVideoPath(mVideoPath);
		
		// Called before preparation; VideoView keeps this as its target state and begins playback
		// once the file is prepared.
		mVideoView.start();
		
		mSeekBar.setOnSeekBarChangeListener(this);
		// First progress tick a second after creation; onPrepared also posts one at once.
		mSeekBar.postDelayed(this, 1000);
		mBtnPlay.setOnClickListener(this);
		
		mBtnPlay.setImageResource(R.drawable.player_btn_pause);
		findViewById(R.id.ivDel).setOnClickListener(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoView.stopPlayback();
		mSeekBar.removeCallbacks(this);
	}


	/**
	 * Starts nothing when path is null or empty.
	 */
	public static void launch(Activity activity,String path){
		if(!TextUtils.isEmpty(path)){
			Intent intent = new Intent(activity,VideoPlayActivity.class);
			intent.putExtra("path", path);
			activity.startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the progress ticks and shows the play icon so the button matches the paused
		// player.
		mVideoView.pause();
		mBtnPlay.setImageResource(R.drawable.player_btn_play);
		mSeekBar.removeCallbacks(this);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek; programmatic setProgress calls from run() also arrive here and
		// must not. Progress is in milliseconds because run() sets max to the duration, e.g.
		// dragging to 30000 seeks to 30 s.
		if(fromUser){
			mVideoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the tick so it does not move the thumb under the finger, and cancels the pending
		// hide so the controls stay up while dragging.
		mSeekBar.removeCallbacks(this);
		mLayoutsb.removeCallbacks(mRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mSeekBar.postDelayed(this, 1000);
		mLayoutsb.postDelayed(mRunnable, 5000);
		isPost = true ;
	}

	@Override
	public void run() {
		mSeekBar.setMax(mVideoView.getDuration());
		mSeekBar.setProgress(mVideoView.getCurrentPosition());
		// Queues an auto-hide only if none is pending, the video is playing and the strip is
		// shown; e.g. after a tap shows the strip during playback, the next tick hides it five
		// seconds later.
		if(!isPost&&mVideoView.isPlaying()&&mLayoutsb.getVisibility()==View.VISIBLE){
			mLayoutsb.postDelayed(mRunnable, 5000);
			isPost = true ;
		}
		// Keeps ticking once a second until a removeCallbacks(this) call stops it.
		mSeekBar.postDelayed(this, 1000);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Toggles only on ACTION_DOWN, so one tap toggles once; returning false leaves the event
		// unconsumed.
		if(v == mVideoView && event.getAction()==MotionEvent.ACTION_DOWN){
			if(mLayoutsb.getVisibility()==View.GONE){
				mLayoutsb.setVisibility(View.VISIBLE);				
			}else if(mLayoutsb.getVisibility()==View.VISIBLE){
				mLayoutsb.setVisibility(View.GONE);
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlay:
			if(mVideoView.isPlaying()){
				mVideoView.pause();
				mSeekBar.removeCallbacks(this);
				mBtnPlay.setImageResource(R.drawable.player_btn_play);
			}else{
				mVideoView.start();
				// Resumed ticks start after half a second.
				mSeekBar.postDelayed(this, 500);
				mBtnPlay.setImageResource(R.drawable.player_btn_pause);
			}
			// Any press restarts the five-second hide timer; removing first keeps a single hide
			// queued.
			mLayoutsb.removeCallbacks(mRunnable);
			mLayoutsb.postDelayed(mRunnable, 5000);
			isPost = true ;
			break;
		case R.id.ivDel:
			this.onBackPressed();
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mSeekBar.removeCallbacks(this);
		// Fills the bar to its end before the activity finishes.
		mSeekBar.setProgress(mSeekBar.getMax());
		mBtnPlay.setImageResource(R.drawable.player_btn_play);
		finish();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mViewLoad.setVisibility(View.GONE);
		// Runs the first tick immediately so the bar gets the real duration as soon as it is
		// known.
		mSeekBar.post(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mViewLoad.setVisibility(View.GONE);
		mSeekBar.removeCallbacks(this);
		// Returning false tells MediaPlayer the error was not handled, so the completion listener
		// is called next.
		return false;
	}
}
