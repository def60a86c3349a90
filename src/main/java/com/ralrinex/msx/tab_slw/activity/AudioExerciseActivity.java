/*
 * Fetches an audio node for one resource, lays out a listening-practice screen from its original
 * and translated texts, and plays its audio with a single MediaPlayer. The order is onCreate →
 * requestNetwork → responseSuccess → setScreen, which calls initData or setListensers; these end
 * in loadAudio, which creates the player and sets its source but does not prepare it. The first
 * play tap calls prepareAsync, and onPrepared then calls mediaStart. Playback state lives in the
 * static player and the flags isPrepared, isPause, isStart, isContinue and isFirst, which the
 * click, seek, lifecycle and player callbacks all read and change. A Handler re-posts
 * updateSeekBar every second to keep both seek bars and countdowns in step with the player.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.util_set.AppUtil;
import com.ralrinex.msx.tab_slw.bean.AudioNodeBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPL;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPT;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 听力练习
 *
 */
@SuppressLint("NewApi")
public class AudioExerciseActivity extends ResBaseActivity
        implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
        NoHttpRequest.HttpResultWithTag, NoHttpRequest.NetworkErrorListener, CommonNoticeView.ClickReloadListener {
    private ListenVPAdapter lisVpAdapter;
    private ViewPager listening_vp;
    private RadioGroup listening_rg;
    /**
     * Holds one or two article fragments: the original always at index 0, the translation at index
     * 1 only when it has text. onCheckedChanged and onPageSelected rely on that order.
     */
    private List<AudioArticleFragment> listenFG;
    private RelativeLayout rlPort, rlLand;
    private ImageView backPort, backLand, scanPort, scanLand, noneOriginAnim;
    private SeekBar seekBarPort, seekBarLand;
    private ImageButton playPort, playLand;
    private MyTextViewForTypefaceZH tv_original;
    private MyTextViewForTypefaceHNLTPL timeCountdownPort, timeCountdownLand;
    private MyTextViewForTypefaceHNLTPL originalTitle_Land;
    private MyTextViewForTypefaceHNLTPT originalText_Land;
    private MyTextViewForTypefaceZH translateTitle_Land, translateText_Land;
    /**
     * True from mediaStart or audioReStart until mediaStop; while it is false, seek bar changes do
     * not rewrite the countdown.
     */
    private boolean isStart = false;
    /**
     * Set true only when both original and translated text exist; initData fills the landscape
     * text views only in that case.
     */
    public boolean isCanLand;
    private AnimationDrawable playAnim;
    private RelativeLayout none_origin_rl;

    private LinearLayout listeningControl;
    private CommonNoticeView networkError;
    private AudioNodeBean audioNode;
    /**
     * Set by onPause only when it actually paused playback, so onResume restarts audio only if
     * audio was playing before the pause.
     */
    private boolean isContinue;
    /**
     * Stays false until the first play tap starts prepareAsync; until then the seek listener snaps
     * any progress back to 0.
     */
    private boolean isFirst;
    private Uri uri;
    /**
     * Static, so every instance of this activity shares one player; onDestroy releases it and sets
     * it to null.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * True only after onPrepared for the current player; loadAudio clears it whenever it builds a
     * new player.
     */
    private boolean isPrepared;
    private boolean isPause;
    /**
     * Length in milliseconds from MediaPlayer.getDuration; used as the seek bar maximum and as the
     * base for the remaining-time countdown.
     */
    private int audioDuration;

    NoHttpRequest noHttpRequest = new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booknet_activity_audio_exercise);
        // Views must be looked up before the back listeners below are set, since those fields are
        // only assigned in initView.
        initView();
        backLand.setOnClickListener(this);
        backPort.setOnClickListener(this);
        noHttpRequest.setNetworkErrorListener(this);
        // Nothing else is set up here; the rest of the screen waits for responseSuccess.
        requestNetwork();
    }

    /**
     * Requests portrait only when it is not already requested, so an unchanged orientation is not
     * set again.
     */
    public void setScreenPort() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Picks one of three layouts from the texts. Original only: portrait, plain pager. No
     * original: portrait with the animation panel and no pager. Both: the language radio group is
     * shown and landscape is allowed. For example, oriText "abc" with an empty transText takes the
     * first branch, and initData then builds a single fragment.
     */
    private void setScreen(AudioNodeBean audioNode) {
        int orientation = getResources().getConfiguration().orientation;
        String oriText = audioNode.audioNode.oriText;
        String transText = audioNode.audioNode.transText;
        if (!UtilMethod.isNull(oriText) && UtilMethod.isNull(transText)) {
            setScreenPort();
            tv_original.setVisibility(View.VISIBLE);
        } else {
            if (UtilMethod.isNull(oriText)) {// 没有原文时固定竖屏
                // Returns before initData, so the pager gets no adapter, and setListensers is
                // called directly so the audio can still play.
                listening_vp.setVisibility(View.GONE);
                noneOriginAnim.setVisibility(View.VISIBLE);
                tv_original.setVisibility(View.VISIBLE);
                none_origin_rl.setVisibility(View.VISIBLE);
                setScreenPort();
                setListensers();
                return;
            }
            listening_rg.setVisibility(View.VISIBLE);
            isCanLand = true;
            // Covers data arriving while the device is already in landscape, since
            // onConfigurationChanged only runs on a later rotation.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果是横屏，则隐藏竖屏布局，显示横屏布局
                rlPort.setVisibility(View.GONE);
                rlLand.setVisibility(View.VISIBLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only playback that onPause interrupted, so a pause the user chose is kept.
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                if (isContinue) {
                    mediaPlayer.start();
                    isContinue = false;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isContinue = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // stop throws IllegalStateException when the player was never prepared, for example if
            // play was never tapped; catching it lets release still run.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Stops the one-second refresh loop so it does not keep calling getCurrentPosition on the
        // released player.
        if (updateSeekBar != null) {
            handler.removeCallbacks(updateSeekBar);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swaps the visible portrait and landscape layouts and toggles full screen to match the
        // new orientation.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            rlPort.setVisibility(View.VISIBLE);
            rlLand.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            rlPort.setVisibility(View.GONE);
            rlLand.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void requestNetwork() {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Tag 1 is passed with the request, but responseSuccess does not check the tag.
        paramMap.put("resId", String.valueOf(jumpInfo.resId));
        noHttpRequest.postFileOrStringRequest(1, "https://api.audiobook.example/booknet/api/get-audio-node",
                paramMap, HttpProgressDialog.createDialog(this), this);
    }

    @Override
    public void reloadRequest() {
        // Hides the error view before retrying; responseNetworkError shows it again if the retry
        // also fails.
        networkError.setVisibility(View.GONE);
        requestNetwork();
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        // A null result from Gson leaves the controls hidden and the screen unchanged.
        audioNode = gson.fromJson(responseStr, AudioNodeBean.class);
        if (audioNode != null) {
            listeningControl.setVisibility(View.VISIBLE);
            setScreen(audioNode);
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        ToastUtil.showToast(this, errorBean.errorMsg);
    }

    @Override
    public void responseNetworkError(int requestTag) {
        networkError.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Rebuilds the fragment list from scratch: the original always comes first, and the
        // translation is added only when transText is non-empty, giving the adapter a count of 1
        // or 2.
        listenFG = new ArrayList<>();
        AudioArticleFragment fg = new AudioArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("articleText", audioNode.audioNode.oriText);
        bundle.putString("articleTitle", audioNode.audioNode.oriTitle);
        bundle.putString("articleType", "English");
        fg.setArguments(bundle);
        listenFG.add(fg);
        if (!UtilMethod.isNull(audioNode.audioNode.transText)) {
            AudioArticleFragment fragment = new AudioArticleFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("articleText", audioNode.audioNode.transText);
            bundle2.putString("articleTitle", audioNode.audioNode.transTitle);
            bundle2.putString("articleType", "Chinese");
            fragment.setArguments(bundle2);
            listenFG.add(fragment);
        }
        lisVpAdapter = new ListenVPAdapter(getSupportFragmentManager());
        listening_vp.setAdapter(lisVpAdapter);
        if (isCanLand) {
            originalTitle_Land.setText(audioNode.audioNode.oriTitle);
            originalText_Land.setText(audioNode.audioNode.oriText);
            translateTitle_Land.setText(audioNode.audioNode.transTitle);
            translateText_Land.setText(audioNode.audioNode.transText);
        }
        // Links the pager and the radio group both ways: a swipe checks a radio button, and a
        // check moves the pager.
        listening_vp.addOnPageChangeListener(this);
        listening_rg.setOnCheckedChangeListener(this);
        seekBarPort.setProgress(0);
        seekBarLand.setProgress(0);
        // Starts loading the audio only after the pager and text views are filled.
        setListensers();
    }

    /**
     * Creates a fresh player with listeners and a data source but leaves it unprepared;
     * preparation waits for the first play tap. The response's duration string is parsed as an int
     * for the initial countdown.
     */
    private void loadAudio() {
        try {
            upDateCountDownTime(AppUtil.formatTimeS(Integer.valueOf(audioNode.audioNode.audioDuration)));
            uri = Uri.parse(audioNode.audioNode.audioUrl);
            // Both flags are reset because they describe the new player, not the one it replaces.
            isPrepared = false;
            isPause = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDataSource(this, uri);
        } catch (IOException e) {
            Log.v("AUDIOHTTPPLAYER", "setDataSource failed", e);
            // The player has no source, so it is dropped and the user is told.
            mediaPlayer.release();
            mediaPlayer = null;
            ToastDialog.getInstance(getApplicationContext()).show(R.string.str_play_exception);
        }
    }

    /**
     * 更新倒计时
     *
     * @param time
     */
    public void upDateCountDownTime(String time) {
        timeCountdownPort.setText(time);
        timeCountdownLand.setText(time);
    }

    /**
     * Reached only after prepareAsync from the play tap, so playback begins as soon as preparation
     * finishes.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // isPrepared stays true until loadAudio replaces the player, so later taps start it
        // without preparing it again.
        isPrepared = true;
        mediaStart(mp);

    }

    /**
     * 播放
     */
    public void mediaStart(MediaPlayer mp) {
        // Reads the real duration from the player, replacing the duration string from the response
        // as the countdown base.
        audioDuration = mp.getDuration();
        // Removes any pending refresh before posting a new one, so two loops never run at the same
        // time.
        if (updateSeekBar != null) {
            handler.removeCallbacks(updateSeekBar);
        }
        Log.i("flag", "mediaStart");
        upDateCountDownTime(AppUtil.formatTimeMs(audioDuration));
        upDatePlayBtnBG(1);
        mediaPlayer.start();
        playAnim.start();
        isStart = true;
        handler.post(updateSeekBar);
    }

    /**
     * Runs every 1000 ms until onError or onDestroy removes it. For example, at position 30500 of
     * 120000 it sets both bars to 30500; onProgressChanged then sees fromUser false and, if
     * isStart, shows 89500 ms remaining.
     */
    Runnable updateSeekBar = new Runnable() {
        public void run() {
            currentTime = mediaPlayer.getCurrentPosition();
            seekBarPort.setProgress(currentTime);
            seekBarLand.setProgress(currentTime);
            // The maximum is set again on every tick, so it follows audioDuration after a
            // replacement player is prepared.
            seekBarPort.setMax(audioDuration);
            seekBarLand.setMax(audioDuration);
            handler.postDelayed(updateSeekBar, 1000);
        }
    };
    private int currentTime;

    /**
     * 更新"播放"按钮的背景
     *
     * @param isPlay : 代表是否当前为播放   1 代表是   0代表 否
     */
    public void upDatePlayBtnBG(int isPlay) {
        // Any value other than 1 shows the play icon on both layouts.
        if (isPlay == 1) {
            playPort.setBackgroundResource(R.drawable.tl_tabbar_pausebtn_nor);
            playLand.setBackgroundResource(R.drawable.tl_horscreen_tabbar_pausebtn_nor);
        } else {
            playPort.setBackgroundResource(R.drawable.tl_tabbar_playbtn_nor);
            playLand.setBackgroundResource(R.drawable.tl_horscreen_tabbar_playbtn_nor);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mediaStop();
    }

    /**
     * Rewinds only a prepared player, resets the button and animation, and restores the
     * full-length countdown from the response's duration string.
     */
    public void mediaStop() {
        if (isPrepared) {
            mediaPlayer.seekTo(0);
        }
        upDatePlayBtnBG(0);
        playAnim.stop();
        isStart = false;
        noneOriginAnim.setImageResource(R.drawable.none_listening_anim_1);
        upDateCountDownTime(AppUtil.formatTimeS(Integer.valueOf(audioNode.audioNode.audioDuration)));
    }

    /**
     * Drops the failed player and builds a new, unprepared one through loadAudio, so the next play
     * tap prepares it again. Returning false makes the player also call onCompletion, and
     * mediaStop then resets the UI; by then loadAudio has cleared isPrepared, so it does not seek.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(updateSeekBar);
        mediaPlayer.reset();
        mediaPlayer.release();
        loadAudio();
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                ToastDialog.getInstance(getApplicationContext()).show("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                ToastDialog.getInstance(getApplicationContext()).show("MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                ToastDialog.getInstance(getApplicationContext()).show("MEDIA_ERROR_UNKNOWN");
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * When audioUrl is empty, no player is created and mediaPlayer keeps its previous value; the
     * controls below are wired in every case.
     */
    private void setListensers() {
        if (!UtilMethod.isNull(audioNode.audioNode.audioUrl)) {
            Log.i("flag", "setListeners");
            upDateCountDownTime(AppUtil.formatTimeS(Integer.valueOf(audioNode.audioNode.audioDuration)));
            loadAudio();
        }
        playPort.setOnClickListener(this);
        playLand.setOnClickListener(this);
        scanLand.setOnClickListener(this);
        scanPort.setOnClickListener(this);
        seekBarPort.setOnSeekBarChangeListener(seekChangeLis);
        seekBarLand.setOnSeekBarChangeListener(seekChangeLis);
    }

    private final SeekBar.OnSeekBarChangeListener seekChangeLis = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Before the first prepare, every change is forced back to 0, which keeps the bars at
            // the start.
            if (!isFirst) {
                seekBar.setProgress(0);
            }
            // Only drags by the user seek the player; the updates from updateSeekBar arrive with
            // fromUser false.
            if (fromUser && mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
            }
            if (isStart) {
                // The remaining time is audioDuration minus the new progress, in milliseconds.
                timeCountdownPort.setText(AppUtil.formatTimeMs(audioDuration - progress));
                timeCountdownLand.setText(AppUtil.formatTimeMs(audioDuration - progress));
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("flag", "handler");
                    upDateCountDownTime(AppUtil.formatTimeMs(audioDuration - (Integer) msg.obj));
                    break;

                default:
                    break;
            }
        }

    };

    private void initView() {
        listening_vp = (ViewPager) findViewById(R.id.listening_vp);
        listening_rg = (RadioGroup) findViewById(R.id.listening_rg);
        rlPort = (RelativeLayout) findViewById(R.id.layout_port);
        rlLand = (RelativeLayout) findViewById(R.id.layout_land);
        backPort = (ImageView) findViewById(R.id.btn_back_port);
        backLand = (ImageView) findViewById(R.id.btn_back_land);
        scanPort = (ImageView) findViewById(R.id.tl_title_scan_port);
        scanLand = (ImageView) findViewById(R.id.tl_title_scan_land);
        noneOriginAnim = (ImageView) findViewById(R.id.none_origin_anim_img);
        seekBarPort = (SeekBar) findViewById(R.id.btn_play_seekbar_port);
        seekBarLand = (SeekBar) findViewById(R.id.btn_play_seekbar_land);
        playPort = (ImageButton) findViewById(R.id.btn_play_port);
        playLand = (ImageButton) findViewById(R.id.btn_play_land);
        tv_original = (MyTextViewForTypefaceZH) findViewById(R.id.tv_original);
        // 竖屏倒计时
        timeCountdownPort = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.btn_play_time_countdown_port);
        // 横屏倒计时
        timeCountdownLand = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.btn_play_time_countdown_land);
        originalTitle_Land = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.originalTitle_Land);//横屏原文标题
        originalText_Land = (MyTextViewForTypefaceHNLTPT) findViewById(R.id.originalText_Land);//横屏原文文本
        translateTitle_Land = (MyTextViewForTypefaceZH) findViewById(R.id.translateTitle_Land);//横屏译文标题
        translateText_Land = (MyTextViewForTypefaceZH) findViewById(R.id.translateText_Land);//横屏译文文本
        none_origin_rl = (RelativeLayout) findViewById(R.id.none_origin_rl);//无原文时显示
        // The landscape layout starts hidden, so portrait shows until setScreen or a rotation
        // switches it.
        rlLand.setVisibility(View.GONE);
        listeningControl = (LinearLayout) findViewById(R.id.listening_control_sec_port);
        networkError = (CommonNoticeView) findViewById(R.id.network_error);
        // Configured as the no-network notice, and its reload button calls reloadRequest.
        networkError.setType(CommonNoticeView.Type.NONET);
        networkError.setmClickReloadListener(this);
    }

    /**
     * Packs the jump info under the key "SerializableJumpInfo" and starts this activity from the
     * given one.
     */
    public static void launch(Activity activity, SerializableJumpInfo jumpInfo) {
        Intent intent = new Intent(activity, AudioExerciseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SerializableJumpInfo", jumpInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // 页卡改变时，随着改变
        RadioButton rb = (RadioButton) listening_rg.getChildAt(arg0);
        rb.setChecked(true);
    }

    /**
     * Reads and writes the activity's listenFG directly, so changes made through addFm or clear
     * change the same list that initData built.
     */
    class ListenVPAdapter extends FragmentPagerAdapter {

        public ListenVPAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 增加一个新的fragment
         */
        public void addFm(AudioArticleFragment frag) {
            listenFG.add(frag);
            notifyDataSetChanged();
        }

        /**
         * 清空容器中的数据
         */
        public void clear() {
            listenFG.clear();
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            return super.instantiateItem(arg0, arg1);
        }

        @Override
        public Fragment getItem(int position) {
            return listenFG.get(position);
        }

        @Override
        public int getCount() {
            return listenFG.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses each fragment's hashCode as its item id, so a different fragment object gets a
            // new id even at the same position.
            return (listenFG.get(position)).hashCode();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int id) {
        // Maps the two language buttons to pages 0 and 1; any other id is ignored.
        switch (id) {
            case R.id.listening_arcticle_english:
                listening_vp.setCurrentItem(0);
                break;
            case R.id.listening_arcticle_chinese:
                listening_vp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_port:
            case R.id.btn_back_land:
                // Both back buttons and the hardware back key in onKeyDown go through onBackList.
                onBackList(this);
                break;
            case R.id.tl_title_scan_port:
            case R.id.tl_title_scan_land:
                onScan();
                break;
            case R.id.btn_play_port:
            case R.id.btn_play_land:
                // Reloads the animation each tap, so playAnim always refers to the drawable now
                // shown.
                noneOriginAnim.setImageResource(R.drawable.none_listening_anim);
                playAnim = (AnimationDrawable) noneOriginAnim.getDrawable();
                // 播放器已准备好或网络可用时
                if (mediaPlayer != null && (isPrepared || NetUtil.netIsAble(getApplicationContext()) != -1)) {
                    if (mediaPlayer.isPlaying()) {
                        isPause = true;
                        mediaPlayer.pause();
                        upDatePlayBtnBG(0);
                        playAnim.stop();
                    } else {
                        // A paused player and a prepared player that finished or was stopped both
                        // resume with start, and neither needs to be prepared again.
                        if (isPause) {
                            audioReStart();
                        } else if (isPrepared) {
                            audioReStart();
                        } else {
                            // Marks that preparation has begun, which lets the seek bars move. A
                            // second tap during preparation makes prepareAsync throw
                            // IllegalStateException, which is caught here.
                            isFirst = true;
                            try {
                                mediaPlayer.prepareAsync();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does not post the refresh loop again, because pausing never removed it and it has kept
     * running.
     */
    public void audioReStart() {
        mediaPlayer.start();
        playAnim.start();
        isPause = false;
        upDatePlayBtnBG(1);
        isStart = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so onBackList alone decides how the screen
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackList(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 打开扫描
     */
    private void onScan() {
        // Opens the scanner from either title bar scan button.
        ScanActivity.launch(activity);
    }
}
