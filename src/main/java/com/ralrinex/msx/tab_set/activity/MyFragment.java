package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.onekeyshare.OnekeyShare;
import com.onekeyshare.ShareContentCustomizeCallback;
import com.ralrinex.msx.tab_set.bean.MyQrcodeBean;
import com.ralrinex.msx.tab_set.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.tab_set.bean.TabMyUserDetailInforBean;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.tab_yjy.activity.MarkBannerDetailActivity;
import com.ralrinex.msx.util.Bean.ChackNewBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.HttpDefaultUrl;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.service.CheckNewService;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

import java.util.HashMap;

public class MyFragment extends Fragment implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {
    // 标记已登出
    public static boolean islogout = false;
    public Gson gson = new Gson();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * 取消分享
     **/
    private static final int MSG_ACTION_CALLBACK = 5;
    /**
     * 操作成功
     **/
    private static final int MSG_ACTION_COMPLETE = 6;
    /**
     * 操作失败
     **/
    private static final int MSG_ACTION_ERROR = 7;
    NoHttpRequest noHttpRequest;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private Activity activity;
    private Intent intent;
    private RelativeLayout v_userinfophoto_RL, v_nosign_userinfophoto_RL, v_sign_RL, v_reminder_login_RL, v_my_task_rl, v_mallchange_rl, v_mycollectionvideo_rl, v_mycollectionlisten_rl, v_mymessage_rl;
    private ImageView v_sign_iv, v_setting_tv, v_nosign_iv, v_nosign_everydaysign_iv, v_share_iv, v_sign_week_iv, v_sign_week1_iv, v_sign_week2_iv, v_sign_week3_iv, v_sign_week4_iv, v_sign_week5_iv, v_sign_week6_iv, v_sign_week7_iv, v_mymessage_icon;
    private TextView v_everydaysign_iv, v_maliNum_tv;
    private ImageView tab_my_goto_report;
    private ImageView tab_my_goto_myqrcode;
    private TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean;
    private UserDetailBean userDetailBean_DB;
    // 签到声音
    MediaPlayer player;
    private MyMessageBroadCastReceiver receiver;
    OnekeyShare oks;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyFragment.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI(getView());
        initListener();

        if (receiver == null) {
            receiver = new MyMessageBroadCastReceiver();
        }

        noHttpRequest = new NoHttpRequest();

        // 创建IntentFilter
        IntentFilter filter = new IntentFilter();
        // 指定BroadcastReceiver监听的Action
        filter.addAction("broadcast_update_myself_message");
        // 注册BroadcastReceiver
        getContext().registerReceiver(receiver, filter);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID())) {
            loadview();
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", AppMsgSharedpreferences.getInstance().getUserID());
            noHttpRequest.postFileOrStringRequest(1, "https://api.appserver.example/v3/user/profile", params, null, this);
        }
        if (CheckNewService.chackNewBean != null) {
            if (AppMsgSharedpreferences.getInstance().getLoginState(0) != 0) {
                int msgNewNum = CheckNewService.chackNewBean.notice_count;
                if (msgNewNum > 0) {
                    v_mymessage_icon.setVisibility(View.VISIBLE);
                } else {
                    v_mymessage_icon.setVisibility(View.GONE);
                }
            }
        }
        if(islogout){
            v_mymessage_icon.setVisibility(View.GONE);
            islogout = false;
        }

        String userDetailMsg = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
        if (AppMsgSharedpreferences.getInstance().getLoginState() != 0) {
            tab_my_goto_myqrcode.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userDetailMsg)) {
                tab_my_goto_report.setVisibility(View.VISIBLE);

                Gson gson = new Gson();
                UserDetailBean userDetailBean = gson.fromJson(userDetailMsg, UserDetailBean.class);
                if (!userDetailBean.classID.equals("0") && !userDetailBean.schoolID.equals("0") && !userDetailBean.studentID.equals("0")) {
                    tab_my_goto_report.setBackgroundResource(R.drawable.btn_tabmy_goto_report);
                    tab_my_goto_report.setOnClickListener(this);
                } else {
                    tab_my_goto_report.setBackgroundResource(R.drawable.btn_learnningreport_dis);
                    tab_my_goto_report.setOnClickListener(null);
                }
            } else {
                tab_my_goto_report.setVisibility(View.GONE);
            }
        } else {
            tab_my_goto_report.setVisibility(View.GONE);
            tab_my_goto_myqrcode.setVisibility(View.GONE);
        }
    }

    private void initUI(View v) {
        activity = getActivity();
        v_my_task_rl = (RelativeLayout) v.findViewById(R.id.v_my_task_rl);
        v_mallchange_rl = (RelativeLayout) v.findViewById(R.id.v_mallchange_rl);
        v_mycollectionvideo_rl = (RelativeLayout) v.findViewById(R.id.v_mycollectionvideo_rl);
        v_mycollectionlisten_rl = (RelativeLayout) v.findViewById(R.id.v_mycollectionlisten_rl);
        v_mymessage_rl = (RelativeLayout) v.findViewById(R.id.v_mymessage_rl);
        v_nosign_userinfophoto_RL = (RelativeLayout) v.findViewById(R.id.v_nosign_userinfophoto_RL);
        v_userinfophoto_RL = (RelativeLayout) v.findViewById(R.id.v_userinfophoto_RL);
        v_sign_RL = (RelativeLayout) v.findViewById(R.id.v_sign_RL);
        v_reminder_login_RL = (RelativeLayout) v.findViewById(R.id.v_reminder_login_RL);
        v_nosign_everydaysign_iv = (ImageView) v.findViewById(R.id.v_nosign_everydaysign_iv);
        v_nosign_iv = (ImageView) v.findViewById(R.id.v_nosign_iv);
        v_sign_iv = (ImageView) v.findViewById(R.id.v_sign_iv);
        v_everydaysign_iv = (TextView) v.findViewById(R.id.v_everydaysign_iv);
        v_sign_week_iv = (ImageView) v.findViewById(R.id.v_sign_week_iv);
        v_share_iv = (ImageView) v.findViewById(R.id.v_share_iv);
        v_setting_tv = (ImageView) v.findViewById(R.id.v_setting_tv);
        v_maliNum_tv = (TextView) v.findViewById(R.id.v_maliNum_tv);
        v_mymessage_icon = (ImageView) v.findViewById(R.id.v_mymessage_icon);
        v_sign_week1_iv = (ImageView) v.findViewById(R.id.v_sign_week1_iv);
        v_sign_week2_iv = (ImageView) v.findViewById(R.id.v_sign_week2_iv);
        v_sign_week3_iv = (ImageView) v.findViewById(R.id.v_sign_week3_iv);
        v_sign_week4_iv = (ImageView) v.findViewById(R.id.v_sign_week4_iv);
        v_sign_week5_iv = (ImageView) v.findViewById(R.id.v_sign_week5_iv);
        v_sign_week6_iv = (ImageView) v.findViewById(R.id.v_sign_week6_iv);
        v_sign_week7_iv = (ImageView) v.findViewById(R.id.v_sign_week7_iv);
        tab_my_goto_report = (ImageView) v.findViewById(R.id.tab_my_goto_report);
        tab_my_goto_myqrcode = (ImageView) v.findViewById(R.id.tab_my_goto_myqrcode);
    }

    private void initListener() {
        v_my_task_rl.setOnClickListener(this);
        v_mallchange_rl.setOnClickListener(this);
        v_mycollectionvideo_rl.setOnClickListener(this);
        v_mycollectionlisten_rl.setOnClickListener(this);
        v_mymessage_rl.setOnClickListener(this);
        v_sign_iv.setOnClickListener(this);
        v_share_iv.setOnClickListener(this);
        v_setting_tv.setOnClickListener(this);
        v_nosign_everydaysign_iv.setOnClickListener(this);
        v_nosign_iv.setOnClickListener(this);
        v_sign_RL.setOnClickListener(this);
        tab_my_goto_report.setOnClickListener(this);
        tab_my_goto_myqrcode.setOnClickListener(this);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_sign_iv: // 签到按钮
                if (UtilMethod.judgeWhetherLogin(activity)) {
                    if(!UtilMethod.isFastDoubleClick()) {
                        Signing();
                    }
                }
                break;
            case R.id.v_setting_tv: // 设置
                TabMyUserDetailActivity.launchActivity(activity);
                break;
            case R.id.v_share_iv: // 分享
                showShare();
                break;
            case R.id.v_nosign_iv:  // 用户未签到登录
                if (UtilMethod.judgeWhetherLogin(activity)) {

                }
                break;
            case R.id.v_sign_RL:// 用户登录进入签到
                if (UtilMethod.judgeWhetherLogin(activity)) {
                    if(!UtilMethod.isFastDoubleClick()) {
                        Signing();
                    }
                }
                break;
            case R.id.v_nosign_everydaysign_iv:
                if (UtilMethod.judgeWhetherLogin(activity)) {

                }
                break;
            case R.id.tab_my_goto_report://个人学习报告
                StudentReportActivity.launch(getActivity());
                break;
            case R.id.tab_my_goto_myqrcode://我的app二维码
                if (UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserQrcode())) {//未存在，请求后台
                    noHttpRequest.postFileOrStringRequest(3, "https://api.appserver.example/user/myqrcode", null, null, this);
                } else {//已存在，直接启动
                    PersonalQRCodeActivity.launch(getActivity(),AppMsgSharedpreferences.getInstance().getUserQrcode());
                }
                break;
            // 我的任务
            case R.id.v_my_task_rl:
                if (UtilMethod.judgeWhetherLogin(activity)) {
                    TabMyTaskActivity.launchActivity(activity);
                }
                break;
            // 码粒商城
            case R.id.v_mallchange_rl:
                if (UtilMethod.judgeWhetherLogin(activity)) {
                    MarkBannerDetailActivity.launch(activity, HttpDefaultUrl.HTTP_MALLCHANGE);
                }
                break;
            // 收藏视频
            case R.id.v_mycollectionvideo_rl:
                if (UtilMethod.judgeWhetherLogin(activity)) {
                    TabMyCollectVideoTotalActivity.launchActivity(activity);
                }
                break;
            // 收藏听说
            case R.id.v_mycollectionlisten_rl:
                if (UtilMethod.judgeWhetherLogin(activity)) {
                    TabMyCollectListenListActivity.launchActivity(activity);
                }
                break;
            // 我的消息
            case R.id.v_mymessage_rl:
                if (UtilMethod.judgeWhetherLogin(activity)) {
                    intent = new Intent(activity, TabMyMessageListActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void Signing() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskcode", "SIGN");
        noHttpRequest.postFileOrStringRequest(2, "https://api.appserver.example/v3/task/complete", params, null, this);

    }

    private void loadview() {
        String userDetailJsonStr = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
        if (!UtilMethod.isNull(userDetailJsonStr)) {
            userDetailBean_DB = new Gson().fromJson(userDetailJsonStr, UserDetailBean.class);
            if (userDetailBean_DB != null) {
                // TAG签到
                if (userDetailBean_DB.statusSign != null && userDetailBean_DB.statusSign.size() > 0) {
                    // 当JSON数据！=空
                    if ("1".equals(hasSigh(6))) {
                        // 最后一天已签到，TAG不能再点击
                        v_everydaysign_iv.setBackgroundResource(R.drawable.wo_bg_name);
                        v_sign_RL.setClickable(false);
                    } else if (UtilMethod.isNull(userDetailBean_DB.issign)) {
                        // TAG设置是否签到
                        v_everydaysign_iv.setBackgroundResource(R.drawable.wo_bg_name);
                        v_sign_RL.setClickable(true);
                    } else {
                        // TAG设置已签到
                        v_everydaysign_iv.setBackgroundResource(R.drawable.wo_bg_name);
                        v_sign_RL.setClickable(false);
                    }
                    // 7天高亮连签图片
                    switch (userDetailBean_DB.statusSign.get(6).weekDay) {
                        case "1":
                            if ("1".equals(hasSigh(6))) {
                                SetMonVisibility();
                            }
                            break;
                        case "2":
                            if ("1".equals(hasSigh(6))) {
                                SetTueVisibility();
                            }
                            if ("1".equals(hasSigh(5))) {
                                SetMonVisibility();
                            }
                            break;
                        case "3":
                            if ("1".equals(hasSigh(6))) {
                                SetWedVisibility();
                            }
                            if ("1".equals(hasSigh(5))) {
                                SetTueVisibility();
                            }
                            if ("1".equals(hasSigh(4))) {
                                SetMonVisibility();
                            }
                            break;
                        case "4":
                            if ("1".equals(hasSigh(6))) {
                                SetThuVisibility();
                            }
                            if ("1".equals(hasSigh(5))) {
                                SetWedVisibility();
                            }
                            if ("1".equals(hasSigh(4))) {
                                SetTueVisibility();
                            }
                            if ("1".equals(hasSigh(3))) {
                                SetMonVisibility();
                            }
                            break;
                        case "5":
                            if ("1".equals(hasSigh(6))) {
                                SetFriVisibility();
                            }
                            if ("1".equals(hasSigh(5))) {
                                SetThuVisibility();
                            }
                            if ("1".equals(hasSigh(4))) {
                                SetWedVisibility();
                            }
                            if ("1".equals(hasSigh(3))) {
                                SetTueVisibility();
                            }
                            if ("1".equals(hasSigh(2))) {
                                SetMonVisibility();
                            }
                            break;
                        case "6":
                            if ("1".equals(hasSigh(6))) {
                                SetSatVisibility();
                            }
                            if ("1".equals(hasSigh(5))) {
                                SetFriVisibility();
                            }
                            if ("1".equals(hasSigh(4))) {
                                SetThuVisibility();
                            }
                            if ("1".equals(hasSigh(3))) {
                                SetWedVisibility();
                            }
                            if ("1".equals(hasSigh(2))) {
                                SetTueVisibility();
                            }
                            if ("1".equals(hasSigh(1))) {
                                SetMonVisibility();
                            }
                            break;
                        case "7":
                            if ("1".equals(hasSigh(6))) {
                                SetSunVisibility();
                            }
                            if ("1".equals(hasSigh(5))) {
                                SetSatVisibility();
                            }
                            if ("1".equals(hasSigh(4))) {
                                SetFriVisibility();
                            }
                            if ("1".equals(hasSigh(3))) {
                                SetThuVisibility();
                            }
                            if ("1".equals(hasSigh(2))) {
                                SetWedVisibility();
                            }
                            if ("1".equals(hasSigh(1))) {
                                SetTueVisibility();
                            }
                            if ("1".equals(hasSigh(0))) {
                                SetMonVisibility();
                            }
                            break;
                        default:
                            break;
                    }
                    if ("0".equals(hasSigh(4)) && "0".equals(hasSigh(5)) && "0".equals(hasSigh(6))) {
                        // 连续多天没签到提示
                        v_reminder_login_RL.setVisibility(View.VISIBLE);
                    } else {
                        v_reminder_login_RL.setVisibility(View.GONE);
                    }
                    v_sign_week_iv.setVisibility(View.VISIBLE);
                } else {
                    v_sign_week_iv.setVisibility(View.GONE);
                    v_everydaysign_iv.setBackgroundResource(R.drawable.wo_icon_click_login);
                    v_reminder_login_RL.setVisibility(View.GONE);
                    v_sign_RL.setClickable(true);
                    v_sign_week1_iv.setVisibility(View.GONE);
                    v_sign_week2_iv.setVisibility(View.GONE);
                    v_sign_week3_iv.setVisibility(View.GONE);
                    v_sign_week4_iv.setVisibility(View.GONE);
                    v_sign_week5_iv.setVisibility(View.GONE);
                    v_sign_week6_iv.setVisibility(View.GONE);
                    v_sign_week7_iv.setVisibility(View.GONE);
                }

                // 码粒总数
                if (UtilMethod.isNull(userDetailBean_DB.point)) {
                    v_maliNum_tv.setText("0");
                } else {
                    v_maliNum_tv.setText(userDetailBean_DB.point);
                }

                // 用户信息是否有值
                if (UtilMethod.isNull(userDetailBean_DB.name)) {
                    v_userinfophoto_RL.setVisibility(View.GONE);
                    v_sign_RL.setVisibility(View.GONE);
                    v_nosign_userinfophoto_RL.setVisibility(View.VISIBLE);
                    v_nosign_everydaysign_iv.setVisibility(View.VISIBLE);
                    v_everydaysign_iv.setText("");
                } else {
                    v_userinfophoto_RL.setVisibility(View.VISIBLE);
                    v_sign_RL.setVisibility(View.VISIBLE);
                    v_nosign_userinfophoto_RL.setVisibility(View.GONE);
                    v_nosign_everydaysign_iv.setVisibility(View.GONE);
                    v_everydaysign_iv.setText("  " + userDetailBean_DB.name + "  ");
                }

                if (UtilMethod.isNull(userDetailBean_DB.smallPic)) {
                    v_sign_iv.setImageResource(R.drawable.default_head_nor);
                } else {
                    DisplayImgUtil.displayImg(getContext(),v_sign_iv, userDetailBean_DB.smallPic, R.drawable.default_head_nor, R.drawable.default_head_nor);
                }
            }
        }
    }

    // 判断是哪天签到
    private void JudgeWeekDay() {
        String serverTime = UtilSharedpreferences.getStrSetting(activity, "s_user_update_servertime");
        if (!UtilMethod.isNull(serverTime)) {
            switch (UtilMethod.dayForWeek(UtilMethod.getStrTime(serverTime))) {
                case 1:// 周一
                    RotateAnimation(25.5f);
                    break;
                case 2:
                    RotateAnimation(76.5f);
                    break;
                case 3:
                    RotateAnimation(127.5f);
                    break;
                case 4:
                    RotateAnimation(180f);
                    break;
                case 5:
                    RotateAnimation(232.5f);
                    break;
                case 6:
                    RotateAnimation(283.5f);
                    break;
                case 7:// 周日
                    RotateAnimation(334.5f);
                    break;
                default:
                    break;
            }
        }
    }

    // 旋转周指示图，周函数高亮
    private float RotateAnimation(float rotate) {
        v_sign_week_iv.setRotation(rotate);
        return rotate;
    }

    // 设置日期可见
    private void SetMonVisibility() {
        v_sign_week1_iv.setVisibility(View.VISIBLE);
        v_sign_week1_iv.setImageResource(R.drawable.wo_sign_week_1);
    }

    private void SetTueVisibility() {
        v_sign_week2_iv.setVisibility(View.VISIBLE);
        v_sign_week2_iv.setImageResource(R.drawable.wo_sign_week_2);
    }

    private void SetWedVisibility() {
        v_sign_week3_iv.setVisibility(View.VISIBLE);
        v_sign_week3_iv.setImageResource(R.drawable.wo_sign_week_3);
    }

    private void SetThuVisibility() {
        v_sign_week4_iv.setVisibility(View.VISIBLE);
        v_sign_week4_iv.setImageResource(R.drawable.wo_sign_week_4);
    }

    private void SetFriVisibility() {
        v_sign_week5_iv.setVisibility(View.VISIBLE);
        v_sign_week5_iv.setImageResource(R.drawable.wo_sign_week_5);
    }

    private void SetSatVisibility() {
        v_sign_week6_iv.setVisibility(View.VISIBLE);
        v_sign_week6_iv.setImageResource(R.drawable.wo_sign_week_6);
    }

    private void SetSunVisibility() {
        v_sign_week7_iv.setVisibility(View.VISIBLE);
        v_sign_week7_iv.setImageResource(R.drawable.wo_sign_week_7);
    }

    private void JudgeWeek() {
        switch (UtilMethod.dayForWeek(UtilMethod.getStrTime(String.valueOf(tabMyCompleteOneTaskBean.serverTime)))) {
            case 1:// 周一
                SetMonVisibility();
                break;
            case 2:
                SetTueVisibility();
                break;
            case 3:
                SetWedVisibility();
                break;
            case 4:
                SetThuVisibility();
                break;
            case 5:
                SetFriVisibility();
                break;
            case 6:
                SetSatVisibility();
                break;
            case 7:// 周日
                SetSunVisibility();
                break;
            default:
                break;
        }
        v_reminder_login_RL.setVisibility(View.GONE);
    }

    private String hasSigh(int day) {
        return userDetailBean_DB.statusSign.get(day).hasSign;
    }

    //启动分享GUI
    private void showShare() {
        ShareSDK.initSDK(activity);
        oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        //点击图标后，返回的标题
        oks.setTitleUrl("http://q.appserver.example/");
        oks.setTitle(getResources().getString(R.string.str_share_title));
        // 若分享图片，必须使用setImagePath
        oks.setImagePath("/sdcard/share_logo.png");
        oks.setUrl("http://q.appserver.example/");
        oks.setComment(getString(R.string.str_app_name));
        oks.setFilePath("http://q.appserver.example/");
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.385710f);
        oks.setSite(getString(R.string.str_app_name));
        oks.setSiteUrl("http://q.appserver.example/");
        oks.setInstallUrl("http://q.appserver.example/");
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        if(String.valueOf(AppMsgSharedpreferences.getInstance().getLoginState(0)).equals("0"))
            oks.setText("   ");
        else{
            if(userDetailBean_DB != null)
                oks.setText("邀请码:"+ userDetailBean_DB.myInviteCode);
        }
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                System.out.println("失败Callback");
                Message msg = new Message();
                msg.what = MSG_ACTION_ERROR;
                msg.obj = platform;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                System.out.println("成功Callback");
                Message msg = new Message();
                msg.what = MSG_ACTION_COMPLETE;
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                System.out.println("取消操作Callback");
                mHandler.sendEmptyMessage(MSG_ACTION_CALLBACK);
            }
        });
        // 启动分享GUI
        oks.show(activity);
    }

    // 自定义分享内容
    public class ShareContentCustomizeDemo implements
            ShareContentCustomizeCallback {
        public ShareContentCustomizeDemo() {
        }

        @Override
        public void onShare(Platform platform,
                            Platform.ShareParams paramsToShare) {
            platform.SSOSetting(false);
            // 分享给Weibo
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText("哪里不会学哪里学霸们都在用！\n" + (paramsToShare.getText() != null ? paramsToShare.getText() : "")+" http://q.appserver.example/");
            }


            if (WechatMoments.NAME.equals(platform.getName())) {
                if(String.valueOf(AppMsgSharedpreferences.getInstance().getLoginState(0)).equals("0"))
                    paramsToShare.setTitle(paramsToShare.getTitle());
                else
                    paramsToShare.setTitle("哪里不会学哪里学霸们都在用\n" + (paramsToShare.getText() != null ? paramsToShare.getText() : ""));
            }
        }

    }

    private class MyMessageBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 更新新消息提示
            String action = intent.getAction();
            Bundle data = intent.getExtras();
            if (action.equals("broadcast_update_myself_message")) {
                ChackNewBean chackNewBean = (ChackNewBean) data.getSerializable("CHECKNEW_KEY");
                int msgNewNum = chackNewBean.notice_count;
                if (msgNewNum > 0) {
                    v_mymessage_icon.setVisibility(View.VISIBLE);
                } else {
                    v_mymessage_icon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void responseSuccess(int requestTag, String result) {
        switch (requestTag) {
            case 1:
                // 我的信息
                TabMyUserDetailInforBean tabMyUserDetailInforBean = gson.fromJson(result, TabMyUserDetailInforBean.class);
                if (tabMyUserDetailInforBean != null) {
                    UtilSharedpreferences.setSetting(activity, "s_user_update_servertime", String.valueOf(tabMyUserDetailInforBean.serverTime));
                    UserMsgSharedpreferences.getInstance().saveUserDetailMsg(result);
                    JudgeWeekDay(); // 判断签到星期
                    loadview();// 加载布局
                }
                break;
            case 2:
                tabMyCompleteOneTaskBean = gson.fromJson(result, TabMyCompleteOneTaskBean.class);
                if (tabMyCompleteOneTaskBean != null && "200".equals(tabMyCompleteOneTaskBean.state)) {
                    v_maliNum_tv.setText(tabMyCompleteOneTaskBean.pointTotal);
                    v_sign_RL.setClickable(false);
                    v_sign_RL.setVisibility(View.VISIBLE);
                    v_nosign_everydaysign_iv.setVisibility(View.GONE);
                    v_reminder_login_RL.setVisibility(View.GONE);
                    ToastDialog.getInstance(activity).show("+" + tabMyCompleteOneTaskBean.pointNew + "码粒");
                    if(player == null) {
                        player = MediaPlayer.create(getContext(), R.raw.sign);
                        player.start();
                    } else {
                        player.start();
                    }

                    // 判断哪天
                    JudgeWeek();

                    if (userDetailBean_DB != null) {
                        userDetailBean_DB.issign = tabMyCompleteOneTaskBean.isdaysign;
                        userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;
                        UserMsgSharedpreferences.getInstance().saveUserDetailMsg(gson.toJson(userDetailBean_DB));
                    }

                }

                break;
            case 3:
                MyQrcodeBean data = gson.fromJson(result, MyQrcodeBean.class);
                if (data != null && data.qrcodeContent != null && data.qrcodeContent.length() > 0) {
                    AppMsgSharedpreferences.getInstance().saveUserQrcode(data.qrcodeContent);
                    PersonalQRCodeActivity.launch(getActivity(), data.qrcodeContent);
                }
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        switch (requestTag) {
            case 3:
                ToastDialog.getInstance(getActivity()).show(errorBean.errorMsg);
                break;
        }
    }

    /**
     * the callback of fragment interaction listener
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Object object);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 取消分享
                case MSG_ACTION_CALLBACK: {
                    ToastDialog.getInstance(activity).show("取消分享");
                }
                break;
                case MSG_ACTION_COMPLETE: {
                    switch (msg.arg1) {
                        // 分享成功
                        case 1: {
                            ToastDialog.getInstance(activity).show("分享成功");
                        }
                        break;
                    }
                }
                break;
                case MSG_ACTION_ERROR: {
                    Platform plat = (Platform) msg.obj;
                    if((Wechat.NAME).equals(plat.getName()) ||
                            (WechatMoments.NAME).equals(plat.getName())) {
                        if (!plat.isClientValid()) {
                            ToastDialog.getInstance(activity).show("未安装微信,请前往下载~");
                            return;
                        }
                    }
                    ToastDialog.getInstance(activity).show("分享失败");
                }
                break;
            }
        }
    };


}
