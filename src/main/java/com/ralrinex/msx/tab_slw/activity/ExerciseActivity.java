/*
 * Shows a paragraph-reading exercise fetched from the server. The user can play the original
 * sound, play back a recording, or run scored sessions in three modes. onCreate builds the data
 * holder and ExerciseUIPahse, sets up the no-network notice, creates one MediaPlayer for the sound
 * player and, later, the exercise process, then posts the resId request. A successful response
 * fills the data, updates the UI and only then creates exerciseProcess, so until then the start
 * and stop paths find it null and do nothing. Clicks, touches and the radio group go through
 * ClearSound, StartProcess and StopProcess, and onPause either stops playback or fully cleans up.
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
import android.widget.RadioGroup;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.adapter.ExercisePlaySoundProcess;
import com.ralrinex.msx.tab_slw.adapter.ExerciseProcess;
import com.ralrinex.msx.tab_slw.adapter.ExerciseUIPahse;
import com.ralrinex.msx.tab_slw.adapter.UI;
import com.ralrinex.msx.tab_slw.bean.ExerciseDataPhase;
import com.ralrinex.msx.tab_slw.bean.PhaseNode;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;

import java.io.File;
import java.util.HashMap;

public class ExerciseActivity extends ResBaseActivity implements View.OnTouchListener,
        View.OnClickListener, ExercisePlaySoundProcess.Listener, ExerciseProcess.Listener,
        RadioGroup.OnCheckedChangeListener, NoHttpRequest.NetworkErrorListener,
        CommonNoticeView.ClickReloadListener, NoHttpRequest.HttpResultWithTag {

    /**
     * One request helper for the whole activity; its network-error listener is set in onCreate
     * before the first request, so a failed connection reaches responseNetworkError.
     */
    NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Static, so the 2-second double-click window in isFastDoubleClick is shared by every instance
     * of this activity and is not reset when a new one opens.
     */
    private static long lastClickTime;
    private ExerciseDataPhase data;
    private ExerciseUIPahse ui;
    private ExercisePlaySoundProcess playSoundProcess;
    private ExerciseProcess exerciseProcess;
    /**
     * Created once in onCreate and given to both playSoundProcess and exerciseProcess, so both use
     * the same player; btn_study_main stops sound playback before starting a session for that
     * reason.
     */
    private MediaPlayer mediaPlayer;
    private CommonNoticeView networkError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new ExerciseDataPhase();
        // ui receives the layout id, and the view lookups below run only after it has been built.
        ui = new ExerciseUIPahse(this, data, R.layout.booknet_activity_paragraph_reading);
        noHttpRequest.setNetworkErrorListener(this);
        networkError = (CommonNoticeView) findViewById(R.id.network_error);
        networkError.setType(CommonNoticeView.Type.NONET);
        networkError.setmClickReloadListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mediaPlayer = new MediaPlayer();
        playSoundProcess = new ExercisePlaySoundProcess(mediaPlayer, this);
        // Sent last, once the error listener and networkError are ready, so a connection failure
        // can show the notice.
        requestNetwork();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sound and exercise are stopped here whether or not the network is available.
        // Leaving for good releases process and data. A temporary pause only stops playback
        // and the exercise, so they can resume with loaded data.
        if (isFinishing()) {
            cleanup();
        } else {
            ClearSound();
            StopProcess();
        }
    }

    /**
     * Stops whichever of the exercise and the sound is running, then releases the exercise process
     * and the data; the null checks cover leaving the page before the response has created
     * exerciseProcess.
     */
    protected void cleanup() {
        if (isExercising()) {
            exerciseProcess.stop();
        }
        if (isPlayingSound()) {
            playSoundProcess.stop();
        }
        if (exerciseProcess != null) {
            exerciseProcess.cleanup();
        }
        if (data != null) {
            data.cleanup();
        }
    }

    // 添加返回键监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        // Back is always consumed: with a network it goes through onReturn, without one the
        // activity just finishes, while other keys fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UtilMethod.isNetworkAvailable(this)) {
                onReturn();
            } else {
                finish();
            }
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    protected void onReturn() {
        onBackList(this);
    }

    /**
     * Only the original-sound playback is stopped before the scan screen opens; a running exercise
     * is left for onPause to stop.
     */
    protected void onScan() {
        ClearSound();
        ScanActivity.launch(activity);
    }

    /**
     * Sends resId from the inherited jumpInfo with tag 1 and a progress dialog; the reply comes
     * back through responseSuccess, responseFail or responseNetworkError on this activity.
     */
    private void requestNetwork() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("resId", String.valueOf(jumpInfo.resId));
        noHttpRequest.postFileOrStringRequest(1, "https://api.booknet-service.example/booknet/api/get-paragraph-node", params, HttpProgressDialog.createDialog(this), this);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        // A parse error is only logged and a null bean is ignored, so in both cases
        // exerciseProcess stays null and the exercise buttons do nothing.
        try {
            PhaseNode bean = gson.fromJson(responseStr, PhaseNode.class);
            if (bean != null) {
                data.initExerciseDataPhase(bean.paragraphNode);
                ui.onDownloadCompleted(true);
                // Created last, after data holds the paragraph and the UI has been told, because
                // the process is built from both of them.
                initExerciseProcess();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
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

    @Override
    public void reloadRequest() {
        networkError.setVisibility(View.GONE);
        requestNetwork();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (UtilMethod.isNetworkAvailable(this)) {
                    onReturn();
                } else {
                    finish();
                }
                break;

            case R.id.btn_original:
                ui.dispOri();
                break;

            case R.id.btn_trans:
                ui.dispTrans();
                break;

            case R.id.btn_scan:
                onScan();
                break;

            case R.id.btn_set:
                ClearSound();
                ui.showMenu();
                break;

            case R.id.btn_canel:
                StopProcess();
                break;

            case R.id.btn_play_org:
                // This button uses the UtilMethod check, while btn_study_main uses this class's
                // own 2-second check and dc_ldcs and dc_gdcs are not debounced at all.
                if (UtilMethod.isFastDoubleClick()) {
                    return;
                }
                startPlaySoundProcess();
                break;

            case R.id.btn_study_main:
                // Sound playback, or else a running exercise's playback, is stopped first so the
                // new normal session does not play over it.
                if (!isFastDoubleClick()) {
                    if (playSoundProcess.isPlaying()) {
                        playSoundProcess.stop();
                    } else if (isExercising()) {
                        exerciseProcess.stopPlay();
                    }
                    StartProcess(ExerciseProcess.TYPE_NORMAL);
                }
                break;

            case R.id.btn_play_rec:
                if (UtilMethod.isFastDoubleClick()) {
                    return;
                }
                startPlayRecordProcess();
                break;

            case R.id.dc_ldcs:
                StartProcess(ExerciseProcess.TYPE_READ);
                break;

            case R.id.dc_gdcs:
                StartProcess(ExerciseProcess.TYPE_REPEAT);
                break;

            default:
                break;
        }
    }

    private void initExerciseProcess() {
        exerciseProcess = new ExerciseProcess(this, data, ui, mediaPlayer, this);
    }

    @Override
    public void onExerciseCompleted() {
    }

    @Override
    public void onExerciseError(String msg) {
        onFatalError(msg);
    }

    private boolean isExercising() {
        return exerciseProcess != null && exerciseProcess.isPlaying();
    }

    private void onFatalError(String msg) {
        LogUtil.e(msg);
        UI.longToast(this, msg);
    }

    private void startPlaySoundProcess() {
        ClearSound();
        String soundUrl = data.getSoundFile(ui.getCurrentIndex());
        playSoundProcess.start(soundUrl);
        ui.onPlayOrg();
    }

    private void startPlayRecordProcess() {
        ClearSound();
        File file = data.getRecordFile(ui.getCurrentIndex());
        playSoundProcess.start(file);
        ui.onPlayRecord();
    }

    @Override
    public void onPlayError(String msg) {
        ui.onPlayOrgEnd();
        onFatalError(msg);
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayCompleted(int totalTime) {
        ui.onPlayOrgEnd();
    }

    private boolean isPlayingSound() {
        return playSoundProcess != null && playSoundProcess.isPlaying();
    }

    /**
     * The menu is hidden even when exerciseProcess is still null. Normal mode keeps earlier scores
     * and starts from ui.getCurrentIndex(), while read and repeat modes clear all scores and pass
     * -1 instead of an index. Any other type only sets the mode.
     */
    public void StartProcess(int type) {
        ui.hideMenu();
        if (exerciseProcess == null) {
            return;
        }
        ui.setModeType(type);
        if (type == ExerciseProcess.TYPE_NORMAL) {
            ui.InitScoreAnimation(ExerciseProcess.TYPE_NORMAL);
            exerciseProcess.start(ExerciseProcess.TYPE_NORMAL, 1, ui.getCurrentIndex());
        } else if (type == ExerciseProcess.TYPE_READ) {
            ui.ClearAllScore();
            ui.InitScoreAnimation(ExerciseProcess.TYPE_READ);
            exerciseProcess.start(ExerciseProcess.TYPE_READ, 1, -1);
        } else if (type == ExerciseProcess.TYPE_REPEAT) {
            ui.ClearAllScore();
            ui.InitScoreAnimation(ExerciseProcess.TYPE_REPEAT);
            exerciseProcess.start(ExerciseProcess.TYPE_REPEAT, 1, -1);
        }
    }

    /**
     * Does nothing until the response has created exerciseProcess; it stops a running session
     * without releasing it, unlike cleanup.
     */
    public void StopProcess() {
        if (exerciseProcess != null) {
            exerciseProcess.stop();
        }
    }

    /**
     * Puts jumpinfo into the extras under the key SerializableJumpInfo, so the reading side must
     * use the same key.
     */
    public static void launch(Activity activity, SerializableJumpInfo jumpinfo) {
        Intent intent = new Intent(activity, ExerciseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SerializableJumpInfo", jumpinfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.listening_arcticle_english:
                ui.dispOri();
                break;
            case R.id.listening_arcticle_chinese:
                ui.dispTrans();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the play-original UI even when nothing was playing, so callers use it to return the
     * button to its idle state before a new play or the menu.
     */
    public void ClearSound() {
        if (isPlayingSound()) {
            playSoundProcess.stop();
        }
        ui.onPlayOrgEnd();
    }

    /**
     * Returns false on every path, so the event still reaches the view's other handlers. The play
     * and record images toggle: they stop any playing sound, otherwise they start playback. The
     * score and sign images stop only a normal-mode session, debounced by isFastDoubleClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.img_play_org:
                if (playSoundProcess.isPlaying()) {
                    ClearSound();
                } else {
                    startPlaySoundProcess();
                }
                break;
            case R.id.score_img:
                if (!isFastDoubleClick() && ui.getModeType() == ExerciseProcess.TYPE_NORMAL) {
                    StopProcess();
                }
                break;
            case R.id.img_signview:
                if (!isFastDoubleClick() && ui.getModeType() == ExerciseProcess.TYPE_NORMAL) {
                    StopProcess();
                }
                break;

            case R.id.img_record:
                if (playSoundProcess.isPlaying()) {
                    ClearSound();
                } else {
                    startPlayRecordProcess();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * A click counts as a double click when it comes strictly less than 2000 ms after the last
     * accepted one, and rejected clicks do not move lastClickTime. With an accepted click at
     * 10000, a click at 11500 gives 1500 and is rejected, while one at 12100 gives 2100, is
     * accepted and becomes the new base. A clock step backwards gives timeD of 0 or less and is
     * accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean isDoubleClick;
        if (0 < timeD && timeD < 2000) {
            isDoubleClick = true;
        } else {
            lastClickTime = time;
            isDoubleClick = false;
        }
        return isDoubleClick;
    }
}
