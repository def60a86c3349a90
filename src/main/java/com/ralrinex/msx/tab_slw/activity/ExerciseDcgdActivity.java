/*
 * Runs the word-reading exercise: it fetches a word node for resId, passes it to ExerciseDataWords
 * and ExerciseUIWord, then creates an ExerciseProcess that uses the same MediaPlayer as the sound
 * player. While a session is marked running through Util_MediaAnimation.isCenterStart, the back
 * key is swallowed and the title buttons are disabled until StopProcess or onExerciseCompleted
 * restores them. Normal mode starts directly from StartProcess, and the handler starts a process
 * for the type carried in a message. Pausing delays stop and cleanup by 500 ms, so a quick resume
 * cancels them.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_slw.adapter.ExerciseDataWords;
import com.ralrinex.msx.tab_slw.adapter.ExercisePlaySoundProcess;
import com.ralrinex.msx.tab_slw.adapter.ExerciseProcess;
import com.ralrinex.msx.tab_slw.adapter.ExerciseUIWord;
import com.ralrinex.msx.tab_slw.adapter.UI;
import com.ralrinex.msx.tab_slw.adapter.Util_MediaAnimation;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.tab_slw.bean.WordNodeBean;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;

import java.io.File;
import java.util.HashMap;

public class ExerciseDcgdActivity extends ResBaseActivity implements View.OnClickListener,
        ExercisePlaySoundProcess.Listener, ExerciseProcess.Listener, View.OnTouchListener,
        CommonNoticeView.ClickReloadListener, NoHttpRequest.NetworkErrorListener,
        NoHttpRequest.HttpResultWithTag {
    NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Static flag set to false in onPause and to true in onResume; pauseDelayed reads it to tell
     * whether the activity came back within the 500 ms delay.
     */
    static boolean isStopProcess;
    /**
     * Kept from the last successful response; here only its null check is used.
     */
    private WordNodeBean wordNode;
    /**
     * Static and shared by all instances; only isFastDoubleClick writes it, and the btn_flow_close
     * check also reads it against a longer 3-second window.
     */
    private static long lastClickTime;
    private ExerciseDataWords data;
    private ExerciseUIWord ui;
    public ExercisePlaySoundProcess playSoundProcess;
    public ExerciseProcess exerciseProcess;
    private MediaPlayer mediaPlayer;
    private CommonNoticeView networkError;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new ExerciseDataWords();
        ui = new ExerciseUIWord(this, data, R.layout.booknet_activity_dcgd);
        noHttpRequest.setNetworkErrorListener(this);
        networkError = (CommonNoticeView) findViewById(R.id.network_error);
        networkError.setType(CommonNoticeView.Type.NONET);
        networkError.setmClickReloadListener(this);
        requestNetwork();
        mediaPlayer = new MediaPlayer();
        playSoundProcess = new ExercisePlaySoundProcess(mediaPlayer, this);
    }

    private void requestNetwork() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("resId", String.valueOf(jumpInfo.resId));
        noHttpRequest.postFileOrStringRequest(1, "https://api.booknet-service.example/booknet/api/get-word-node", params, HttpProgressDialog.createDialog(this), this);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        // A parse exception is not caught here, and a null result leaves data, ui and
        // exerciseProcess unchanged.
        wordNode = gson.fromJson(responseStr, WordNodeBean.class);
        if (wordNode != null) {
            data.initExerciseDataPhase(wordNode);
            ui.onDownloadCompleted(true);
            initExerciseProcess();
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        ToastUtil.showToast(this, errorBean.errorMsg);
    }

    @Override
    public void reloadRequest() {
        networkError.setVisibility(View.GONE);
        requestNetwork();
    }

    @Override
    public void responseNetworkError(int requestTag) {
        networkError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                onBackList(this);
                break;
            case R.id.tl_title_scan:
                onScan();
                break;
            case R.id.dc_title_set:
                ClearSound();
                ui.showMenu();
                break;
            case R.id.btn_flow_close:
                // Ignored within 3000 ms of the last click accepted by isFastDoubleClick, since
                // this reads lastClickTime without updating it. For example, with an accepted
                // click at 5000, a close at 7000 gives 2000 and is dropped, while one at 8500 goes
                // through. It is also ignored while the process reports it is stopping.
                long time1 = System.currentTimeMillis();
                long timeD1 = time1 - lastClickTime;
                if (0 < timeD1 && timeD1 < 3000) {
                    return;
                }
                if (exerciseProcess != null && exerciseProcess.stopping) {
                    return;
                }
                StopProcess();
                break;
            case R.id.btn_play_org:
                if (isFastDoubleClick()) {
                    return;
                }
                startPlaySoundProcess();
                break;
            case R.id.btn_study_main:
                if (isFastDoubleClick()) {
                    return;
                }
                Util_MediaAnimation.isCenterStart = true;
                if (playSoundProcess.isPlaying()) {
                    playSoundProcess.stop();
                }
                StartProcess(ExerciseProcess.TYPE_NORMAL);
                break;
            case R.id.btn_play_rec:
                if (isFastDoubleClick()) {
                    return;
                }
                startPlayRecordProcess();
                break;
            case R.id.dc_ldcs:
                if (isFastDoubleClick()) {
                    return;
                }
                StartProcess(ExerciseProcess.TYPE_READ);
                break;
            case R.id.dc_gdcs:
                if (isFastDoubleClick()) {
                    return;
                }
                StartProcess(ExerciseProcess.TYPE_REPEAT);
                break;
            default:
                break;
        }
    }

    private void onScan() {
        ClearSound();
        ScanActivity.launch(activity);
    }

    /**
     * The process is stopped and the UI reset only when sound was playing, so calling this while
     * idle changes nothing.
     */
    public void ClearSound(){
        if (isPlayingSound()) {
            playSoundProcess.stop();
            ui.onPlayOrgEnd();
        }
    }

    private boolean isPlayingSound() {
        return playSoundProcess != null && playSoundProcess.isPlaying();
    }

    /**
     * Each message starts exerciseProcess with msg.what as the mode, 0 and -1, so messages must
     * arrive only after responseSuccess has created the process.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            exerciseProcess.start(msg.what, 0, -1);
        }
    };

    /**
     * Runs 500 ms after onPause. If onResume has set isStopProcess in between, nothing happens;
     * otherwise StopProcess runs whenever playSoundProcess exists, and everything is released if
     * the activity is finishing. For example, a pause at 0 and resume at 200 leave the flag true
     * at 500, so the run is skipped.
     */
    Runnable pauseDelayed = new Runnable() {
        @Override
        public void run() {
            if (!isStopProcess) {
                if (playSoundProcess != null) {
                    StopProcess();
                }
                if (isFinishing()) {
                    cleanup();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        isStopProcess = false;
        // Posted on handler, which runs the Runnable itself rather than handleMessage, so this
        // delay never starts a session.
        handler.postDelayed(pauseDelayed, 500);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so that a pending pauseDelayed sees the activity has returned.
        isStopProcess = true;
        super.onResume();
    }

    private boolean isExercising() {
        return exerciseProcess != null && exerciseProcess.isPlaying();
    }

    /**
     * data.cleanup needs no null check because onCreate always assigns data, while exerciseProcess
     * may still be null if no response arrived.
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
        data.cleanup();
    }

    private void initExerciseProcess() {
        exerciseProcess = new ExerciseProcess(this, data, ui, mediaPlayer, this);
    }

    /**
     * Sets isCenterStart and disables the back title button for every type. Normal mode also
     * disables settings and scan, stores the mode in the static ExerciseUIWord.type and starts at
     * ui.currentPosition. Read and repeat modes are not started here: they swap the menu for the
     * close button and pass the type to ui.clearScore.
     */
    public void StartProcess(int type) {
        Util_MediaAnimation.isCenterStart = true;
        ui.popupWindow.dismiss();
        findViewById(R.id.v_title_left_IV).setEnabled(false);
        if (type == ExerciseProcess.TYPE_NORMAL) {
            findViewById(R.id.dc_title_set).setEnabled(false);
            findViewById(R.id.tl_title_scan).setEnabled(false);
            ExerciseUIWord.type = type;
            exerciseProcess.start(ExerciseProcess.TYPE_NORMAL, 0, ui.currentPosition);
        } else {
            findViewById(R.id.exercise_process_menu).setVisibility(View.GONE);
            findViewById(R.id.btn_flow_close).setVisibility(View.VISIBLE);
            ui.clearScore(type);
        }
    }

    /**
     * Clearing isCenterStart lets onKeyDown act on back again, while the title buttons stay
     * disabled until onExerciseCompleted.
     */
    public void StopProcess() {
        Util_MediaAnimation.isCenterStart = false;
        if (exerciseProcess != null) {
            exerciseProcess.stop();
        }
    }

    private void startPlaySoundProcess() {
        ClearSound();
        String soundUrl = data.getSoundFile(ui.currentPosition);
        playSoundProcess.start(soundUrl);
        ui.onPlayOrg();
    }

    private void startPlayRecordProcess() {
        ClearSound();
        File file = data.getRecordFile(ui.currentPosition);
        playSoundProcess.start(file);
        ui.onPlayRecord();
    }

    /**
     * Puts jumpInfo into the extras under the key SerializableJumpInfo, so the reading side must
     * use the same key.
     */
    public static void launch(Activity activity, SerializableJumpInfo jumpInfo) {
        Intent intent = new Intent(activity, ExerciseDcgdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SerializableJumpInfo", jumpInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    // 添加返回键监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a session is marked running, back is consumed and ignored; otherwise it always
            // returns to the list, with no network check here.
            if (Util_MediaAnimation.isCenterStart) {
                return true;
            } else {
                onBackList(this);
            }
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.img_play_org:
                if (isFastDoubleClick()) {
                    return false;
                }
                startPlaySoundProcess();
                break;
            case R.id.score_img:
            case R.id.img_sign_bg:
            case R.id.img_signview:
                if (isFastDoubleClick()) {
                    return false;
                }
                StopProcess();
                break;

            case R.id.img_record:
                if (isFastDoubleClick()) {
                    return false;
                }
                startPlayRecordProcess();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Undoes StartProcess: it clears isCenterStart, re-enables and shows the title buttons, and
     * puts the mode menu back in place of the close button.
     */
    @Override
    public void onExerciseCompleted() {
        Util_MediaAnimation.isCenterStart = false;
        findViewById(R.id.v_title_left_IV).setEnabled(true);
        findViewById(R.id.dc_title_set).setEnabled(true);
        findViewById(R.id.tl_title_scan).setEnabled(true);
        findViewById(R.id.tl_title_scan).setVisibility(View.VISIBLE);
        findViewById(R.id.exercise_process_menu).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_flow_close).setVisibility(View.GONE);
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayCompleted(int totalTime) {
        ui.onPlayOrgEnd();
    }

    @Override
    public void onPlayError(String msg) {
        ui.onPlayOrgEnd();
        onFatalError(msg);
    }

    @Override
    public void onExerciseError(String msg) {
        onFatalError(msg);
    }

    private void onFatalError(String msg) {
        LogUtil.e(msg);
        UI.longToast(this, msg);
    }

    /**
     * Works like the paragraph screen's check but with a 1000 ms window: with an accepted click at
     * 4000, a click at 4600 is rejected and one at 5200 is accepted and becomes the new base.
     * Rejected clicks do not move lastClickTime.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean isDoubleClick;
        if (0 < timeD && timeD < 1000) {
            isDoubleClick = true;
        } else {
            lastClickTime = time;
            isDoubleClick = false;
        }
        return isDoubleClick;
    }
}
