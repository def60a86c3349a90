/*
 * Shows the schools passed in a RegisterBean as tappable chips in a flow layout, and lets the user
 * open invite-code entry or QR scanning for the chosen school or withdraw a pending application. A
 * chip tap stores the chosen school's id, section type, apply id and result in shared fields. It
 * then slides one of two bottom panels into view, and a shade view becomes clickable to slide them
 * back. Broadcasts lead to a school-list request whose reply rebuilds the chips from the server's
 * studying and processing schools merged with the recommendations received at launch. Withdrawing
 * an application either resets or removes the tapped chip.
 */
package com.ralrinex.msx.start.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.bean.RegisterBean;
import com.ralrinex.msx.start.bean.RegisterSchoolBean;
import com.ralrinex.msx.tab_set.activity.InviteCodeActivity;
import com.ralrinex.msx.tab_set.bean.MySchoolBean;
import com.ralrinex.msx.tab_set.bean.MySchoolListBean;
import com.ralrinex.msx.tab_set.bean.SchoolInviteCodeBean;
import com.ralrinex.msx.tab_slw.activity.SYSActivity;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.AutoChildViewCenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as click listener for the static buttons and as the callback for both network requests,
 * which it tells apart by request tag.
 */
public class BoundsSchoolRollActivity extends BaseActivity implements View.OnClickListener,
        NoHttpRequest.HttpResultWithTag {
    private static final int REQUESTCODE_SCAN = 6;

    private static final String EXTRA_REGISTER_BEAN = "registerbean";

    /**
     * Tags passed with each request and switched on in responseSuccess and responseFail to tell
     * which call answered.
     */
    private final int REQUEST_COD_GET_MYSCHOOLS = 0;
    private final int REQUEST_COD_CANCLE_SCHOOL_BOUND = 1;

    private ImageView mIvSmewm;

    private ImageView mIvSrjrm;

    private TextView mTvBoundHint;

    private RelativeLayout mRlRollCompleted;

    private RelativeLayout mRlNoRecommendForImg;

    private RelativeLayout mRlCompleteAndAnnul;

    private LinearLayout mLLShade;

    private RelativeLayout mRlButtonGroup;

    private NoHttpRequest mNoHttpRequest = new NoHttpRequest();

    /**
     * Apply id sent by the withdraw button; only the result-5 chip branch updates it, so tapping
     * another kind of chip leaves the earlier value in place.
     */
    private String mClickApplyId = "0";

    private int mClickSectionType;

    /**
     * School id passed to the invite-code and scan screens; stays empty until a chip whose result
     * is not 1 is tapped.
     */
    private String mClickSchoolId = "";

    /**
     * Result of the last tapped chip; the shade's handler uses 5 to decide which panel to slide
     * away.
     */
    private int mClickResult = 0;

    /**
     * Chip currently drawn as selected; deselected before another is selected, and removed from
     * the flow layout when its application is withdrawn.
     */
    private View mClickView;

    private AutoChildViewCenter mFlowLayoutSchool;

    private RelativeLayout mRlRecommendSchool;

    private SchoolMsgBroadCastReceiver schoolMsgReceiver;

    private int mScreenW;
    private int mScreenH;

    private RegisterBean mRegisterBean;

    /**
     * Recommended schools as received at launch, without the trailing placeholder; used to re-add
     * recommendations the server does not list and to decide whether a withdrawn school keeps its
     * chip.
     */
    private ArrayList<RegisterSchoolBean> mRecommendSchools = new ArrayList<>();

    /**
     * Passes the RegisterBean as a serializable extra that initView reads back under the same key.
     */
    public static void launch(Activity activity, RegisterBean registerBean) {
        Intent intent = new Intent(activity, BoundsSchoolRollActivity.class);
        intent.putExtra(EXTRA_REGISTER_BEAN, registerBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_school_roll);
        initView();
    }

    private void initView() {
        int[] arrWH = UtilMethod.getScreenWH(this);
        mScreenW = arrWH[0];
        mScreenH = arrWH[1];

        ImageView iVBgBottom = (ImageView) findViewById(R.id.iv_bg_bottom);
        RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) iVBgBottom.getLayoutParams();
        // Bottom background is sized to 60 percent of the screen height, e.g. a 1920 px tall
        // screen gives 1152 px.
        bgLp.height = (int) (mScreenH * 0.6);
        iVBgBottom.setLayoutParams(bgLp);

        // Registered here for both school actions and unregistered in onDestroy.
        if (schoolMsgReceiver == null) {
            schoolMsgReceiver = new SchoolMsgBroadCastReceiver();
        }
        //动态过滤消息
        IntentFilter filterMessage = new IntentFilter();
        filterMessage.addAction("broadcast_apply_join_class");
        filterMessage.addAction("broadcast_update_schools_data");
        registerReceiver(schoolMsgReceiver, filterMessage);

        mTvBoundHint = (TextView) findViewById(R.id.tv_bound_scholl_roll_hint);
        mRlButtonGroup = (RelativeLayout) findViewById(R.id.rl_button_group);
        AnimatorSet animatorSet = new AnimatorSet();
        // Moves the two-button group right by a full screen width at start, so it sits off-screen
        // until showBtnGroup brings it back to 0.
        ObjectAnimator animatorGroup = ObjectAnimator.ofFloat(mRlButtonGroup, "translationX", mScreenW);
        animatorSet.play(animatorGroup);
        animatorSet.start();

        mRlRollCompleted = (RelativeLayout) findViewById(R.id.rl_roll_completed);
        mRlNoRecommendForImg = (RelativeLayout) findViewById(R.id.rl_no_recommend_btn);
        mRlRecommendSchool = (RelativeLayout) findViewById(R.id.rl_recommend_school);

        mFlowLayoutSchool = (AutoChildViewCenter) findViewById(R.id.fl_school_point);

        mRlCompleteAndAnnul = (RelativeLayout) findViewById(R.id.rl_complete_and_annul);

        mLLShade = (LinearLayout) findViewById(R.id.ll_bound_school_roll_shade);
        mIvSrjrm = (ImageView) findViewById(R.id.iv_bound_studentnum_srjrm);
        mIvSmewm = (ImageView) findViewById(R.id.iv_bound_studentnum_smewm);


        mLLShade.setOnClickListener(this);
        mIvSrjrm.setOnClickListener(this);
        mIvSmewm.setOnClickListener(this);
        findViewById(R.id.iv_confirm_bg).setOnClickListener(this);
        findViewById(R.id.iv_roll_completed_bg).setOnClickListener(this);
        findViewById(R.id.iv_annul_bg).setOnClickListener(this);

        findViewById(R.id.tv_had_recommend_code).setOnClickListener(this);
        findViewById(R.id.tv_had_recommend_scan).setOnClickListener(this);

        mRegisterBean = (RegisterBean) getIntent().getSerializableExtra(EXTRA_REGISTER_BEAN);

        //如果有推荐学校就将学校加入
        if (mRegisterBean != null && mRegisterBean.schools != null && mRegisterBean.schools.size() > 0) {
            mRlRecommendSchool.setVisibility(View.VISIBLE);

            // Copied before the placeholder is appended so the copy holds only real
            // recommendations; ArrayList.clone is shallow, so both lists share the same bean
            // objects.
            mRecommendSchools = (ArrayList<RegisterSchoolBean>) mRegisterBean.schools.clone();

            // Appends a last chip with result 6 and section type 0, so tapping it opens the button
            // group with an empty school id and no section icon.
            mRegisterBean.schools.add(new RegisterSchoolBean("", "其他学校", 1, "", 0, 6));
            initFlowLayout(mRegisterBean.schools);
            mTvBoundHint.setText(R.string.str_bound_studentnum_hint2);
        } else {
            mRlNoRecommendForImg.setVisibility(View.VISIBLE);
        }
        // Shade stays disabled until a panel is shown.
        mLLShade.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bound_school_roll_shade:
                // A panel is slid back only when the completed panel's Y position is non-zero; the
                // last chip's result picks which one leaves, and the completed panel returns to
                // translation 0.
                if (mRlRollCompleted.getY() != 0) {
                    //隐藏完成按钮、撤消按钮组
                    if (mClickResult == 5) {
                        hideCancleGroup(mRlCompleteAndAnnul, "translationY", mScreenH, mRlRollCompleted, "translationY", 0);
                        //隐藏两枚按钮组
                    } else {
                        hideCancleGroup(mRlButtonGroup, "translationX", mScreenW, mRlRollCompleted, "translationY", 0);
                    }
                }
                break;
            // Buttons in the panel and in the recommendation area share these handlers and pass
            // the last tapped school, which is an empty id and section type 0 if no chip was
            // tapped.
            case R.id.iv_bound_studentnum_srjrm:
            case R.id.tv_had_recommend_code:
                InviteCodeActivity.launchActivity(BoundsSchoolRollActivity.this, mClickSchoolId, mClickSectionType);
                break;
            case R.id.iv_bound_studentnum_smewm:
            case R.id.tv_had_recommend_scan:
                SYSActivity.launch(BoundsSchoolRollActivity.this, "1", REQUESTCODE_SCAN, mClickSchoolId, mClickSectionType);
                break;
            // Both completion buttons just close the activity.
            case R.id.iv_roll_completed_bg:
            case R.id.iv_confirm_bg:
                finish();
                break;
            case R.id.iv_annul_bg:
                requestSchoolCancleBound(mClickApplyId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (schoolMsgReceiver != null) {
            unregisterReceiver(schoolMsgReceiver);
        }
    }

    /**
     * Adds chips in list order, so the placeholder appended by callers ends up last.
     */
    private void initFlowLayout(final ArrayList<RegisterSchoolBean> schools) {
        for (final RegisterSchoolBean schoolBean : schools) {
            singleFlowLayout(schoolBean);
        }
    }

    /**
     * Inflates one chip without attaching it, then adds it with wrap-content size. Result 1 shows
     * the state icon with its layout image, result 5 swaps in the selected label, other results
     * leave it as inflated. Section types 1 to 3 choose a school-level icon, anything else hides
     * it.
     */
    private void singleFlowLayout(final RegisterSchoolBean schoolBean) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(BoundsSchoolRollActivity.this).inflate(R.layout.item_school_roll, mFlowLayoutSchool, false);

        TextView tv_school_roll_name = (TextView) view.findViewById(R.id.tv_school_roll_name);
        ImageView iv_state = (ImageView) view.findViewById(R.id.iv_school_roll_state);
        ImageView iv_section = (ImageView) view.findViewById(R.id.iv_school_roll_section);
        tv_school_roll_name.setText(schoolBean.schoolName);
        if (schoolBean.result == 1) {
            iv_state.setVisibility(View.VISIBLE);
        } else if (schoolBean.result == 5) {
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.bg_checkl_labe_select);
        }
        if (schoolBean.sectionType == 1) {
            iv_section.setVisibility(View.VISIBLE);
            iv_section.setImageResource(R.drawable.ico_section_primary_school_selector);
        } else if (schoolBean.sectionType == 2) {
            iv_section.setVisibility(View.VISIBLE);
            iv_section.setImageResource(R.drawable.ico_section_middle_school_selector);
        } else if (schoolBean.sectionType == 3) {
            iv_section.setVisibility(View.VISIBLE);
            iv_section.setImageResource(R.drawable.ico_section_high_school_selector);
        } else {
            iv_section.setVisibility(View.GONE);
        }

        mFlowLayoutSchool.addView(view, params);
        // Taps on result-1 chips do nothing. Result 5 shows the complete/withdraw panel and
        // records the apply id along with the school; hideBtnGroup runs before mClickView is
        // reassigned so it deselects the previous chip. Other results record the school and show
        // the two-button group.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (schoolBean.result != 1) {
                    if (schoolBean.result == 5) {
                        mClickResult = schoolBean.result;
                        mRlCompleteAndAnnul.setVisibility(View.VISIBLE);
                        hideBtnGroup();
                        mClickView = v;
                        mClickApplyId = schoolBean.applyId;
                        mClickSectionType = schoolBean.sectionType;
                        mClickSchoolId = schoolBean.schoolId;
                        v.setSelected(true);
                    } else {

                        if (mClickView != null) {
                            mClickView.setSelected(false);
                        }
                        mClickView = v;
                        mClickResult = schoolBean.result;
                        mClickSectionType = schoolBean.sectionType;
                        mClickSchoolId = schoolBean.schoolId;
                        v.setSelected(true);
                        showBtnGroup();
                    }
                }
            }
        });
    }

    /**
     * Slides two views to their targets together over 400 ms, e.g. the button group to
     * translationX mScreenW and the completed panel to translationY 0, after clearing chip
     * selection; then disables the shade.
     */
    private void hideCancleGroup(Object view1,
                                 String lation1,
                                 float value1,
                                 Object view2,
                                 String lation2,
                                 float value2) {
        if (mClickView != null) {
            mClickView.setSelected(false);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorGroup = ObjectAnimator.ofFloat(view1, lation1, value1);
        ObjectAnimator animatorComplete = ObjectAnimator.ofFloat(view2, lation2, value2);
        animatorSet.playTogether(animatorGroup, animatorComplete);
        animatorSet.setDuration(400);
        animatorSet.start();
        mLLShade.setEnabled(false);
    }

    /**
     * Brings the button group to translationX 0 and pushes down whichever bottom panel has Y 0:
     * the complete/withdraw panel if it is there, otherwise the completed panel; then enables the
     * shade.
     */
    private void showBtnGroup() {
        mRlButtonGroup.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorGroup = ObjectAnimator.ofFloat(mRlButtonGroup, "translationX", 0);
        ObjectAnimator animatorComplete;
        if (mRlCompleteAndAnnul.getY() == 0) {
            animatorComplete = ObjectAnimator.ofFloat(mRlCompleteAndAnnul, "translationY", mScreenH);
        } else {
            animatorComplete = ObjectAnimator.ofFloat(mRlRollCompleted, "translationY", mScreenH);
        }
        animatorSet.playTogether(animatorGroup, animatorComplete);
        animatorSet.setDuration(400);
        animatorSet.start();
        mLLShade.setEnabled(true);
    }

    /**
     * Raises the complete/withdraw panel to translationY 0 and, if the button group sits at X 0,
     * slides it right off; otherwise pushes the completed panel down by the screen height.
     */
    private void hideBtnGroup() {
        if (mClickView != null) {
            mClickView.setSelected(false);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorGroup;
        if (mRlButtonGroup.getX() == 0) {
            animatorGroup = ObjectAnimator.ofFloat(mRlButtonGroup, "translationX", mScreenW);
        } else {
            animatorGroup = ObjectAnimator.ofFloat(mRlRollCompleted, "translationY", mScreenH);
        }
        ObjectAnimator animatorComplete = ObjectAnimator.ofFloat(mRlCompleteAndAnnul, "translationY", 0);
        animatorSet.playTogether(animatorGroup, animatorComplete);
        animatorSet.setDuration(400);
        animatorSet.start();
        mLLShade.setEnabled(true);
    }

    /**
     * 取消学校请求
     */
    private void requestSchoolCancleBound(String applyId) {
        // Posts the apply id with the cancel tag; the reply is handled in responseSuccess or
        // responseFail.
        HashMap<String, Object> param = new HashMap<>();
        param.put("applyId", applyId);
        mNoHttpRequest.postFileOrStringRequest(REQUEST_COD_CANCLE_SCHOOL_BOUND,
                "https://api.msx.example/msx/user/cancel-join-class", param,
                progressDialog, this);
    }

    /**
     * 获取学校列表请求
     */
    private void requestSchoolAudit() {
        // Posts with no parameters; the reply rebuilds the whole chip list.
        mNoHttpRequest.postFileOrStringRequest(REQUEST_COD_GET_MYSCHOOLS,
                "https://api.msx.example/msx/school/get-my-schools", null,
                progressDialog, this);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case REQUEST_COD_GET_MYSCHOOLS:
                MySchoolListBean mySchoolListBean = gson.fromJson(responseStr, MySchoolListBean.class);
                // Reuses mRegisterBean's list so later withdrawals search the same entries the
                // chips were built from.
                if (mRegisterBean.schools == null) {
                    mRegisterBean.schools = new ArrayList<>();
                }
                mRegisterBean.schools.clear();
                // Keys of the form schoolId+sectionType, e.g. school 12 in section 2 gives "12+2",
                // so a recommendation is skipped only if the server lists that school in the same
                // section.
                ArrayList<String> schoolTags = new ArrayList<>();
                // Studying schools become result 1 and processing schools result 5, ahead of any
                // remaining recommendations.
                for (MySchoolBean mySchoolBean : mySchoolListBean.studyingSchools) {
                    mRegisterBean.schools.add(new RegisterSchoolBean(mySchoolBean.schoolId, mySchoolBean
                            .schoolName, mySchoolBean.schoolType, mySchoolBean.applyId, mySchoolBean.sectionType, 1));
                    schoolTags.add(mySchoolBean.schoolId + "+" + mySchoolBean.sectionType);
                }
                for (MySchoolBean mySchoolBean : mySchoolListBean.processingSchools) {
                    mRegisterBean.schools.add(new RegisterSchoolBean(mySchoolBean.schoolId, mySchoolBean
                            .schoolName, mySchoolBean.schoolType, mySchoolBean.applyId, mySchoolBean.sectionType, 5));
                    schoolTags.add(mySchoolBean.schoolId + "+" + mySchoolBean.sectionType);
                }
                for (RegisterSchoolBean schoolBean : mRecommendSchools) {
                    String schoolTag = schoolBean.schoolId + "+" + schoolBean.sectionType;
                    if (!schoolTags.contains(schoolTag)) {
                        mRegisterBean.schools.add(schoolBean);
                    }
                }

                // Chips are rebuilt from the merged list with the placeholder appended, and
                // performClick runs the shade handler to slide an open panel away; an empty list
                // switches to the no-recommendation state instead.
                mFlowLayoutSchool.removeAllViews();
                if (mRegisterBean.schools.size() > 0) {
                    mRegisterBean.schools.add(new RegisterSchoolBean("", "其他学校", 1, "", 0, 6));
                    initFlowLayout(mRegisterBean.schools);
                    mLLShade.performClick();
                } else {
                    mRlRecommendSchool.setVisibility(View.GONE);
                    mRlRollCompleted.setVisibility(View.VISIBLE);
                    mRlNoRecommendForImg.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_COD_CANCLE_SCHOOL_BOUND:
                BaseBean bean = gson.fromJson(responseStr, BaseBean.class);
                // A reply without ok shows nothing and leaves chips unchanged.
                if (bean.ok) {
                    ToastDialog.getInstance(this).show("成功撤销申请");

                    // Compares by RegisterSchoolBean equality against the launch recommendations;
                    // if the withdrawn school is among them, its chip stays, its bean gets result
                    // 0 and its state icon is hidden, so tapping it again opens the button group.
                    if (mRecommendSchools.contains(new RegisterSchoolBean(mClickSchoolId, "", 1,
                            mClickApplyId, mClickSectionType, 0))) {
                        for (RegisterSchoolBean schoolBean : mRegisterBean.schools) {
                            if (schoolBean.schoolId.equals(mClickSchoolId) && schoolBean.sectionType == mClickSectionType) {
                                schoolBean.result = 0;
                                break;
                            }
                        }
                        mClickView.findViewById(R.id.iv_school_roll_state).setVisibility(View.GONE);
                    } else {
                        // Two entries means only the withdrawn school and the placeholder, e.g.
                        // [withdrawn, placeholder], so everything is cleared and the
                        // no-recommendation state shown; otherwise only the matching bean and the
                        // tapped chip are removed.
                        if (mRegisterBean.schools.size() == 2) {
                            mRegisterBean.schools.clear();
                            mFlowLayoutSchool.removeAllViews();
                            mRlRecommendSchool.setVisibility(View.GONE);
                            mRlRollCompleted.setVisibility(View.VISIBLE);
                            mRlNoRecommendForImg.setVisibility(View.VISIBLE);
                        } else {
                            for (int i = 0; i < mRegisterBean.schools.size(); i++) {
                                RegisterSchoolBean schoolBean = mRegisterBean.schools.get(i);
                                if (schoolBean.schoolId.equals(mClickSchoolId) && schoolBean.sectionType == mClickSectionType) {
                                    mRegisterBean.schools.remove(i);
                                    break;
                                }
                            }
                            mFlowLayoutSchool.removeView(mClickView);
                        }
                    }
                    // Slides the open panel away and clears chip selection in either case.
                    mLLShade.performClick();
                }
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // A failed withdrawal shows a fixed message; other failures show the error text from
        // errorBean.
        if (requestTag == REQUEST_COD_CANCLE_SCHOOL_BOUND) {
            ToastDialog.getInstance(this).show("撤销申请失败");
        } else {
            ToastDialog.getInstance(this).show(errorBean.errorMsg);
        }
    }

    /**
     * 接收消息的广播
     *
     */
    private class SchoolMsgBroadCastReceiver extends BroadcastReceiver {
        /**
         * Handles the two actions registered in initView; each ends in requestSchoolAudit.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle data = intent.getExtras();
            // An update broadcast acts only when it carries an invitecodebean extra; it clears the
            // chips and, if the no-recommendation state was showing, swaps to the recommendation
            // area with the second hint before refetching.
            if (action.equals("broadcast_update_schools_data")) {
                SchoolInviteCodeBean inviteCodeBean = (SchoolInviteCodeBean) data.getSerializable("invitecodebean");
                if (inviteCodeBean != null) {
                    mFlowLayoutSchool.removeAllViews();
                    if (mRlNoRecommendForImg.getVisibility() == View.VISIBLE) {
                        mRlNoRecommendForImg.setVisibility(View.GONE);
                        mTvBoundHint.setText(R.string.str_bound_studentnum_hint2);
                        mRlRecommendSchool.setVisibility(View.VISIBLE);
                    }
                    requestSchoolAudit();
                }
            } else if (action.equals("broadcast_apply_join_class")) {
                requestSchoolAudit();
            }
        }
    }
}
