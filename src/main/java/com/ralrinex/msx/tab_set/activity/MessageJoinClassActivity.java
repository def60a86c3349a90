/*
 * Screen where a user writes a message to attach to a request to join a class, then submits it. It
 * is started through launchActivity, which passes a SchoolInviteCodeBean. onCreate reads that
 * bean, binds the views, sizes parts of the layout from the screen dimensions and fills the labels
 * according to the class type. The right title image sends the trimmed message to the join-class
 * endpoint. responseSuccess turns the server's result code into a toast and, on some codes,
 * broadcasts. On success it also finishes the screen after a delay.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.SchoolInviteCodeBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyEditTextForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.HashMap;

/**
 * 留言加班级
 */
public class MessageJoinClassActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {
    /**
     * Tag passed to postFileOrStringRequest and matched again in responseSuccess, so the callback
     * can tell which request it is answering.
     */
    private static final int HTTP_GET_MY_JOIN_CLASS_REQUEST = 1;
    private String TAG=MessageJoinClassActivity.class.getSimpleName();
    private NoHttpRequest noHttpRequest=new NoHttpRequest();
    private ImageView v_title_left_IV;
    private MyTextViewForTypefaceZH v_title_center_TV;
    private ImageView v_title_right_TV;

    private ImageView ivMessageBg;
    private MyTextViewForTypefaceZH tvMessageSchoolName;
    private MyTextViewForTypefaceZH tv_message_subject;//科目名
    private MyTextViewForTypefaceZH tvMessageMasterNameOne;//班主任老师
    private MyTextViewForTypefaceZH tvMessageTeacherNameTwo;//授课老师
    private MyEditTextForTypefaceZH etMessage;
    private RelativeLayout rlBottomContent;
    private RelativeLayout rlGradeSection;
    private ImageView ivGradeSection;
    /**
     * Filled by getExtraData. findView and findData read its classInfo fields with no null check,
     * so the intent must carry the "invitecodebean" extra, as launchActivity supplies.
     */
    private SchoolInviteCodeBean inviteCodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyjoin);
        // getExtraData has to run before findView because findView reads inviteCodeBean.
        // findLister has to run after findView because it uses v_title_left_IV, which findView
        // assigns.
        getExtraData();
        findView();
        findLister();

    }


    /*获取数据源*/
    private void findData(){
        // The form sent to the server always has bindStudentId and joincode empty; only the
        // school, the class or teacher, and the message carry values.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("bindStudentId" ,"");
        hashMap.put("schoolId" ,inviteCodeBean.classInfo.schoolId);
        // Exactly one of classId and teacherId is filled. When className equals "一对一", classId is
        // sent empty and teacherId is sent. Otherwise classId is sent and teacherId is empty.
        hashMap.put("classId" ,"一对一".equals(inviteCodeBean.classInfo.className) ? "" :inviteCodeBean.classInfo.classId);
        hashMap.put("teacherId" ,"一对一".equals(inviteCodeBean.classInfo.className) ? inviteCodeBean.classInfo.teacherId :"");
        hashMap.put("joincode" ,"");
        // onClick only calls this method after checking that this same trimmed text is non-empty.
        hashMap.put("message" ,etMessage.getText().toString().trim());
        // A progress dialog is created for each request, and this activity is the callback. The
        // answer comes back through responseSuccess or responseFail with the tag.
        noHttpRequest.postFileOrStringRequest(HTTP_GET_MY_JOIN_CLASS_REQUEST,"https://api.msx.example/msx/user/join-class",hashMap, HttpProgressDialog.createDialog(this),this);
    }


    /*获取上层数据*/
    private void getExtraData(){
        // Returns null if the extra is absent, and findView would then dereference it.
        inviteCodeBean= (SchoolInviteCodeBean) getIntent().getSerializableExtra("invitecodebean");
    }

    /**
     * 提供给外层的启动界面的公共方法
     */
    public static void launchActivity(Activity activity, SchoolInviteCodeBean inviteCodeBean){
        Intent intent=new Intent(activity,MessageJoinClassActivity.class);
        // The key must match the one read in getExtraData. The bean goes in as a Serializable so
        // that getSerializableExtra can restore it.
        intent.putExtra("invitecodebean",inviteCodeBean);
        activity.startActivity(intent);
    }

    /*初始化控件*/
    private void findView(){
        v_title_left_IV=(ImageView)findViewById(R.id.iv_left);
        v_title_center_TV=(MyTextViewForTypefaceZH)findViewById(R.id.iv_center);
        v_title_right_TV=(ImageView)findViewById(R.id.iv_right);
        ivMessageBg= (ImageView) findViewById(R.id.iv_message_bg);
        ivGradeSection = (ImageView) findViewById(R.id.iv_grade_section);
        // The background height is set to 60% of the screen height; for example, 1920 px tall
        // gives (int)(1920*0.6) = 1152.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivMessageBg.getLayoutParams();
        layoutParams.height = (int) (UtilMethod.getScreenWH(this)[1]*0.6);
        ivMessageBg.setLayoutParams(layoutParams);
        // The right title image serves as the submit button; its click reaches onClick through the
        // iv_right case.
        v_title_right_TV.setVisibility(View.VISIBLE);
        tvMessageSchoolName= (MyTextViewForTypefaceZH) findViewById(R.id.tv_message_school_name);
        tv_message_subject= (MyTextViewForTypefaceZH) findViewById(R.id.tv_message_subject);
        tvMessageMasterNameOne= (MyTextViewForTypefaceZH) findViewById(R.id.tv_message_masterNameOne);
        tvMessageTeacherNameTwo= (MyTextViewForTypefaceZH) findViewById(R.id.tv_message_teacherNameTwo);
        etMessage = (MyEditTextForTypefaceZH) findViewById(R.id.et_message);
        rlBottomContent= (RelativeLayout) findViewById(R.id.rl_bottom_content);
        rlGradeSection= (RelativeLayout) findViewById(R.id.rl_grade_section);
        v_title_right_TV.setOnClickListener(this);

        v_title_center_TV.setText("留言");
        tvMessageSchoolName.setText(inviteCodeBean.classInfo.schoolName);

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rlGradeSection.getLayoutParams();
        // The left and right margins are 7.5% of the screen width and the top margin is 5% of the
        // height; for a 1080x1920 screen that gives 81, 96, 81 and 0.
        layoutParams4.setMargins((int)(UtilMethod.getScreenWH(this)[0]*0.075),(int)(UtilMethod.getScreenWH(this)[1]*0.05),(int)(UtilMethod.getScreenWH(this)[0]*0.075),0);
        rlGradeSection.setLayoutParams(layoutParams4);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) rlBottomContent.getLayoutParams();
        layoutParams5.setMargins(0,(int)(UtilMethod.getScreenWH(this)[1]*0.05),0,0);
        rlBottomContent.setLayoutParams(layoutParams5);

        // Type 0 shows the grade and class name, the master name, and a section icon. sectionType
        // 1 to 3 picks the icon. Any other value leaves the icon visible with no background set.
        if (inviteCodeBean.classInfo.classType == 0){
            tv_message_subject.setText(inviteCodeBean.classInfo.gradeName + " | " + inviteCodeBean.classInfo.className);
            tvMessageMasterNameOne.setText(inviteCodeBean.classInfo.masterName);
            ivGradeSection.setVisibility(View.VISIBLE);
            switch (inviteCodeBean.classInfo.sectionType){
                case 1:
                    ivGradeSection.setBackgroundResource(R.drawable.ico_bluexiaoxue);
                    break;
                case 2:
                    ivGradeSection.setBackgroundResource(R.drawable.ico_bluechuzhong);
                    break;
                case 3:
                    ivGradeSection.setBackgroundResource(R.drawable.ico_bluegaozhong);
                    break;
            }
        }else if (inviteCodeBean.classInfo.classType == 1 || inviteCodeBean.classInfo.classType == 2){
            tv_message_subject.setText(inviteCodeBean.classInfo.classType == 1 ? inviteCodeBean.classInfo.className + " | " + inviteCodeBean.classInfo.subjectName
                    : inviteCodeBean.classInfo.className);
            tvMessageMasterNameOne.setText(inviteCodeBean.classInfo.masterName);
            tvMessageTeacherNameTwo.setText(inviteCodeBean.classInfo.teacherName);
            tvMessageTeacherNameTwo.setVisibility(View.VISIBLE);
        }else {
            tv_message_subject.setText(inviteCodeBean.classInfo.className);
            tvMessageMasterNameOne.setText(inviteCodeBean.classInfo.teacherName);
        }
    }


    /*添加点击事件*/
    private void findLister(){
        // Only the back button is registered here; the submit image is registered in findView.
        v_title_left_IV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_right:
                // isFastDoubleClick filters out rapid repeat taps, so a double tap does not post
                // the request twice.
                if (!UtilMethod.isFastDoubleClick()) {
                    // An empty or whitespace-only message shows a toast and sends nothing.
                    if ("".equals(etMessage.getText().toString().trim())){
                        Toast.makeText(this, "请留言告诉老师你的身份!", Toast.LENGTH_SHORT).show();
                    }else {
                        findData();
                    }
                }
                break;
        }
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case HTTP_GET_MY_JOIN_CLASS_REQUEST:

                try {
                    // The response uses the same bean type. Nothing visible happens when ok is
                    // false or when the result code is not listed below.
                    SchoolInviteCodeBean schoolInviteCodeBean=gson.fromJson(responseStr,SchoolInviteCodeBean.class);
                    if (schoolInviteCodeBean.ok){
                        switch (schoolInviteCodeBean.result){
                            case 1:
                                // On code 1, the updated bean is broadcast on
                                // broadcast_update_schools_data. The static refresh flag on
                                // TabMySchoolActivity is set, a plain broadcast_update_my_school
                                // follows, and the screen closes after a delay.
                                Intent intent1 = new Intent("broadcast_update_schools_data");
                                Bundle bundle = new Bundle();
                                intent1.putExtra("invitecodebean", schoolInviteCodeBean);
                                intent1.putExtras(bundle);
                                sendBroadcast(intent1);
                                TabMySchoolActivity.isRefresh = true;
                                Intent intent2 = new Intent("broadcast_update_my_school");
                                sendBroadcast(intent2);
                                ToastUtil.showToast(this,"提交申请成功");
                                finishActivity();
                                break;
                            // Codes 2, 3, 4 and 6 only show a toast and keep the screen open so
                            // the user can react.
                            case 2:
                                ToastUtil.showToast(this,"学号已被绑定");
                                break;
                            case 3:
                                ToastUtil.showToast(this,"未查找到学号");
                                break;
                            case 4:
                                ToastUtil.showToast(this,"已过了截止日期");
                                break;
                            case 5:
                                // Codes 5 and 7 also send broadcast_update_my_school so listeners
                                // can reload, but the screen stays open.
                                Intent intent = new Intent("broadcast_update_my_school");
                                sendBroadcast(intent);
                                ToastUtil.showToast(this,"您发送的申请正在审核中");
                                break;
                            case 6:
                                ToastUtil.showToast(this,"您已被禁止发送入班申请，请联系老师解除禁止");
                                break;
                            case 7:
                                Intent intent3 = new Intent("broadcast_update_my_school");
                                sendBroadcast(intent3);
                                ToastUtil.showToast(this,"您已加入班级");
                                break;

                        }

                    }
                } catch (JsonSyntaxException localJsonSyntaxException) {
                    // A malformed response is only logged; the user sees no message.
                    Log.e(TAG, "json解析异常: " + localJsonSyntaxException.getMessage());
                }

                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Every failure, whatever its tag, shows the server or transport error text in a
        // ToastDialog.
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    private void finishActivity(){
        // finish runs 1000 ms later, so the success toast appears while the screen is still shown.
        // new Handler() posts to the Looper of the thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
