/*
 * Loading screen that asks the server to create a practice paper for studentTaskId and shows two
 * looping animations meanwhile. A response with status "1" polls again every 2 seconds. Once the
 * status is "2" and at least one second has passed, it sends an update broadcast, opens
 * WeekExerGuideActivity and finishes. The one-second timer and the response callback share
 * createStatus and ifExistOneSecond, and whichever finds both conditions met calls
 * disposeRequestResult. onDestroy clears pending handler callbacks and cancels the request.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.activity;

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

/**
 * 同步练习创建页
 */
public class WeekExerCreatingActivity extends Activity {
    private Button closeBtn;
    private ImageView bottomLoadAnimationIg;
    private ImageView shadowLoadAnimationIg;

    /**
     * Which half of the shadow swing runs next; flipped each time a pass ends.
     */
    private boolean animationType=true;
    private String subjectName;//科目名称
    private String studentTaskId;//同步练习id
    private String request_url = "https://api.practice.example/ipractice/exercise/create-practice-paper";
    /**
     * 0 sends the create request and 1 skips it. Any other value, including -1 when the extra is
     * absent, schedules nothing, so the close button is the only way out.
     */
    private int state;
    private Handler handler;
    /**
     * Set once the one-second minimum display time has passed; the response callback reads it
     * before moving on.
     */
    private boolean ifExistOneSecond;
    private NoHttpRequest noHttpRequest;
    /**
     * Latest createStatus from the server, compared with "1" and "2"; ParseJson checks whether it
     * still holds its initial value.
     */
    private String createStatus = "";
    private String paperId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_creating);
        getIntentExtra();
        handler = new Handler();
        initView();
        initEvent();
        initbottomLoadAnimation();
        initshadowLoadAnimation(0,-8,1.0f,0.7f);
        noHttpRequest = new NoHttpRequest();
        initTime();
    }

    private void initTime() {
        // The request and the one-second timer run side by side, and whichever finds both the
        // elapsed second and status "2" calls disposeRequestResult.
        if (state == 0) {
            NetWorkRequest();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ifExistOneSecond=true;
                    if (createStatus.equals("2")) {
                        disposeRequestResult();
                    }
                }
            }, 1000);
        } else if (state == 1) {
            // With no request, the screen still shows for one second before moving on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    disposeRequestResult();
                }
            }, 1000);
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
        // Relies on the layout giving this image view a frame-animation drawable; the cast fails
        // otherwise.
        AnimationDrawable bottomLoadAnimationDrawable = (AnimationDrawable) bottomLoadAnimationIg.getDrawable();
        bottomLoadAnimationDrawable.start();
    }
    /**
     * Runs a 2500 ms alpha and rotation pass on the shadow image, pivoting on its own top-left
     * corner. Each end restarts it with the reverse range, so it swings between 0 and -8 degrees
     * and between alpha 1.0 and 0.7 until the view goes away.
     */
    private void initshadowLoadAnimation(int shartAngle,int stopAngle,float startAlpha,float stopAlpha){
        //创建动画set
        AnimationSet animationSet=new AnimationSet(false);
        //动画时长
        animationSet.setDuration(2500);
        //加载渐变动画
        AlphaAnimation alphaAnimation=new AlphaAnimation(startAlpha,stopAlpha);
        //将alphaAnimation添加到animationSet中
        animationSet.addAnimation(alphaAnimation);
        //加载旋转动画  fromDegrees:初始角度 toDegrees:结束动画
        RotateAnimation rotateAnimation=new RotateAnimation(shartAngle,stopAngle, Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
        animationSet.addAnimation(rotateAnimation);
        shadowLoadAnimationIg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(animationType){
                    initshadowLoadAnimation(-8,0,0.7f,1.0f);
                    animationType=false;
                }else{
                    initshadowLoadAnimation(0,-8,1.0f,0.7f);
                    animationType=true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 同步练习创建页跳转
     * @param studentTaskId 同步练习id
     * @param subjectName  科目名称
     * @param state  0 请求 1 不请求
     */

    public static void launchAcitivity (Activity activity, String studentTaskId, String subjectName, Integer state){
        Intent intent  = new Intent(activity,WeekExerCreatingActivity.class);
        intent.putExtra("studentTaskId",studentTaskId);
        intent.putExtra("subjectName",subjectName);
        // The Integer is unboxed into an int extra, which getIntentExtra reads back with
        // getIntExtra.
        intent.putExtra("state",state);
        activity.startActivity(intent);
    }

    private void NetWorkRequest() {
        HashMap<String, String> params = new HashMap<>();

        // Only studentTaskId is sent, and each poll rebuilds the same parameters.
        params.put("studentTaskId", studentTaskId);
        noHttpRequest.postStringRequest(request_url, params, null, new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                ParseJson(renponseStr);
                // Status "1" repeats the request after 2 seconds, and the loop continues until a
                // different status arrives, a request fails or onDestroy clears the handler.
                if (createStatus.equals("1")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkRequest();
                        }
                    }, 2000);
                } else if (ifExistOneSecond &&createStatus.equals("2")) {//等一秒钟且请求成功
                    // A status of "2" that arrives before the first second has passed is left to
                    // the timer in initTime.
                    disposeRequestResult();
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                // Any request failure shows the error message and closes the screen without
                // opening the guide screen.
                ToastUtil.showToast(WeekExerCreatingActivity.this, errorBean.errorMsg);
                finish();
            }
        });
    }

    private void ParseJson(String renponseStr) {
        try {
            JSONObject jsonObject = new JSONObject(renponseStr);
            // createStatus is stored before paperId is read, so a response missing only paperId
            // still updates the status.
            createStatus = jsonObject.getString("createStatus");
            paperId = jsonObject.getString("paperId");
        } catch (JSONException e) {
            e.printStackTrace();
            // The screen closes only if no status has ever been parsed. After an earlier
            // successful parse, the stored status is kept and the error is only logged.
            if (createStatus.isEmpty()) {
                ToastUtil.showToast(WeekExerCreatingActivity.this, e.getMessage());
                finish();
            }
        }
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        subjectName = intent.getStringExtra("subjectName");
        studentTaskId = intent.getStringExtra("studentTaskId");
        // Defaults to -1 when absent, which matches neither branch in initTime.
        state = intent.getIntExtra("state", -1);
    }

    private void disposeRequestResult() {
        Intent intent = new Intent();
        // The broadcast goes out before the guide screen opens, and finish() keeps back navigation
        // from returning to this loading page.
        intent.setAction("broadcast_update_week_exercise_data");
        sendBroadcast(intent);
        WeekExerGuideActivity.launchActivity(this,subjectName,studentTaskId);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending runnable, stopping both the one-second timer and
            // the 2-second poll.
            handler.removeCallbacksAndMessages(null);
        }
        // Also cancels any in-flight request through NoHttpRequest.
        noHttpRequest.cancelRequest();
    }
}
