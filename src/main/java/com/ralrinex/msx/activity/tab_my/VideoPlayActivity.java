/*
 * Plays a video full screen from the path given by launch, with a seek bar and play/pause button
 * in a control strip over the video. The activity is itself the Runnable that refreshes the seek
 * bar about once a second, posted on the seek bar; mRunnable, posted on the strip, hides the strip
 * after five seconds. isPost is true while such a hide is pending, so run() does not queue
 * another. Touching the video shows or hides the strip, playback ending closes the screen, and
 * onResume/onPause report the page to the analytics library.
 */
package com.ralrinex.msx.activity.tab_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.peldevo.msx.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ClickableViewAccessibility")
public class VideoPlayActivity extends Activity implements SeekBar.OnSeekBarChangeListener, Runnable, View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, View.OnTouchListener {

	private VideoView mVideoView;
	private SeekBar mSeekBar;
	private ImageView mBtnPlay;
	private String mVideoPath;
	private Runnable mRunnable;
	private LinearLayout mLayoutsb;
	private View mViewLoad;
	private boolean isPost = false; // 是否正在发送隐藏控制器Message

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.i("ACTIVITY", getClass().getName());
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_videoplay);

		mVideoPath = getIntent().getStringExtra("path");
		// Hides the control strip and clears isPost so run() may schedule the next hide.
		mRunnable = new Runnable() {
			@Override
			public void run() {
				mLayoutsb.setVisibility(View.GONE);
				isPost = false;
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
		// Playback is started before preparation finishes; onPrepared later hides the loading view
		// and starts the seek bar updates at once.
		mVideoView.start();
		mSeekBar.setOnSeekBarChangeListener(this);
		// First scheduled update of the seek bar; run() posts itself again each time.
		mSeekBar.postDelayed(this, 1000);
		mBtnPlay.setOnClickListener(this);
		mBtnPlay.setImageResource(R.drawable.player_btn_pause);
		findViewById(R.id.ivDel).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops the player and removes the pending seek bar refresh so run() cannot fire after the
		// activity is gone.
		mVideoView.stopPlayback();
		mSeekBar.removeCallbacks(this);
	}

	public static void launch(Activity activity, String path) {

		// A null or empty path opens nothing.
		if (!TextUtils.isEmpty(path)) {
			Intent intent = new Intent(activity, VideoPlayActivity.class);
			intent.putExtra("path", path);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageStart("VideoPlayActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Pausing also stops the refresh loop; onResume does not restart playback, so the user
		// resumes it with the play button.
		mVideoView.pause();
		mBtnPlay.setImageResource(R.drawable.d_player_btn_play);
		mSeekBar.removeCallbacks(this);

		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.onPageEnd("VideoPlayActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// The bar's max is the duration in ms, so progress is a time in ms: with a 120000 ms
		// video, dragging to the middle seeks to 60000.
		if (fromUser) {
			mVideoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		// Stops both timers while dragging, so neither the refresh nor the hide changes the strip
		// during the drag.
		mSeekBar.removeCallbacks(this);
		mLayoutsb.removeCallbacks(mRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Starts the refresh loop and a five-second hide again, and marks the hide as pending.
		mSeekBar.postDelayed(this, 1000);
		mLayoutsb.postDelayed(mRunnable, 5000);
		isPost = true;
	}

	@Override
	public void run() {

		// Max and progress are set again on every tick because getDuration may not be known when
		// playback first starts.
		mSeekBar.setMax(mVideoView.getDuration());
		mSeekBar.setProgress(mVideoView.getCurrentPosition());

		// Schedules a hide only while playing, while the strip is visible, and while no hide is
		// already pending.
		if (!isPost && mVideoView.isPlaying()) {
			if (mLayoutsb.getVisibility() == View.VISIBLE) {
				mLayoutsb.postDelayed(mRunnable, 5000);
				isPost = true;
			}
		}

		mSeekBar.postDelayed(this, 1000);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v == mVideoView) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mLayoutsb.getVisibility() == View.GONE) {
					mLayoutsb.setVisibility(View.VISIBLE);
				} else if (mLayoutsb.getVisibility() == View.VISIBLE) {
					mLayoutsb.setVisibility(View.GONE);
				}
			}

		}
		// Returning false leaves the event unconsumed, so the VideoView still receives it.
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivDel:
			onBackPressed();
			break;

		case R.id.btnPlay:
			// Toggles playback. Resuming schedules the first refresh after 500 ms instead of 1000.
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				mSeekBar.removeCallbacks(this);
				mBtnPlay.setImageResource(R.drawable.player_btn_play);
			} else {
				mVideoView.start();
				mSeekBar.postDelayed(this, 500);
				mBtnPlay.setImageResource(R.drawable.player_btn_pause);
			}
			// Any press on play/pause cancels the pending hide and starts a new five-second one.
			mLayoutsb.removeCallbacks(mRunnable);
			mLayoutsb.postDelayed(mRunnable, 5000);
			isPost = true;
			break;

		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		mSeekBar.removeCallbacks(this);
		// Fills the bar to the end before the activity closes.
		mSeekBar.setProgress(mSeekBar.getMax());
		mBtnPlay.setImageResource(R.drawable.player_btn_play);
		finish();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		mViewLoad.setVisibility(View.GONE);
		mSeekBar.post(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		mViewLoad.setVisibility(View.GONE);
		mSeekBar.removeCallbacks(this);
		// Returns false, so the error counts as not handled here; this callback only hides the
		// loading view and stops the refresh loop.
		return false;
	}

}
