/*
 * Lets a user join a class by picking a school and a class in other screens, typing a student
 * number and posting all three to the match-student endpoint. The picked names and ids sit in
 * static fields filled by the static setters. onActivityResult then posts a handler message that
 * copies the stored name into the matching text view. Picking a school clears any class and
 * number, and the class row stays blocked until a school name is stored. The done button checks
 * the three values, sends the request, and on an ok reply opens the bind-student screen with the
 * parsed bean and closes this screen.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.start.activity.BindStudentIDActivity;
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
 * 学号加入班级
 */
public class SchoolIDJoinClassActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {
    private String TAG = SchoolIDJoinClassActivity.class.getSimpleName();
    /**
     * Tag passed with the post and matched in responseSuccess to route the reply; it only has to
     * be distinct among this screen's requests.
     */
    private static final int HTTP_GET_MATCH_STUDENT_REQUEST = 1;//获取关联学生信息
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private ImageView v_title_left_IV;
    private MyTextViewForTypefaceZH v_title_center_TV;
    private MyTextViewForTypefaceZH v_title_right_TV;    // 完成
    private RelativeLayout v_user_school_RL; // 学校
    private RelativeLayout v_user_class_RL; // 班级

    /**
     * Static so the static setters can clear them without an instance; onDestroy nulls them, and
     * the setters check for null before touching them.
     */
    private static MyTextViewForTypefaceZH v_my_school, v_my_class;
    private static MyEditTextForTypefaceZH v_studentID_et;

    /**
     * Display names of the picked school and class; onActivityResult only refreshes a label when
     * the matching name is non-null.
     */
    private static String schoolDate, classDate;// 保存
    private static String classID, schoolID;
    /**
     * Both codes are checked in onActivityResult to tell the school picker's return from the class
     * picker's.
     */
    private final int REQUESTCODE_SELECT_SCHOOL = 1, REQUESTCODE_SELECT_CLASS = 2;   //请求码:选择个人信息.学校、班级
    /**
     * This class only ever sets it to true, when the handler shows a picked school or class.
     */
    public static boolean isSave = false;
    private final int MSG_WHAT_SCHOOL = 1, MSG_WHAT_GRADE = 2;  //发消息来更新数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joinclass);
        findView();
        findLister();
    }

    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, SchoolIDJoinClassActivity.class);
        activity.startActivity(intent);
    }

    /* 加入班级 */
    private void initData() {
        // The three values were checked by isEmpty in onClick before this runs; teacherId is
        // always sent empty, and the reply arrives through responseSuccess or responseFail because
        // this activity is the result callback.
        HashMap<String, Object> params = new HashMap<>();
        params.put("schoolId", schoolID);
        params.put("classId", classID);
        params.put("studentNum", v_studentID_et.getText().toString().trim());
        params.put("teacherId", "");
        noHttpRequest.postFileOrStringRequest(HTTP_GET_MATCH_STUDENT_REQUEST, "https://api.service.example/msx/user/match-student", params, HttpProgressDialog.createDialog(this), this);
    }

    private void findView() {
        v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        v_title_center_TV = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_center_TV);
        v_title_right_TV = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_right_TV);
        v_user_school_RL = (RelativeLayout) findViewById(R.id.v_user_school_RL);
        v_user_class_RL = (RelativeLayout) findViewById(R.id.v_user_class_RL);
        v_my_school = (MyTextViewForTypefaceZH) findViewById(R.id.v_my_school);
        v_my_class = (MyTextViewForTypefaceZH) findViewById(R.id.v_my_class);

        v_studentID_et = (MyEditTextForTypefaceZH) findViewById(R.id.v_studentID_et);

        v_title_right_TV.setOnClickListener(this);
        v_title_center_TV.setText("加入班级");
        v_title_right_TV.setText("完成");
    }


    // 监听
    private void findLister() {
        v_title_left_IV.setOnClickListener(this);
        v_title_right_TV.setOnClickListener(this);
        v_user_school_RL.setOnClickListener(this);
        v_user_class_RL.setOnClickListener(this);

        //输入监听
        v_studentID_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // 输入框触摸事件
        v_studentID_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the edit text still gets focus
                // and the keyboard as usual.
                v_studentID_et.setCursorVisible(true);
                return false;
            }
        });
    }

    //保存数据
    public static void setSchool_ClassDate(String school, String schoolId) {
        // A new school makes any earlier class and student number invalid, so both the stored
        // class and the visible fields are cleared here.
        schoolDate = school;
        schoolID = schoolId;
        classDate = "";
        classID = "";
        if (v_my_class != null) {
            v_my_class.setText("");
        }
        if (v_studentID_et != null) {
            v_studentID_et.setText("");
        }
    }

    //保存数据
    public static void setGrade_ClassDate(String grade, String classId) {
        // Overwrites only the class; the label is refreshed later by the handler, not here.
        classDate = grade;
        classID = classId;

        //若上次存储了，这次没成功存储，则要清空。
        if (UtilMethod.isNull(classDate) && UtilMethod.isNull(classID) && v_my_class != null) {
            v_my_class.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUESTCODE_SELECT_SCHOOL) {   //选择学校后返回。
            // The label is refreshed even when the picker was cancelled, as long as a school name
            // is already stored.
            if (schoolDate != null) {
                handler.sendEmptyMessage(MSG_WHAT_SCHOOL);
            }
        } else if (requestCode == REQUESTCODE_SELECT_CLASS) { //选择班级后返回。
            // The label is updated only when the class picker returns its choose flag as the
            // result code and a class name is stored.
            if (resultCode == TabMyClassChoiceActivity.TabMy_CHOOSE_CLASS_FLAG && classDate !=null) { //班级成功返回,避免上次选择了班级，这次并没有成功选择班级。
                handler.sendEmptyMessage(MSG_WHAT_GRADE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                onBackPressed();
                break;
            case R.id.v_user_school_RL:
                // 我的学校
                intent = new Intent(this, SearchSCHActivity.class);
                startActivityForResult(intent, REQUESTCODE_SELECT_SCHOOL);
                break;
            case R.id.v_user_class_RL:
                //若上次未选择了学校，则不能点击班级。
                if (UtilMethod.isNull(schoolDate)) {
                    Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(this, TabMyClassChoiceActivity.class);
                    intent.putExtra("schoolID", schoolID); //班级列表按学校ID查询
                    startActivityForResult(intent, REQUESTCODE_SELECT_CLASS);
                }
                break;
            case R.id.v_title_right_TV:
                // The request is sent only when isEmpty returns true, which it does only when all
                // three values are present.
                if (isEmpty(schoolID, classID, v_studentID_et.getText().toString())) {
                    initData();
                }
                break;
        }

    }

    /**
     * Checks in order and shows a toast only for the first missing value. For example, schoolID
     * "12", classID "" and number "1001" show the select-class toast and return false.
     */
    private boolean isEmpty(String schoolID, String classID, String SchoolNumber) {
        // 班级信息
        boolean isEmpty = false;
        if (UtilMethod.isNull(schoolID)) {
            ToastUtil.showToast(this, R.string.str_select_school);  //选择学校
        } else if (UtilMethod.isNull(classID)) {
            ToastUtil.showToast(this, R.string.str_select_class);  //选择班级
        } else if (UtilMethod.isNull(SchoolNumber)) {
            ToastUtil.showToast(this, R.string.str_select_schoolNumber);  //填写学号
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }


    //刷新页面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SCHOOL:
                    //刷新学校
                    v_my_school.setText(schoolDate);
                    isSave = true;
                    break;
                case MSG_WHAT_GRADE:
                    //刷新班级
                    v_my_class.setText(classDate);
                    isSave = true;
                    break;
            }
        }
    };

    @Override
    public void responseSuccess(int requestCode, String renponseStr) {
        switch (requestCode) {
            case HTTP_GET_MATCH_STUDENT_REQUEST:
                try {
                    // Only a reply with ok true moves on; for any other reply no message is shown
                    // and the screen stays open.
                    SchoolInviteCodeBean bean = gson.fromJson(renponseStr, SchoolInviteCodeBean.class);
                    // When ok is false nothing is shown and the screen stays open. A JSON error is
                    // logged and shown.
                    if (bean.ok) {
                        BindStudentIDActivity.launchActivity(this, bean, "", "");
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    String error = e.getMessage();
                    Log.e(TAG, "json解析异常: " + error);
                    Toast.makeText(this, "数据解析异常", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void responseFail(int requestCode, NoHttpRequest.ResultErrorBean errorBean) {
        // Every failed request, whatever its tag, shows the error message in a dialog.
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static state outlives this instance, so it is reset here to give the next launch an
        // empty form, and the views are dropped so the static setters stop writing to a destroyed
        // layout.
        schoolID = "";
        classID = "";
        schoolDate = "";
        classDate = "";
        v_my_school = null;
        v_my_class = null;
        v_studentID_et = null;
    }
}
