/*
 * Shows the marking status of a submitted weekly exercise and keeps polling the server until
 * marking is finished. onCreate reads the extras, finds the views and posts studentTaskID to the
 * status endpoint. Each response is parsed into fields: status "1" shows the teacher name and a
 * waiting hint, and status "2" opens the analysis screen, broadcasts an update action and closes
 * this one. The first response seeds an elapsed-time clock from serverTime minus submitTime; after
 * that a handler message ticks once a second and triggers a new request about every minute. A
 * screen unlock stops the clock and requests again so the next response reseeds it, and onDestroy
 * clears messages, the request and the screen listener.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.ScreenListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekExerMarkStateActivity extends Activity {

    private MyTextViewForTypefaceIMP weekTv;
    private ImageView subjectIconIv;
    private TextViewForTypefaceLTZH subjectNameTv;
    private MyTextViewForTypefaceZH subjectTypeTv;
    private TextViewForTypefaceLTZH subjectNumberTv;
    private ImageView closeIV;
    private MyTextViewForTypefaceZH readOverIdTv;
    private MyTextViewForTypefaceIMP timeMInute_tv;
    private MyTextViewForTypefaceIMP timeSecondTv;
    private TextViewForTypefaceLTZH teacherNameTv;
    private MyTextViewForTypefaceZH hintCharcterTv;
    private MyTextViewForTypefaceIMP topicNumber;
    private LinearLayout bottomText;
    private NoHttpRequest noHttpRequest;
    /**
     * Status endpoint that every poll posts to.
     */
    private String request_url = "https://api.school.example/ipractice/exercise/get-piyue-state";
    private String studentTaskID;
    private String weekNUmber;
    private String subject;
    private String exerciseCount;
    private String teacherName, piyueStatus, submitTime, serverTime, exerciseNum, markingId, resultId;
    /**
     * When true, the next showTime call takes the current tick as the baseline for the next poll.
     * It starts true and is set again after each poll trigger and after an unlock.
     */
    private boolean isRefreshTime = true;
    /**
     * Tick value at the last baseline; the handler polls once time minus flushTime reaches 60.
     */
    private Long flushTime = 0l;
    /**
     * Clock counter in seconds, shifted by getTime so that setTime's formatter reads it as elapsed
     * time.
     */
    private long time;
    private final static int TIME_ADD = 0;
    private Handler handler;
    private ScreenListener screenListener;
    /**
     * Lets only the first response, or the first after an unlock, seed the clock and start the
     * tick loop, so later responses never start a second loop.
     */
    private boolean isStartTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_mark_state);

        noHttpRequest = new NoHttpRequest();
        // The order matters: the handler must exist before a response can start the clock, the
        // extras must be read before netWorkRequest uses studentTaskID, and the views must be
        // found before the response and initData write to them.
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
     * 获取网络请求的数据
     */
    private void netWorkRequest() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("studentTaskID", studentTaskID);

        // A progress dialog is passed along with the form, and the callbacks below handle the
        // reply.
        noHttpRequest.postStringRequest(request_url, hashMap, HttpProgressDialog.createDialog(this),
                new NoHttpRequest.HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        Log.e("时间", "setTime: 网络请求");
                        ParseJson(renponseStr);
                        // With other status values, the parsed fields and the clock are updated
                        // but no other branch runs.
                        if ("1".equals(piyueStatus)) {
                            changeTextHint();
                        } else if ("2".equals(piyueStatus)) {
                            // Opens the analysis page for resultId, announces the update through
                            // the broadcast action and closes; onDestroy then stops the tick loop.
                            WeekExerAnalyseActivity.launchAcitivity(WeekExerMarkStateActivity.this, resultId, 0);
                            Intent intent = new Intent();
                            intent.setAction("broadcast_update_week_exercise_data");
                            sendBroadcast(intent);
                            finish();
                        }
                    }

                    @Override
                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                        // Any failure shows the error message and closes the screen.
                        ToastUtil.showToast(WeekExerMarkStateActivity.this, errorBean.errorMsg);
                        finish();
                    }
                });
    }

    private void initHandler() {
        // Created in onCreate, so the handler runs on the main thread and the tick can update
        // views directly.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case TIME_ADD:
                        // Trace: seeded at T, the first poll fires at T+60. The next tick calls
                        // showTime, which resets flushTime to T+61, so the next poll fires at
                        // T+121.
                        time++;
                        showTime(time);
                        if ((time - flushTime) >= 60) {
                            isRefreshTime = true;
                            netWorkRequest();
                        }
                        break;
                }
            }

            ;
        };
    }

    /**
     * 计算距离服务器多少秒
     *
     * @return
     */
    private Long getTime() {
        long serverTimeLong = Long.parseLong(serverTime);
        long submitTimeLong = Long.parseLong(submitTime);
        // serverTime and submitTime must be whole seconds in decimal text; otherwise parseLong
        // throws, and only JSONException is caught. The 8-hour shift makes the formatter's clock
        // read the elapsed time, since setTime formats in the GMT+8 zone. For example, 125 s elapsed gives
        // -28675, which formats as 00:02:05.
        time = serverTimeLong - submitTimeLong - (8l * 60l * 60l);//已经距离服务器时间过去多长时间

        return time;
    }

    /**
     * 循环显示时间
     *
     * @param time
     */
    private void showTime(long time) {
        // Runs inside the tick before the 60-second check, so a baseline reset always happens on
        // the tick after a poll.
        if (isRefreshTime) {
            flushTime = time;
            isRefreshTime = false;
        }
        setTime(time);
        // Each call schedules one more tick, so a second direct call would double the rate;
        // isStartTime and the removeMessages on unlock prevent that.
        handler.sendEmptyMessageDelayed(TIME_ADD, 1000);
    }

    /**
     * 显示时间
     *
     * @param time 距离服务器多少分多少秒
     */
    private void setTime(long time) {
        // The value is formatted as a full date and time in GMT+8 and only the time part is kept.
        // 3725 seconds elapsed becomes 01:02:05, so the first view shows "01:02" (hours and
        // minutes) and the second shows "05". Elapsed times of 24 hours or more wrap around.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String tempTime = sdf.format(time * 1000);

        if (tempTime.equals("00:00:00")) {
            return;
        }
        String[] timeArray1 = tempTime.split(" ");
        // Splits the time part into hours, minutes and seconds.
        String[] timeArray2 = timeArray1[1].split(":");
        timeMInute_tv.setText(timeArray2[0] + ":" + timeArray2[1]);
        timeSecondTv.setText(timeArray2[2]);
        Log.e("时间", "setTime: " + timeArray2[0] + ":" + timeArray2[1] + ":" + timeArray2[2]);

    }

    /**
     * 切换显示
     */
    private void changeTextHint() {
        teacherNameTv.setText(teacherName);
        hintCharcterTv.setText("老师已经开始批阅您的周练，请稍候...");
        hintCharcterTv.setTextColor(getResources().getColor(R.color.color_a8f0ff));

    }

    /**
     * 解析Json字符串
     *
     * @param renponseStr
     */
    private void ParseJson(String renponseStr) {
        try {
            // getString throws JSONException when a key is missing. Fields assigned before that
            // key keep their new values, while setStateData and the clock start are skipped.
            JSONObject jsonObject = new JSONObject(renponseStr);
            teacherName = jsonObject.getString("teacherName");
            piyueStatus = jsonObject.getString("piyueStatus");
            submitTime = jsonObject.getString("submitTime");
            serverTime = jsonObject.getString("serverTime");
            exerciseNum = jsonObject.getString("exerciseNum");
            markingId = jsonObject.getString("markingId");
            resultId = jsonObject.getString("resultId");

            setStateData();
            // Seeds the clock only once per start or unlock; getTime overwrites time with the
            // server's elapsed value.
            if (isStartTime){
                showTime(getTime());
                isStartTime = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setStateData() {
        // Both values are shown as ten-digit zero-padded text.
        subjectNumberTv.setText(setExerciseNum(exerciseNum));
        readOverIdTv.setText("批阅ID " + setExerciseNum(markingId));
    }

    private void initEvent() {
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initSujectIcon() {
        // subject must be non-null, because a switch on a null String throws NullPointerException.
        // A name that matches no case leaves the layout's default image.
        switch (subject) {
            case "物理":
                subjectIconIv.setImageResource(R.drawable.ico_physics);
                break;
            case "生物":
                subjectIconIv.setImageResource(R.drawable.ico_biological);
                break;
            case "思品":
                subjectIconIv.setImageResource(R.drawable.ico_politics);
                break;
            case "历史":
                subjectIconIv.setImageResource(R.drawable.ico_history);
                break;
            case "地理":
                subjectIconIv.setImageResource(R.drawable.ico_geography);
                break;
            case "英语":
                subjectIconIv.setImageResource(R.drawable.ico_english);
                break;
            case "数学":
                subjectIconIv.setImageResource(R.drawable.ico_math);
                break;
            case "语文":
                subjectIconIv.setImageResource(R.drawable.ico_chemistry);
                break;
            case "综合":
                subjectIconIv.setImageResource(R.drawable.ico_comprehensive);
                break;
            case "化学":
                subjectIconIv.setImageResource(R.drawable.ico_chemistry);
                break;
        }

    }

    private void initData() {
        weekTv.setText(weekNUmber);
        subjectNameTv.setText(subject);
        topicNumber.setText(exerciseCount);
    }

    /**
     * Left-pads with zeros to ten characters: "123" becomes "0000000123", null or empty becomes
     * ten zeros, and longer text is returned unchanged.
     */
    private String setExerciseNum(String exerciseNum) {
        if (TextUtils.isEmpty(exerciseNum)) {
            exerciseNum = "0";
        }
        int length = exerciseNum.length();
        String zeros = "";
        for (int l = 0; l < 10 - length; l++) {
            zeros += "0";
        }
        return zeros + exerciseNum;

    }

    /**
     * 接收上一页面传递的消息
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        studentTaskID = intent.getStringExtra("studentTaskID");
        weekNUmber = intent.getStringExtra("weekNUmber");
        subject = intent.getStringExtra("subject");
        exerciseCount = intent.getStringExtra("exerciseCount");
    }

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
     * The four extras are read back by getIntentExtra under the same keys.
     */
    public static void launchActivity(Activity activity, String studentTaskID, String weekNUmber, String subject, String exerciseCount) {
        Intent intent = new Intent(activity, WeekExerMarkStateActivity.class);
        intent.putExtra("studentTaskID", studentTaskID);
        intent.putExtra("weekNUmber", weekNUmber);
        intent.putExtra("subject", subject);
        intent.putExtra("exerciseCount", exerciseCount);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clearing every message stops the tick loop, so no tick runs after destruction.
            handler.removeMessages(TIME_ADD);
            handler.removeCallbacksAndMessages(null);
        }
        // Cancels any poll that is still pending.
        noHttpRequest.cancelRequest();
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The content view's top is the height taken above it, so the usable height is the
            // display height minus that top. On a 1920px display with a top of 75 this gives
            // 1845px, and the bottom area gets 848px (46%, truncated). This runs on every focus
            // gain.
            View window = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            int screenTop = window.getTop();
            WindowManager wm = this.getWindowManager();
            Display defaultDisplay = wm.getDefaultDisplay();
            int screenHeight = defaultDisplay.getHeight();
            int uiHeight = screenHeight - screenTop;
            // The cast requires the bottom area's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomText.getLayoutParams();
            layoutParams.height = (int) (uiHeight * 0.46);
            bottomText.setLayoutParams(layoutParams);
        }
    }

    /**
     * 监听屏幕解锁，解锁后重新请求数据并重新计时
     */
    private void screenFLocker() {
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {
                // Stops the running clock and resets both flags so the next response reseeds the
                // time from the server and restarts the loop.
                if (handler != null) {
                    handler.removeMessages(TIME_ADD);
                    isStartTime = true;
                    isRefreshTime = true;
                }
                // The request runs even when the handler is null.
                netWorkRequest();
            }

            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {

            }
        });
    }
}
