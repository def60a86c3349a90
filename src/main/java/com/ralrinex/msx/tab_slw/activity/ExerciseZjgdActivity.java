/*
 * Runs the sentence-by-sentence follow-along exercise screen, which ResBaseActivity.launch opens
 * for resource type 4. onCreate posts a request keyed by jumpInfo.resId. On success the parsed
 * sentences go first into ExerciseDataSentences, then to the UI, and only then is ExerciseProcess
 * built, so the start button does nothing until data has arrived. Playback of the original sound
 * and of the user's recording goes through one ExercisePlaySoundProcess. ExerciseProcess is given
 * the same MediaPlayer. The static Util_MediaAnimation.isCenterStart flag is set when an exercise
 * starts and cleared when it completes or is stopped. While it is set, the back key is ignored and
 * the title buttons stay disabled.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.adapter.ExerciseDataSentences;
import com.ralrinex.msx.tab_slw.adapter.ExercisePlaySoundProcess;
import com.ralrinex.msx.tab_slw.adapter.ExerciseProcess;
import com.ralrinex.msx.tab_slw.adapter.ExerciseUISentence;
import com.ralrinex.msx.tab_slw.adapter.Util_MediaAnimation;
import com.ralrinex.msx.tab_slw.bean.SentenceNodeBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;

import java.io.File;
import java.util.HashMap;

public class ExerciseZjgdActivity extends ResBaseActivity implements View.OnClickListener,
        ExercisePlaySoundProcess.Listener,
        ExerciseProcess.Listener,
        View.OnTouchListener, NoHttpRequest.HttpResultWithTag, NoHttpRequest.NetworkErrorListener, CommonNoticeView.ClickReloadListener {
    private ExercisePlaySoundProcess playSoundProcess;
    public ExerciseProcess exerciseProcess;
    private ExerciseDataSentences data;
    private ExerciseUISentence ui;
    private MediaPlayer mediaPlayer;
    private CommonNoticeView networkError;
    private SentenceNodeBean sentenceNodeBean;
    NoHttpRequest noHttpRequest = new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // data must exist before the UI object, which is built around it; the view lookups that
        // follow depend on the layout id handed to ExerciseUISentence here.
        data = new ExerciseDataSentences();
        ui = new ExerciseUISentence(this, data, R.layout.booknet_activity_zjgd);
        noHttpRequest.setNetworkErrorListener(this);
        networkError = (CommonNoticeView) findViewById(R.id.network_error);
        networkError.setType(CommonNoticeView.Type.NONET);
        networkError.setmClickReloadListener(this);
        // jumpInfo was already filled by ResBaseActivity.onCreate through super.onCreate, so resId
        // is available when the request is built.
        requstNetwork();
        mediaPlayer = new MediaPlayer();
        playSoundProcess = new ExercisePlaySoundProcess(mediaPlayer, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs teardown only when the screen is really closing, so leaving it for the scan screen
        // keeps the loaded data and players.
        if (isFinishing()) {
            cleanup();
        }
    }

    private boolean isExercising() {
        return (exerciseProcess != null) && exerciseProcess.isPlaying();
    }

    /**
     * 清理
     */
    protected void cleanup() {
        // Stops any running exercise and any original-sound playback before the processes and data
        // are released; data.cleanup runs even if no exercise process was ever created.
        if (isExercising()) {
            exerciseProcess.stop();
        }
        if (isPlayingSound()) {// 停原文播放
            playSoundProcess.stop();
        }
        if (exerciseProcess != null)
            exerciseProcess.cleanup();
        data.cleanup();
    }

    private void initExerciseProcess() {
        // Called only from responseSuccess, after data has been filled, so the process starts with
        // a complete sentence set.
        exerciseProcess = new ExerciseProcess(this, data, ui, mediaPlayer, this);
    }

    private void requstNetwork() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("resId", String.valueOf(jumpInfo.resId));
        // Tag 1 identifies this request; results come back to responseSuccess, responseFail or
        // responseNetworkError on this activity while a progress dialog is shown.
        noHttpRequest.postFileOrStringRequest(1, "https://api.booknet.example/booknet/api/get-sentence-node", hashMap, HttpProgressDialog.createDialog(this), this);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        sentenceNodeBean = gson.fromJson(responseStr, SentenceNodeBean.class);
        // If the body parses to null, nothing is initialised and exerciseProcess stays null, which
        // keeps the start button inert.
        if (sentenceNodeBean != null) {
            data.initExerciseDataPhase(sentenceNodeBean);
            ui.onDownloadCompleted(true);
            initExerciseProcess();
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Failures only show the server message; the reload notice is reserved for network errors.
        ToastUtil.showToast(this, errorBean.errorMsg);
    }

    @Override
    public void responseNetworkError(int requestTag) {
        // The notice's reload button calls reloadRequest, which hides it and repeats the same
        // request.
        networkError.setVisibility(View.VISIBLE);
    }

    //重新请求
    @Override
    public void reloadRequest() {
        networkError.setVisibility(View.GONE);
        requstNetwork();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tl_title_scan://扫码
                onScan();
                break;
            case R.id.zjgd_title_left://返回
                onBackList(this);
                break;
            case R.id.btn_study_main://开始播放
                // Ignores taps before the data has loaded and rapid repeat taps.
                if (exerciseProcess != null && !UtilMethod.isFastDoubleClick()) {
                    // Set before starting so onKeyDown ignores back while the exercise runs; it is
                    // cleared again in onExerciseCompleted or StopProcess.
                    Util_MediaAnimation.isCenterStart = true;
                    if (playSoundProcess.isPlaying()) {// 停止声音
                        playSoundProcess.stop();
                    }
                    // The title buttons are disabled so the user cannot leave mid-exercise;
                    // onExerciseCompleted re-enables them.
                    findViewById(R.id.zjgd_title_left).setEnabled(false);
                    findViewById(R.id.tl_title_scan).setEnabled(false);
                    // Starts from the sentence currently selected in the UI.
                    exerciseProcess.start(ExerciseProcess.TYPE_NORMAL, 1, ui.currentPosition);
                }
                break;
            case R.id.btn_play_rec://播放录音
                startPlayRecordProcess();
                break;
        }
    }

    /*
     * 打开扫码界面
     */
    private void onScan() {
        ClearSound();
        ScanActivity.launch(activity);
    }

    /**
     * 清空所有声音播放
     */
    public void ClearSound() {
        // Called before every new playback and before scanning or recording, so at most one sound
        // plays at a time and the UI leaves its playing state.
        if (isPlayingSound()) {
            playSoundProcess.stop();
            ui.onPlayOrgEnd();
        }
    }

    /**
     * 原文是否在播放
     */
    private boolean isPlayingSound() {
        return (playSoundProcess != null) && playSoundProcess.isPlaying();
    }

    /**
     * 播放原文
     */
    public void startPlaySoundProcess() {
        ClearSound();
        // Plays the original audio for the sentence at the UI's current position; the recording
        // path below uses the same position to pick the user's file.
        String soundUrl = data.getSoundFile(ui.currentPosition);
        playSoundProcess.start(soundUrl);
        ui.onPlayOrg();
    }

    /**
     * 播放录音
     */
    private void startPlayRecordProcess() {
        ClearSound();
        File file = data.getRecordFile(ui.currentPosition);
        playSoundProcess.start(file);
        ui.onPlayRecord();
    }

    /*
     * 打开
     */
    public static void launch(Activity activity, SerializableJumpInfo jumpInfo) {
        Intent intent = new Intent(activity, ExerciseZjgdActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one ResBaseActivity.processExtraData reads back.
        bundle.putSerializable("SerializableJumpInfo", jumpInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 跟读练习完成
     */
    @Override
    public void onExerciseCompleted() {
        Util_MediaAnimation.isCenterStart = false;
        findViewById(R.id.tl_title_scan).setEnabled(true);
        findViewById(R.id.zjgd_title_left).setEnabled(true);
    }

    /**
     * 播放错误
     */
    @Override
    public void onPlayError(String msg) {
        // Resets the playing state in the UI before logging, so a failed playback does not leave
        // the UI showing sound in progress.
        ui.onPlayOrgEnd();
        onFatalError(msg);
    }

    /**
     * 录音错误
     */
    @Override
    public void onExerciseError(String msg) {
        onFatalError(msg);
    }

    /**
     * 错误
     */
    private void onFatalError(String msg) {
        // Errors are only logged; the user sees no message.
        LogUtil.e(msg);
    }

    @Override
    public void onPlayCompleted(int duration) {
        ui.onPlayOrgEnd();
    }

    @Override
    public void onPlayStart() {
    }

    /**
     * 按返回键时候
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled, even when it is ignored during an exercise.
        boolean handle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!Util_MediaAnimation.isCenterStart)
                onBackList(this);
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each of the three images stops the exercise on touch, debounced against fast repeats.
        switch (v.getId()) {
            case R.id.score_img://结束播放
            case R.id.img_sign_bg://结束播放
            case R.id.img_signview://结束播放
                if (!UtilMethod.isFastDoubleClick()) {
                    StopProcess();
                }
                break;
            case R.id.img_record:
                ClearSound();
                break;
        }
        // Returns false so the touch still reaches the view's other handlers after this one has
        // run.
        return false;
    }

    /**
     * 点击结束
     */
    public void StopProcess() {
        if (exerciseProcess != null)
            exerciseProcess.stop();
        // Clearing the flag here lets the back key work again; the title buttons are re-enabled
        // only through onExerciseCompleted.
        Util_MediaAnimation.isCenterStart = false;
    }

}
