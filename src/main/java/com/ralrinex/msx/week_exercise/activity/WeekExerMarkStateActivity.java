/*
 * Shows the marking state of one submitted practice task together with a running time counter.
 * onCreate reads the Intent extras, binds the views, posts the task id to fetch the state and
 * fills the static labels. Each response is parsed into fields. The first response starts a
 * once-a-second Handler tick seeded from the server and submit times, and a tick reaching 60
 * seconds past the last refresh mark posts the request again. Status "1" shows the teacher and a
 * waiting hint. Status "2" opens the analysis screen, broadcasts an update action chosen by
 * practiceType, and finishes. When the user unlocks the screen, pending ticks are dropped and the
 * counter restarts from a fresh response.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.week_exercise.activity.WeekExerAnalyseActivity;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.ScreenListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekExerMarkStateActivity extends Activity {
    private MyTextViewForTypefaceZH readOverIdTv, hintCharcterTv, subjectTypeTv;
    private ImageView closeIV;
    private TextViewForTypefaceLTZH subjectNameTv, teacherNameTv, subjectNumberTv;
    private ImageView subjectIconIv;
    private LinearLayout bottomText;
    private MyTextViewForTypefaceIMP weekTv, topicNumber, timeMInute_tv, timeSecondTv;
    /**
     * Filled by getIntentExtra from the same keys that launchActivity writes.
     */
    private String studentTaskID, subjectId, weekNUmber, subject, exerciseCount, practiceType;
    private String request_url = "https://api.practice.example/ipractice/exercise/get-piyue-state";
    private NoHttpRequest noHttpRequest;
    /**
     * Overwritten by each parsed response; serverTime and submitTime must be numeric strings for
     * getTime.
     */
    private String serverTime, submitTime, exerciseNum, markingId, resultId, teacherName, piyueStatus;
    /**
     * Seconds counter, seeded by getTime and incremented by one on each tick.
     */
    private long time;
    private static final int TIME_ADD = 0;
    private Handler handler;
    private SubjectInfoTableManager tableManager = new SubjectInfoTableManager();
    /**
     * While true, the next showTime records the current counter into flushTime as the refresh
     * mark.
     */
    private boolean isRefreshTime = true;
    private Long flushTime = 0l;
    private ScreenListener screenListener;
    /**
     * True until a parsed response starts the counter; onUserPresent sets it again to restart.
     */
    private boolean isStartTime = true;

    /**
     * The handler, extras and views are set up before the request, because the request sends
     * studentTaskID and its response writes views and schedules ticks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_mark_state);
        noHttpRequest = new NoHttpRequest();
        initHandler();
        getIntentExtra();
        initView();
        netWorkRequest();
        initEvent();
        initData();
        initSujectIcon();
        screenFLocker();
    }

    /**
     * 网络请求
     */
    private void netWorkRequest() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("studentTaskID", studentTaskID);
        // A new progress dialog is created on every call, including each periodic refresh.
        noHttpRequest.postStringRequest(request_url, hashMap, HttpProgressDialog.createDialog(this),
                new NoHttpRequest.HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        Log.e("时间", "setTime: " + "网络请求");
                        ParseJson(renponseStr);
                        if ("1".equals(piyueStatus)) {
                            changeTextHint();
                        } else if ("2".equals(piyueStatus)) {//批阅完成
                            WeekExerAnalyseActivity.launchAcitivity(WeekExerMarkStateActivity.this, resultId, 0,practiceType);
                            Intent intent = new Intent();
                            // The broadcast action is chosen from practiceType; for any other
                            // value the intent is sent without an action.
                            if (practiceType.equals("1")) {
                                intent.setAction("broadcast_update_weekexer_one_to_one_data");
                            } else if (practiceType.equals("2")) {
                                intent.setAction("broadcast_update_week_exercise_private_data");
                            }
                            WeekExerMarkStateActivity.this.sendBroadcast(intent);
                            WeekExerMarkStateActivity.this.finish();
                        }
                    }

                    @Override
                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                        ToastUtil.showToast(WeekExerMarkStateActivity.this, errorBean.errorMsg);
                    }
                });
    }

    /**
     * Each tick increments the counter, displays it, and checks for a refresh. Example: with
     * flushTime 100, the tick reaching 160 sets isRefreshTime and posts the request. The tick at
     * 161 then records 161 as the new mark, so the next refresh comes at 221.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case TIME_ADD:
                        time++;
                        showTime(time);
                        if (time - flushTime >= 60) {
                            isRefreshTime = true;
                            netWorkRequest();
                        }

                        break;
                }
            }
        };
    }

    /**
     * 首次进去页面时，获取时间
     *
     * @return 最后的时间
     */
    private Long getTime() {
        long serverTimeLong = Long.parseLong(serverTime);
        long submitTimeLong = Long.parseLong(submitTime);
        // The server and submit times are in seconds, and 3600 * 8 = 28800 s is taken off before
        // setTime formats the value as a Date in the GMT+8 time zone. Example: a gap of 28900 s
        // gives time 100.
        time = serverTimeLong - submitTimeLong - 3600 * 8;
        return time;
    }

    /**
     * 计时
     */
    private void showTime(long time) {
        // The mark is taken on the first display after a refresh was requested, not when the
        // request is sent.
        if (isRefreshTime) {
            flushTime = time;
            isRefreshTime = false;
        }
        setTime(time);
        // Every showTime call schedules one more TIME_ADD tick, so a second call while
        // a chain runs would double the count speed; onUserPresent removes pending ticks before
        // restarting for that reason.
        handler.sendEmptyMessageDelayed(TIME_ADD, 1000);
    }

    /**
     * Formatting Date(time seconds) in GMT+8 adds the 8 hours back, so the clock shows the raw
     * server-submit gap modulo one day. Example: a gap of 125 s gives time -28675, formatted as
     * "1970-01-01 00:02:05". The minute view then gets "00:02" and the second view gets "05".
     */
    private void setTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String tempTime = format.format(new Date(1000 * time));
        if (tempTime.equals("00:00:00"))
            return;
        // Splitting on the space separates the date from the time; only the HH:mm:ss half is used.
        String[] array1 = tempTime.split(" ");
        String[] array2 = array1[1].split(":");
        timeMInute_tv.setText(array2[0] + ':' + array2[1]);
        timeSecondTv.setText(array2[2]);
        Log.e("时间", "setTime: " + array2[0] + ':' + array2[1] + ':' + array2[2]);
    }


    /**
     * 修改提示语内容
     */
    private void changeTextHint() {
        teacherNameTv.setText(teacherName);
        hintCharcterTv.setText("老师已经开始批阅您的周练，请稍候...");
        hintCharcterTv.setTextColor(getResources().getColor(R.color.color_a8f0ff));
    }

    /**
     * 解析Json
     */
    private void ParseJson(String renponseStr) {
        // getString throws when a key is absent. The fields before that key keep their new values,
        // while setStateData and the timer start are skipped.
        try {
            JSONObject jsonObject = new JSONObject(renponseStr);
            teacherName = jsonObject.getString("teacherName");
            piyueStatus = jsonObject.getString("piyueStatus");
            submitTime = jsonObject.getString("submitTime");
            serverTime = jsonObject.getString("serverTime");
            exerciseNum = jsonObject.getString("exerciseNum");
            markingId = jsonObject.getString("markingId");
            resultId = jsonObject.getString("resultId");
            setStateData();
            // The counter chain starts only on the first parse, or after an unlock reset, so
            // periodic refreshes update the labels without starting a second tick chain.
            if (isStartTime) {
                showTime(getTime());
                isStartTime = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置批阅状态的数据
     */
    private void setStateData() {
        // Both ids are shown left-padded to ten digits.
        subjectNumberTv.setText(setExerciseNum(exerciseNum));
        readOverIdTv.setText("批阅ID " + setExerciseNum(markingId));
    }

    /**
     * 绑定事件
     */
    private void initEvent() {
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeekExerMarkStateActivity.this.finish();
            }
        });
    }

    /**
     * 设置学科图标
     */
    private void initSujectIcon() {
        // The subject's 64-pixel logo file is tinted to the hint colour; when it cannot be read, a
        // common drawable is used instead.
        SubjectBean subjectDB = tableManager.getSubjectInfo(subjectId);
        final Bitmap bmp = BitMapUtil.readSDCardImg(this, subjectDB.logo64FilePath);
        if (bmp != null) {
            subjectIconIv.setImageBitmap(BitMapUtil.changeBitmapColor(bmp, Color.parseColor("#a8f0ff")));
        } else {
            subjectIconIv.setImageResource(R.drawable.subjects_common_s);
        }
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        weekTv.setText(weekNUmber);
        subjectNameTv.setText(subject);
        topicNumber.setText(exerciseCount);
    }

    /**
     * 设置题号格式
     */
    private String setExerciseNum(String exerciseNum) {

        // Pads to ten characters: "123" becomes "0000000123", and null or empty becomes
        // "0000000000". Strings of ten or more characters come back unchanged because the loop
        // runs zero times.
        if (TextUtils.isEmpty(exerciseNum)) {
            exerciseNum = "0";
        }

        int length = exerciseNum.length();
        String zeros = "";
        for (int l = 0; l < 10 - length; l++) {
            zeros += "0";
        }
        exerciseNum = zeros + exerciseNum;
        return exerciseNum;
    }

    /**
     * 获取Intent传值
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        studentTaskID = intent.getStringExtra("studentTaskID");
        weekNUmber = intent.getStringExtra("weekNUmber");
        subjectId = intent.getStringExtra("subjectId");
        subject = intent.getStringExtra("subject");
        exerciseCount = intent.getStringExtra("exerciseCount");
        practiceType = intent.getStringExtra("practiceType");
    }

    /**
     * 初始化View
     */
    private void initView() {
        weekTv = (MyTextViewForTypefaceIMP) findViewById(R.id.week_tv);
        subjectIconIv = (ImageView) findViewById(R.id.subject_icon_iv);
        subjectNameTv = (TextViewForTypefaceLTZH) findViewById(R.id.subject_name_tv);
        subjectTypeTv = (MyTextViewForTypefaceZH) findViewById(R.id.subject_type_tv);
        subjectNumberTv = (TextViewForTypefaceLTZH) findViewById(R.id.subject_number_tv);
        closeIV = (ImageView) findViewById(R.id.state_close_iv);
        readOverIdTv = (MyTextViewForTypefaceZH) findViewById(R.id.readover_id_tv);
        timeMInute_tv = (MyTextViewForTypefaceIMP) findViewById(R.id.time_minute_tv);
        timeSecondTv = (MyTextViewForTypefaceIMP) findViewById(R.id.time_second_tv);
        teacherNameTv = (TextViewForTypefaceLTZH) findViewById(R.id.teacher_name_tv);
        hintCharcterTv = (MyTextViewForTypefaceZH) findViewById(R.id.hint_character_tv);
        topicNumber = (MyTextViewForTypefaceIMP) findViewById(R.id.topic_number);
        bottomText = (LinearLayout) findViewById(R.id.bottom_text);
    }

    /**
     * Puts the six extras under the same keys that getIntentExtra reads, then starts the activity.
     */
    public static void launchActivity(Activity activity, String studentTaskID, String weekNUmber, String subjectId, String subject, String exerciseCount,String practiceType) {
        Intent intent = new Intent(activity, WeekExerMarkStateActivity.class);
        intent.putExtra("studentTaskID", studentTaskID);
        intent.putExtra("weekNUmber", weekNUmber);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("subject", subject);
        intent.putExtra("exerciseCount", exerciseCount);
        intent.putExtra("practiceType", practiceType);
        activity.startActivity(intent);
    }


    /**
     * Removing the pending ticks stops the handler from rescheduling itself after the activity is
     * destroyed. The request is cancelled and the screen listener unregistered as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeMessages(TIME_ADD);
            handler.removeCallbacksAndMessages(null);
        }
        noHttpRequest.cancelRequest();
        if (screenListener != null)
            screenListener.unregisterListener();
    }

    /**
     * Sizes bottomText to 46% of the display height below the content top. Example: height 1920
     * and top 75 give (1920 - 75) * 0.46 = 848.7, truncated to 848. The cast requires bottomText's
     * parent to be a RelativeLayout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View pagerTemp = (getWindow().findViewById(android.R.id.content));
            int top = pagerTemp.getTop();
            WindowManager wm = getWindowManager();
            int height = wm.getDefaultDisplay().getHeight();
            int contentHeight = height - top;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomText.getLayoutParams();
            layoutParams.height = (int) (contentHeight * 0.46);
            bottomText.setLayoutParams(layoutParams);
        }
    }

    /**
     * 锁屏监听
     */
    private void screenFLocker() {
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
            }

            @Override
            public void onUserPresent() {
                if (handler != null) {
                    handler.removeMessages(TIME_ADD);
                    isStartTime = true;
                    isRefreshTime = true;
                }
                netWorkRequest();

            }
        });
    }
}
