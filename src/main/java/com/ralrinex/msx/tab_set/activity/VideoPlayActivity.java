/*
 * Plays one video, whose path comes in the "path" intent extra, in a VideoView with a seek bar, a
 * play/pause button and a close button. The activity is itself a Runnable that is posted on the
 * seek bar about once a second to copy the video's duration and position into the bar. That poll
 * is cancelled on pause, error, completion, destroy and while the user drags the bar. It is posted
 * again after preparation, after a drag and when play is pressed. A second runnable hides the
 * control layout five seconds after it is shown, and isPost keeps the poll from queuing another
 * hide while one is pending. Tapping the video toggles the controls, and the playback position is
 * kept in the saved instance state so it survives recreation.
 */
package com.ralrinex.msx.tab_set.activity;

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
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ClickableViewAccessibility")
public class VideoPlayActivity extends Activity implements
        SeekBar.OnSeekBarChangeListener, Runnable, View.OnClickListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, View.OnTouchListener {

    private VideoView mVideoView;
    private ImageView mBtnPlay;

    private SeekBar mSeekBar;

    private String mVideoPath;


    private LinearLayout mLayoutsb;
    /**
     * True while a hide of mLayoutsb is pending; mRunnable clears it when the hide runs.
     */
    private boolean isPost = false;
    private View mViewLoad;
    private Runnable mRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ACTIVITY", this.getClass().getName());
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_videoplay);
        Intent intent = getIntent();
        mVideoPath = intent.getStringExtra("path");

        // Hides the controls and clears isPost, so a later poll can queue a new hide once the
        // controls are shown again.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mLayoutsb.setVisibility(View.GONE);
                isPost = false;
            }
        };
        initVideoView();
    }

    /**
     * 读取之前保存的数据
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The position was stored as a long; VideoView.seekTo takes int milliseconds. This runs
        // after onCreate, so mVideoView already exists.
        int playTime = (int) savedInstanceState.getLong("playTime");
        mVideoView.seekTo(playTime);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 存储数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 把视频的播放位置保存起来
        outState.putLong("playTime", mVideoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player and removes any queued poll, so run() does not query a stopped view.
        mVideoView.stopPlayback();
        mSeekBar.removeCallbacks(this);

    }


    private void initVideoView() {
        mVideoView = (VideoView) this.findViewById(R.id.vv);
        mSeekBar = (SeekBar) this.findViewById(R.id.sb);
        mBtnPlay = (ImageView) this.findViewById(R.id.btnPlay);
        mViewLoad = this.findViewById(R.id.pb);
        mLayoutsb = (LinearLayout) this.findViewById(R.id.layoutsb);

        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnTouchListener(this);
        mVideoView.setOnErrorListener(this);

        // VideoView records the start request and begins playing once the source is prepared.
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();

        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.postDelayed(this, 1000);

        mBtnPlay.setOnClickListener(this);
        mBtnPlay.setImageResource(R.drawable.player_btn_pause);

        findViewById(R.id.ivDel).setOnClickListener(this);

    }

    /**
     * A null or empty path opens nothing, because TextUtils.isEmpty is true for both.
     */
    public static void launch(Activity activity, String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("path", path);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoPlayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses, shows the play icon and stops polling. onResume does not restart either, so the
        // play button resumes playback.
        mVideoView.pause();
        mBtnPlay.setImageResource(R.drawable.player_btn_play);
        mSeekBar.removeCallbacks(this);

        MobclickAgent.onPageEnd("VideoPlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the video. The setProgress calls in run() report fromUser as false,
        // so polling never feeds back into seekTo.
        if (fromUser) {
            mVideoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling so run() does not move the thumb under the finger, and cancels the pending
        // hide so the controls stay up during the drag.
        mSeekBar.removeCallbacks(this);

        mLayoutsb.removeCallbacks(mRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mSeekBar.postDelayed(this, 1000);

        mLayoutsb.postDelayed(mRunnable, 5000);
        isPost = true;

    }

    @Override
    public void run() {
        // The max is set again on every tick because the duration is only known once the video is
        // prepared. Max and progress are both in milliseconds, the same unit seekTo receives.
        mSeekBar.setMax(mVideoView.getDuration());
        mSeekBar.setProgress(mVideoView.getCurrentPosition());
        // Queues a hide only while playing with visible controls and none pending. For example, a
        // tap shows the controls, and the next tick about 1 s later hides them roughly 5 s after
        // that.
        if (!isPost && mVideoView.isPlaying() && mLayoutsb.getVisibility() == View.VISIBLE) {
            mLayoutsb.postDelayed(mRunnable, 5000);

            isPost = true;
        }
        mSeekBar.postDelayed(this, 1000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on the video toggles GONE and VISIBLE. Returning false leaves the touch
        // unconsumed.
        if (v == mVideoView && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mLayoutsb.getVisibility() == View.GONE) {
                mLayoutsb.setVisibility(View.VISIBLE);
            } else if (mLayoutsb.getVisibility() == View.VISIBLE) {
                mLayoutsb.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlay:
                // Play/pause also restarts the five-second hide timer. On resume, the first poll
                // comes after 500 ms rather than a full second.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mSeekBar.removeCallbacks(this);
                    mBtnPlay.setImageResource(R.drawable.player_btn_play);
                } else {
                    mVideoView.start();
                    mSeekBar.postDelayed(this, 500);
                    mBtnPlay.setImageResource(R.drawable.player_btn_pause);
                }
                mLayoutsb.removeCallbacks(mRunnable);
                mLayoutsb.postDelayed(mRunnable, 5000);
                isPost = true;
                break;
            case R.id.ivDel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Fills the bar to its max before finishing, so the activity closes as soon as the video
        // ends.
        mSeekBar.removeCallbacks(this);
        mSeekBar.setProgress(mSeekBar.getMax());
        mBtnPlay.setImageResource(R.drawable.player_btn_play);

        finish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mViewLoad.setVisibility(View.GONE);
        // Polls at once so the bar gets its real max without waiting a second.
        mSeekBar.post(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mViewLoad.setVisibility(View.GONE);
        mSeekBar.removeCallbacks(this);
        // Hides the loading view and stops polling; returning false reports the error as not
        // handled by this listener.
        return false;
    }
}
