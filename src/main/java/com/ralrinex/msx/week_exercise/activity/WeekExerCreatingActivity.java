/*
 * Shows a looping loading animation while a practice paper is being created, then moves on to the
 * next page. With state 0 it polls the server and keeps the page up for at least one second; with
 * state 1 it sends no request and just waits one second. createStatus, ifExistOneSecond and the
 * shared handler link the timer to the response callbacks. disposeRequestResult sends a refresh
 * broadcast for the page named by fromWhere, opens either the expired page or the guide page, and
 * finishes this one. onDestroy clears the handler and cancels the request, so nothing fires after
 * the page is closed.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekExerCreatingActivity extends Activity {
    private ImageView bottomLoadAnimationIg;
    private ImageView shadowLoadAnimationIg;
    private Button closeBtn;
    /**
     * Selects which half of the shadow swing runs next; it is flipped at the end of each pass.
     */
    private boolean animationType = true;

    private NoHttpRequest noHttpRequest;
    private String request_url = "https://api.practice-service.example/ipractice/exercise/create-practice-paper";
    private String subjectId, studentTaskId, subjectName, practiceType,weekName;
    private boolean isCurrentWeek;
    private String createStatus = "";
    private String resultId;
    private String paperId = "";
    private Handler handler;
    /**
     * Set once the one-second minimum display time has passed; a status "2" response that arrives
     * earlier leaves the finishing step to the timer.
     */
    private boolean ifExistOneSecond;

    //是从哪里跳转过来的练习
    private int fromWhere,state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_creating);

        getIntentExtra();
        handler = new Handler();
        initView();
        initEvent();
        initbottomLoadAnimation();
        initshadowLoadAnimation(0, -8, 1.0f, 0.7f);
        noHttpRequest = new NoHttpRequest();

        // Runs last because NetWorkRequest uses noHttpRequest, which is created just above.
        initTime();
    }

    private void initTime() {
        // Either order of timer and response ends the page. If status "2" arrives first, this
        // timer finishes it; if the timer fires first, the response callback sees ifExistOneSecond
        // and finishes. Any other state, such as the default of -1, starts neither, and the
        // animation runs until the user closes the page.
        if(state==0){
            NetWorkRequest();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ifExistOneSecond = true;
                    if (createStatus.equals("2")) {
                        disposeRequestResult();
                    }
                }
            }, 1000);
        }else if(state==1){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    disposeRequestResult();
                }
            },1000);
        }
    }


    private void initView() {
        bottomLoadAnimationIg = (ImageView) findViewById(R.id.bottom_load_animation_ig_);
        shadowLoadAnimationIg = (ImageView) findViewById(R.id.shadow_load_animation_ig_);
        closeBtn = (Button) findViewById(R.id.close_btn);
    }

    private void initEvent() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initbottomLoadAnimation() {
        AnimationDrawable bottomLoadAnimationDrawable = (AnimationDrawable) bottomLoadAnimationIg.getDrawable();
        bottomLoadAnimationDrawable.start();
    }

    /**
     * Runs a 2.5-second pass that rotates the image around its top-left corner and fades between
     * the two alpha values. onAnimationEnd starts the reverse pass, so the image keeps rocking
     * between 0 and -8 degrees and between alpha 1.0 and 0.7 with no end condition.
     */
    private void initshadowLoadAnimation(int shartAngle, int stopAngle, float startAlpha, float stopAlpha) {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(2500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, stopAlpha);
        animationSet.addAnimation(alphaAnimation);
        RotateAnimation rotateAnimation = new RotateAnimation(shartAngle, stopAngle, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animationSet.addAnimation(rotateAnimation);
        shadowLoadAnimationIg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationType) {
                    initshadowLoadAnimation(-8, 0, 0.7f, 1.0f);
                    animationType = false;
                } else {
                    initshadowLoadAnimation(0, -8, 1.0f, 0.7f);
                    animationType = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Launch the page that waits for the practice paper to be created.
     */
    public static void launchAcitivity(Activity activity, String subjectId, String studentTaskId, String subjectName,
                                       Integer state, String practiceType, boolean isCurrentWeek, String resultId, String weekName,int fromWhere) {
        Intent intent = new Intent(activity, WeekExerCreatingActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("studentTaskId", studentTaskId);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("state", state);
        intent.putExtra("practiceType", practiceType);
        intent.putExtra("isCurrentWeek", isCurrentWeek);
        intent.putExtra("resultId", resultId);
        intent.putExtra("weekName", weekName);
        intent.putExtra("fromWhere",fromWhere);
        activity.startActivity(intent);
    }


    /**
     * 获取生成试卷状态,请求数据
     */
    private void NetWorkRequest() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("practiceType", practiceType);
        paramsMap.put("studentTaskId", studentTaskId);
        noHttpRequest.postStringRequest(request_url, paramsMap, null, new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                ParseJson(renponseStr);
                // Status "1" polls again after two seconds, and "3" or "4" finish at once. "2"
                // finishes here only if the one-second timer has already fired; otherwise the
                // timer handles it.
                if (createStatus.equals("1")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkRequest();
                        }
                    }, 2000);
                } else if (createStatus.equals("3")) {
                    disposeRequestResult();
                } else if (createStatus.equals("4")) {
                    disposeRequestResult();
                } else {
                    if (ifExistOneSecond) {
                        if (createStatus.equals("2")) {
                            disposeRequestResult();
                        }
                    }
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                // On failure only a toast is shown, polling stops, and the page stays until the
                // user closes it.
                ToastUtil.showToast(WeekExerCreatingActivity.this, errorBean.errorMsg);
            }
        });
    }

    /**
     * 解析Json
     *
     * @param renponseStr
     */
    private void ParseJson(String renponseStr) {
        // If parsing fails, createStatus and paperId keep their previous values. A bad first
        // response therefore matches none of the status branches and is shown like a failed one.
        try {
            JSONObject jsonObject = new JSONObject(renponseStr);
            createStatus = jsonObject.getString("createStatus");
            paperId = jsonObject.getString("paperId");
        } catch (JSONException e) {
            e.printStackTrace();
            // The parse error is shown only when no status has been read yet, so a bad poll after
            // a valid one stays silent.
            if (createStatus.isEmpty()) {
                ToastUtil.showToast(WeekExerCreatingActivity.this, e.getMessage());
            }
        }
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        subjectId = intent.getStringExtra("subjectId");
        subjectName = intent.getStringExtra("subjectName");
        studentTaskId = intent.getStringExtra("studentTaskId");
        practiceType = intent.getStringExtra("practiceType");
        isCurrentWeek = intent.getBooleanExtra("isCurrentWeek", false);
        resultId = intent.getStringExtra("resultId");
        // A missing state or fromWhere reads as -1, which matches none of the branches that use
        // them.
        state=intent.getIntExtra("state",-1);
        weekName=intent.getStringExtra("weekName");
        fromWhere=intent.getIntExtra("fromWhere",-1);
    }

    /**
     * 处理请求结果,跳到不同页面
     */
    private void disposeRequestResult() {
        Intent intent=new Intent();
        // The refresh action depends on fromWhere; for 3 it is set only when the status is "3" or
        // "4". The intent is broadcast in every case.
        if(fromWhere==1) {
            intent.setAction("broadcast_update_weekexer_one_to_one_data");
        }else if(fromWhere==2){
            intent.setAction("broadcast_update_week_exercise_private_data");
        }else if(fromWhere==3){
            if (createStatus.equals("3") || createStatus.equals("4")) {
                intent.setAction("broadcast_update_weekexer_history_data");
            }
        }
        sendBroadcast(intent);

        // Only a type "2" practice outside the current week with status "2" goes to the expired
        // page. Every other case goes to the guide page, including state 1, where no status is
        // read and createStatus stays empty.
        if (practiceType.equals("2") && !isCurrentWeek && createStatus.equals("2")) {
            WeekExerExpiredActivity.launchAcitivity(WeekExerCreatingActivity.this, studentTaskId, resultId);
        }else{
            WeekExerGuideActivity.launchActivity(WeekExerCreatingActivity.this, subjectId, subjectName, studentTaskId, practiceType,weekName);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback stops a delayed timer or poll from launching a page
        // after this one is closed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        noHttpRequest.cancelRequest();
    }
}
