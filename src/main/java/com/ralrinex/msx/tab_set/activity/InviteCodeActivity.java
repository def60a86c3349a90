/*
 * Collects a six-digit join code from an on-screen keypad, posts it with a school id and section
 * type to a server, and on success opens one of two follow-up screens chosen from the parsed
 * reply. Callers start it through launchActivity, which puts the two extras that onCreate reads
 * before it binds the views, wires the clicks and registers a broadcast receiver. Digits build up
 * in strInviteCode, and add and remove keep the six digit slots and their placeholder images in
 * step with its length. The confirm key sends a request only when all six digits are present, and
 * either of two broadcast actions closes the screen.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.start.activity.BindStudentIDActivity;
import com.ralrinex.msx.tab_set.bean.SchoolInviteCodeBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPL;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.HashMap;

/**
 * Implementing HttpResultWithTag lets the request in findData report back to responseSuccess or
 * responseFail, with the tag it was sent with.
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {
    private String TAG = InviteCodeActivity.class.getSimpleName();
    /**
     * Tag for the class-info request; responseSuccess handles only this tag and ignores any other.
     */
    private static final int HTTP_GET_MY_CLASS_INFOR_REQUEST = 1;
    private ImageView ivBack, ivBgBottom;
    private MyTextViewForTypefaceZH tvTitle;
    private LinearLayout llBottom;
    private RelativeLayout llContent;
    private MyTextViewForTypefaceIMP tvCodeOne, tvCodeTwo, tvCodeThree, tvCodeFour, tvCodeFive, tvCodeSix;
    private MyTextViewForTypefaceHNLTPL tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight, tvNine, tvZero, tvSure;
    private RelativeLayout rlDelete;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private SchoolInviteCodeBean bean;
    private String schoolId;

    /**
     * Holds the typed digits, length 0 to 6. A length of n means slots one to n show digits with
     * their placeholder images hidden. It is the code that is sent and the code handed on to the
     * next screen.
     */
    private StringBuilder strInviteCode = new StringBuilder();
    private ImageView ivCodeOne, ivCodeTwo, ivCodeThree, ivCodeFour, ivCodeFive, ivCodeSix;

    /**
     * Defaults to 0 when the intent carries no sectionType extra.
     */
    private int sectionType;

    /**
     * Created in receiver() during onCreate, so it is non-null by the time onDestroy checks it.
     */
    private MessageBroadCastReceiver messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitecode);
        getExtraData();
        findView();
        finLister();
        receiver();
    }

    /**
     * Both actions are handled the same way, by MessageBroadCastReceiver, which finishes this
     * screen.
     */
    private void receiver() {
        if (messageReceiver == null) {
            messageReceiver = new MessageBroadCastReceiver();
        }
        //注册广播接收消息
        IntentFilter filterMessage = new IntentFilter();
        filterMessage.addAction("broadcast_update_my_school");
        filterMessage.addAction("broadcast_update_my_bindstudentid");//接收到该广播，应该销毁该页面
        // Registered on this activity's context; onDestroy makes the matching unregisterReceiver
        // call.
        InviteCodeActivity.this.registerReceiver(messageReceiver, filterMessage);
    }

    private void getExtraData() {
        // getStringExtra returns null when the extra is absent, and that null is then put into the
        // request parameters as is.
        schoolId = getIntent().getStringExtra("schoolId");
        sectionType = getIntent().getIntExtra("sectionType", 0);
    }


    /**
     * 根据学校Id和加入码(邀请码)获取班级信息
     */
    private void findData() {
        // Builds the request body: codeType is always "2", code is the six typed digits, and
        // sectionType is sent as text, so 3 becomes "3".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("codeType", "2");
        params.put("code", strInviteCode.toString());
        params.put("schoolId", schoolId);
        params.put("sectionType", sectionType + "");
        // A new progress dialog is created for each request and passed along, and the reply comes
        // back through this activity's callbacks.
        noHttpRequest.postFileOrStringRequest(HTTP_GET_MY_CLASS_INFOR_REQUEST, "https://api.msx.example/msx/user/get-class-info", params,
                HttpProgressDialog.createDialog(InviteCodeActivity.this), this);
    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (MyTextViewForTypefaceZH) findViewById(R.id.iv_center);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llContent = (RelativeLayout) findViewById(R.id.rl_content);
        ivBgBottom = (ImageView) findViewById(R.id.iv_invite_bg);
        //动态适配
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivBgBottom.getLayoutParams();
        // Sets the background image to 60% of the screen height; for example, 1920 px gives 1152.
        lp.height = (int) (UtilMethod.getScreenWH(InviteCodeActivity.this)[1] * 0.6);
        ivBgBottom.setLayoutParams(lp);

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) llBottom.getLayoutParams();
        // Sets the keypad area to 42% of the screen height; 1920 px gives 806 after truncation.
        linearParams.height = (int) (UtilMethod.getScreenWH(InviteCodeActivity.this)[1] * 0.42);
        llBottom.setLayoutParams(linearParams);
        //可利布局高度
        int allHeight = UtilMethod.getScreenWH(InviteCodeActivity.this)[1] - UtilMethod.dp2px(InviteCodeActivity.this, 44.0F)
                - (int) (UtilMethod.getScreenWH(InviteCodeActivity.this)[1] * 0.42);
        //输入布局的margintop
        int margin = allHeight / 3;
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        // Sets the input block to 25% of the screen height (480 px on a 1920 px screen) and pushes
        // it down by the margin computed above.
        contentParams.height = (int) (UtilMethod.getScreenWH(InviteCodeActivity.this)[1] * 0.25);
        contentParams.setMargins(0, margin, 0, 0);
        llContent.setLayoutParams(contentParams);

        tvTitle.setText("输入加入码");

        // The six digit slots, numbered left to right; slot n is filled when the code reaches
        // length n.
        tvCodeOne = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_code_one);
        tvCodeTwo = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_code_two);
        tvCodeThree = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_code_three);
        tvCodeFour = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_code_four);
        tvCodeFive = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_code_five);
        tvCodeSix = (MyTextViewForTypefaceIMP) findViewById(R.id.tv_code_six);

        // Placeholder images paired with the digit slots by position; each one is hidden while its
        // slot holds a digit.
        ivCodeOne = (ImageView) findViewById(R.id.iv_code_one);
        ivCodeTwo = (ImageView) findViewById(R.id.iv_code_two);
        ivCodeThree = (ImageView) findViewById(R.id.iv_code_three);
        ivCodeFour = (ImageView) findViewById(R.id.iv_code_four);
        ivCodeFive = (ImageView) findViewById(R.id.iv_code_five);
        ivCodeSix = (ImageView) findViewById(R.id.iv_code_six);


        tvOne = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_one);
        tvTwo = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_two);
        tvThree = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_three);
        tvFour = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_four);
        tvFive = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_five);
        tvSix = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_six);
        tvSeven = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_seven);
        tvEight = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_eight);
        tvNine = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_nine);
        tvZero = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_zero);
        tvSure = (MyTextViewForTypefaceHNLTPL) findViewById(R.id.tv_sure);

        rlDelete = (RelativeLayout) findViewById(R.id.rl_delete);
    }

    /**
     * Sends every key, back and delete click to this activity's onClick, which dispatches on the
     * view id.
     */
    private void finLister() {
        ivBack.setOnClickListener(this);
        tvOne.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvFour.setOnClickListener(this);
        tvFive.setOnClickListener(this);
        tvSix.setOnClickListener(this);
        tvSeven.setOnClickListener(this);
        tvEight.setOnClickListener(this);
        tvNine.setOnClickListener(this);
        tvZero.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
    }

    /**
     * @param sectionType 学校学段类型
     */
    public static void launchActivity(Activity mActivity, String schoolId, int sectionType) {
        Intent intent = new Intent(mActivity, InviteCodeActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("sectionType", sectionType);
        mActivity.startActivity(intent);
    }

    /**
     * 添加一位加入码，最多6位
     */
    public void add(String value) {
        if (strInviteCode != null && strInviteCode.length() < 6) {
            strInviteCode.append(value);
            if (strInviteCode.length() == 1) {
                tvCodeOne.setText(value);
                ivCodeOne.setVisibility(View.INVISIBLE);
            } else if (strInviteCode.length() == 2) {
                tvCodeTwo.setText(value);
                ivCodeTwo.setVisibility(View.INVISIBLE);
            } else if (strInviteCode.length() == 3) {
                tvCodeThree.setText(value);
                ivCodeThree.setVisibility(View.INVISIBLE);
            } else if (strInviteCode.length() == 4) {
                tvCodeFour.setText(value);
                ivCodeFour.setVisibility(View.INVISIBLE);
            } else if (strInviteCode.length() == 5) {
                tvCodeFive.setText(value);
                ivCodeFive.setVisibility(View.INVISIBLE);
            } else if (strInviteCode.length() == 6) {
                tvCodeSix.setText(value);
                ivCodeSix.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**退格*/
    public void remove() {
        // Does nothing when no digits are held. The slot is chosen from the length before the
        // digit is deleted, so the last filled slot is cleared. For example, at length 4 slot four
        // is emptied and its image shown, and then the length drops to 3.
        if (strInviteCode != null && strInviteCode.length() > 0) {
            if (strInviteCode.length() == 1) {
                tvCodeOne.setText("");
                ivCodeOne.setVisibility(View.VISIBLE);
            } else if (strInviteCode.length() == 2) {
                tvCodeTwo.setText("");
                ivCodeTwo.setVisibility(View.VISIBLE);
            } else if (strInviteCode.length() == 3) {
                tvCodeThree.setText("");
                ivCodeThree.setVisibility(View.VISIBLE);
            } else if (strInviteCode.length() == 4) {
                tvCodeFour.setText("");
                ivCodeFour.setVisibility(View.VISIBLE);
            } else if (strInviteCode.length() == 5) {
                tvCodeFive.setText("");
                ivCodeFive.setVisibility(View.VISIBLE);
            } else if (strInviteCode.length() == 6) {
                tvCodeSix.setText("");
                ivCodeSix.setVisibility(View.VISIBLE);
            }
            // The delete must come after the slot is cleared; deleting first would pick the slot
            // before the last one and leave the last digit on screen.
            strInviteCode.deleteCharAt(strInviteCode.length() - 1);
        }
    }


    @Override
    public void onClick(View v) {
        // Each digit key calls add with its own digit, delete calls remove, and back goes through
        // onBackPressed.
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tv_one:
                add("1");//控制后面的点的展示与否
                break;
            case R.id.tv_two:
                add("2");//控制后面的点的展示与否
                break;
            case R.id.tv_three:
                add("3");//控制后面的点的展示与否
                break;
            case R.id.tv_four:
                add("4");//控制后面的点的展示与否
                break;
            case R.id.tv_five:
                add("5");//控制后面的点的展示与否
                break;
            case R.id.tv_six:
                add("6");//控制后面的点的展示与否
                break;
            case R.id.tv_seven:
                add("7");//控制后面的点的展示与否
                break;
            case R.id.tv_eight:
                add("8");//控制后面的点的展示与否
                break;
            case R.id.tv_nine:
                add("9");//控制后面的点的展示与否
                break;
            case R.id.rl_delete:
                remove();//控制后面的点的展示与否
                break;
            case R.id.tv_zero:
                add("0");//控制后面的点的展示与否
                break;
            case R.id.tv_sure:
                // Confirm sends a request only when exactly six digits are held; with fewer,
                // nothing happens.
                if (strInviteCode != null && strInviteCode.toString().length() == 6)
                    findData();
                break;
        }
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case HTTP_GET_MY_CLASS_INFOR_REQUEST:
                try {
                    bean = gson.fromJson(responseStr, SchoolInviteCodeBean.class);
                    // When ok is false nothing happens, and the screen stays as it is.
                    if (bean.ok) {
                        // An empty studentNum with alowSetIdentity equal to 0 opens
                        // MessageJoinClassActivity. An empty studentNum with any other value, or a
                        // non-empty studentNum, opens BindStudentIDActivity with the bean, the
                        // code and an empty string. This screen stays open until one of the
                        // registered broadcasts arrives.
                        if ("".equals(bean.studentInfo.studentNum)) {//学号为空
                            if (bean.alowSetIdentity == 0) {
                                MessageJoinClassActivity.launchActivity(InviteCodeActivity.this, bean);
                            } else {
                                BindStudentIDActivity.launchActivity(this, bean, strInviteCode.toString(), "");
                            }
                        } else {//学号非空
                            BindStudentIDActivity.launchActivity(InviteCodeActivity.this, bean, strInviteCode.toString(), "");
                        }
                    }
                } catch (JsonSyntaxException exception) {
                    // Malformed JSON is only logged, with no message shown to the user.
                    String error = exception.getMessage();
                    Log.e(TAG, "json解析异常: " + error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Shows the server or network error text as a toast for any request tag.
        ToastDialog.getInstance(InviteCodeActivity.this).show(errorBean.errorMsg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in receiver(); the null check skips the unregister call if
        // no receiver was created.
        if (messageReceiver != null)
            unregisterReceiver(messageReceiver);
    }

    /**
     * 接收学校信息更新或学号绑定的广播，收到后销毁本界面
     */
    class MessageBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action finishes this activity, which also leads to the receiver being
            // unregistered in onDestroy.
            if (intent.getAction().equals("broadcast_update_my_school")
                    || intent.getAction().equals("broadcast_update_my_bindstudentid")) {
                //接受到该广播，需要销毁本界面
                finish();
            }
        }
    }
}
