/*
 * Collects a school, a student number and a password, posts them to a login endpoint, and routes
 * the user by whether the reply carries a phone number. Both text watchers and the school-picker
 * result call judgeHasContent, which keeps the login image disabled until all three inputs are
 * non-empty. A tap on it runs judgeData, which validates the inputs and also copies the number and
 * password into the fields that httpStudentNOLogin sends. The school ID arrives only through
 * onActivityResult from SearchSCHActivity. Clear icons follow text changes and focus changes, and
 * a focus change hides the other field's icon.
 */
package com.ralrinex.msx.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.bean.LoginBean;
import com.ralrinex.msx.tab_set.activity.SearchSCHActivity;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.InitTypeface;

import java.util.HashMap;

/**
 * A login screen that offers login by student number
 */
public class LoginForStudentNumActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Request code for the school search launch, so onActivityResult can recognise that reply.
     */
    private static final int REQUESTCODE_SELECT_SCHOOL = 11;
    private EditText mEtLoginStudentNum;
    private EditText mEtLoginPwd;
    private ImageView mIvNumClear;
    private ImageView mIvPwdClear;
    private TextView mTvSchool;
    private String mSchooleName;

    private NoHttpRequest mHttpRequest = new NoHttpRequest();
    /**
     * mStudentNO and mPwd are set only inside judgeData, and mSchoolID only in onActivityResult.
     * httpStudentNOLogin reads all three, so it must run after judgeData passes.
     */
    private String mStudentNO;
    private String mPwd;
    private String mSchoolID;
    private ImageView mIVLoginBg;

    /**
     * Starts this screen from any activity with a plain intent and no extras.
     */
    public static void launch(Activity activity){
        Intent intent = new Intent(activity, LoginForStudentNumActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_studentnum);

        initView();
    }

    private void initView(){
        ImageView iVBgBottom = (ImageView) findViewById(R.id.iv_bg_bottom);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iVBgBottom.getLayoutParams();
        // The bottom background gets 0.6 of index 1 of getScreenWH, truncated to int; for example,
        // 1920 gives 1152.
        lp.height = (int) (UtilMethod.getScreenWH(this)[1] * 0.6);
        iVBgBottom.setLayoutParams(lp);

        mEtLoginStudentNum = (EditText) findViewById(R.id.et_login_student_num);
        mEtLoginPwd = (EditText) findViewById(R.id.et_login_student_pw);
        mIvNumClear = (ImageView) findViewById(R.id.iv_login_student_num_clear);
        mIvPwdClear = (ImageView) findViewById(R.id.iv_login_studentnum_pw_clear);
        mIVLoginBg = (ImageView) findViewById(R.id.iv_loginbg);
        mTvSchool = (TextView) findViewById(R.id.tv_login_studentnum_school);
        mTvSchool.setOnClickListener(this);
        mIvNumClear.setOnClickListener(this);
        mIvPwdClear.setOnClickListener(this);
        mIVLoginBg.setOnClickListener(this);
        // Login starts disabled, and judgeHasContent is the only place that enables it; a disabled
        // view does not deliver clicks to onClick.
        mIVLoginBg.setEnabled(false);
        findViewById(R.id.tv_login_studentnum_forgot_pwd).setOnClickListener(this);
        findViewById(R.id.iv_login_studentnum_close).setOnClickListener(this);

        // Empty fields use the LTH typeface at the layout size; the watchers switch to italic
        // Arial at 16dp once text appears and back to LTH at 14dp when the field is emptied.
        mEtLoginStudentNum.setTypeface(InitTypeface.typefaceLTH);
        mEtLoginPwd.setTypeface(InitTypeface.typefaceLTH);

        mEtLoginStudentNum.setOnFocusChangeListener(this);
        mEtLoginPwd.setOnFocusChangeListener(this);
        mEtLoginStudentNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the clear icon's setText(""), so clearing hides
                // the icon and restores the empty-field style.
                if (UtilMethod.isNull(s.toString())){
                    mIvNumClear.setVisibility(View.GONE);
                    mEtLoginStudentNum.setTypeface(InitTypeface.typefaceLTH);
                    mEtLoginStudentNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                } else {
                    mEtLoginStudentNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    mEtLoginStudentNum.setTypeface(InitTypeface.typefaceArialItalic);
                    mIvNumClear.setVisibility(View.VISIBLE);
                }
                // Rechecks the login enable state after each edit, since this field is one of the
                // three required inputs.
                judgeHasContent();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the student number watcher for the password field and its clear icon.
                if (UtilMethod.isNull(s.toString())){
                    mIvPwdClear.setVisibility(View.GONE);
                    mEtLoginPwd.setTypeface(InitTypeface.typefaceLTH);
                    mEtLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                } else {
                    mEtLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    mEtLoginPwd.setTypeface(InitTypeface.typefaceArialItalic);
                    mIvPwdClear.setVisibility(View.VISIBLE);
                }
                judgeHasContent();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_loginbg://登录
                // judgeData returns true on error, hence the negation; it must run before the
                // request because it stores mStudentNO and mPwd.
                if(!judgeData()) {
                    //访问数据
                    httpStudentNOLogin();
                }
                break;
            case R.id.tv_login_studentnum_school://选择学校
                Intent intentSchool = new Intent(this, SearchSCHActivity.class);
                // Flag extra telling SearchSCHActivity it was opened from here; its reply comes
                // back under REQUESTCODE_SELECT_SCHOOL.
                intentSchool.putExtra("From_LoginStudentNO", true);
                startActivityForResult(intentSchool, REQUESTCODE_SELECT_SCHOOL);
                break;
            case R.id.iv_login_student_num_clear://学号清除
                mEtLoginStudentNum.setText("");
                break;
            case R.id.iv_login_studentnum_pw_clear://密码清除
                mEtLoginPwd.setText("");
                break;
            case R.id.tv_login_studentnum_forgot_pwd://忘记密码
                ForgotPasswordActivity.launch(this, 1);
                break;
            case R.id.iv_login_studentnum_close://关闭
                finish();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs both when a field gains focus and when it loses it; either event hides the other
        // field's clear icon and shows this field's icon only if it holds text.
        switch (v.getId()){
            case R.id.et_login_student_num:
                mIvPwdClear.setVisibility(View.GONE);
                if (UtilMethod.isNull(mEtLoginStudentNum.getText().toString())) {
                    mIvNumClear.setVisibility(View.GONE);
                } else {
                    mIvNumClear.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.et_login_student_pw:
                mIvNumClear.setVisibility(View.GONE);
                if (UtilMethod.isNull(mEtLoginPwd.getText().toString())) {
                    mIvPwdClear.setVisibility(View.GONE);
                } else {
                    mIvPwdClear.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_SELECT_SCHOOL) {
            // A null intent, for example when the picker closes without setting a result, leaves
            // the previous school name and ID unchanged.
            if(data != null) {
                String schoolName_Result = data.getStringExtra("schoolName");
                mTvSchool.setText(schoolName_Result);
                mSchoolID = data.getStringExtra("schoolID");
                // The chosen school name may complete the three inputs, so the login state is
                // rechecked.
                judgeHasContent();
            }
        }
    }

    /**
     * Enables login only when the student number, the password and the school label are all
     * non-empty; any one empty value disables it.
     */
    private void judgeHasContent() {
        if (UtilMethod.isNull(mEtLoginStudentNum.getText().toString())
            || UtilMethod.isNull(mEtLoginPwd.getText().toString())
            || UtilMethod.isNull(mTvSchool.getText().toString())) {
            mIVLoginBg.setEnabled(false);
        } else {
            mIVLoginBg.setEnabled(true);
        }
    }

    /**
     * 数据校验
     * @return 是否有错
     */
    private boolean judgeData(){
        // Checks run in order: school, student number, password, then password length. The first
        // failure shows its toast and the method returns true. A 5-character password fails the
        // length check, 6 and 16 pass, and 17 fails.
        boolean isError = true;//是否有错
        if (UtilMethod.isNull(mTvSchool.getText().toString())) {//学校
            ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_school_txt);
        } else if (UtilMethod.isNull(mStudentNO = mEtLoginStudentNum.getText().toString())){
            ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_student_num);
        } else if (UtilMethod.isNull(mPwd = mEtLoginPwd.getText().toString())){
            ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_pass);
        } else if (mEtLoginPwd.getText().toString().length() < 6 ||
                mEtLoginPwd.getText().toString().length() > 16){
            ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_pass_length);
        } else {
            isError = false;
        }
        return isError;
    }

    /**
     * 学号登陆访问
     */
    private void httpStudentNOLogin(){
        final String url = "https://api.school-app.example/v3/public/student-login37";//学号登陆
        HashMap<String,Object> params = new HashMap<>();
        params.put("schoolId", mSchoolID);
        params.put("studentNum", mStudentNO);
        params.put("password", mPwd);
        // Request tag 0 identifies this call, and progressDialog is shown while it runs. The
        // handlers below run with the server's reply.
        mHttpRequest.postFileOrStringRequest(0, url, params, progressDialog, new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestTag, String responseStr) {

                // An empty phoneNum sends the userId to BoundPhoneActivity to bind a phone;
                // otherwise a toast says the number is already bound and phone login opens. In
                // both cases this screen finishes.
                LoginBean loginPhoneBean = gson.fromJson(responseStr, LoginBean.class);
                //判断是否老用户，进入不同界面
                if (UtilMethod.isNull(loginPhoneBean.phoneNum)){//新用户，直接进入弹出绑定框页面
                    BoundPhoneActivity.launch(LoginForStudentNumActivity.this, loginPhoneBean.userId, 1);
                }else {//老用户，进入返回登陆页面，弹出toast提醒
                    ToastDialog.getInstance(getApplication()).show(R.string.str_student_num_had_bound_hint);
                    LoginForPhoneActivity.launch(LoginForStudentNumActivity.this);
                }
                LoginForStudentNumActivity.this.finish();
            }

            @Override
            public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
                // On failure the screen stays open with its inputs intact, so the user can retry.
                ToastDialog.getInstance(LoginForStudentNumActivity.this).show(errorBean.errorMsg);
            }
        });
    }
}
