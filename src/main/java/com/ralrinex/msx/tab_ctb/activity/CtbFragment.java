/*
 * Shows a wrong-question book as a horizontally scrolling strip of subject entries (maths,
 * physics, chemistry, biology and a delete buffer) plus four easy-error cards. After the activity
 * is created, the screen is measured, views are wired and a location-tagged request is posted. The
 * parsed ErrorMianBean is sorted into per-subject fields, and setErrorMianVaule then enables
 * icons, stores each entry as its view's tag, shows unread badges and broadcasts the total unread
 * count. onClick reads those tags to open the matching screen. Later resumes and a registered
 * broadcast both clear or refetch, and the fang flag separates the first load from later ones.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.tab_ctb.bean.ErrorMianBean;
import com.ralrinex.msx.tab_ctb.bean.ErrorMianItemBean;
import com.ralrinex.msx.tab_ctb.bean.ErrorMianWrongBean;
import com.ralrinex.msx.tab_set.activity.TabMyUserDetailActivity;
import com.ralrinex.msx.tab_set.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.view.ErrorHorizontalScrollView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceNUM;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.HashMap;

/**
 * Acts as its own click listener for every entry and card, its own item listener, and the scroll
 * listener of the strip, so all user input arrives through the methods of this class.
 */
public class CtbFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ErrorHorizontalScrollView.onScrollChanged {

    /**
     * Keys under which newInstance stores its two strings in the arguments Bundle; onCreate reads
     * them back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Last user detail parsed from shared preferences. WrongListCompleteTask overwrites its point
     * field and saves the whole object back as JSON.
     */
    private UserDetailBean userDetailBean_DB;
    private RelativeLayout easy_error_biont_RL;
    private ImageView image_biont_IV;
    private MyTextViewForTypefaceNUM text_biont_tv;
    private MyTextViewForTypefaceNUM text_error_rate_biont_TV;
    private MyTextViewForTypefaceNUM text_person_numberc_biont_TV;
    private MyTextViewForTypefaceZH easy_biont_TV;
    private RelativeLayout easy_error_chemistry_Rl;
    private ImageView easy_image_chemistry_IV;
    private MyTextViewForTypefaceNUM rate_chemistry_TV;
    private MyTextViewForTypefaceZH rate_TV;
    private RelativeLayout easy_error_physics_RL;
    private ImageView image_error_physics_IV;
    private MyTextViewForTypefaceNUM text_taday_physics_TV;
    private MyTextViewForTypefaceNUM easy_text_rate_TV;
    private MyTextViewForTypefaceNUM easy_text_person_number_TV;
    private MyTextViewForTypefaceZH easy_text_TV;
    private RelativeLayout easy_error_maths_RL;
    private ImageView image_maths_IV;
    private MyTextViewForTypefaceNUM text_today_tv;
    private MyTextViewForTypefaceNUM text_error_rate_TV;
    private MyTextViewForTypefaceNUM text_person_numberc_TV;
    private MyTextViewForTypefaceZH easy_TV;
    private MyTextViewForTypefaceNUM person_number_chemistry_iv;
    private MyTextViewForTypefaceNUM today_text_chemistry_TV;
    private ImageView image_right_cover_IV;
    private ImageView ctj_ctb_left_shadow;
    /**
     * Filled by the strip's touch listener on each ACTION_MOVE and compared in updateDataVaule;
     * until the first move all three are 0.
     */
    private int scrollOffset;
    private int viewportWidth;
    private int contentWidth;
    private OnFragmentInteractionListener mListener;
    private ErrorHorizontalScrollView error_pit_hv;
    private ImageView error_maths_IV;
    private ImageView drops;
    private ImageView error_physics_IV;
    private ImageView error_chemistry_TV;
    private ImageView error_biont_TV;
    /**
     * Per-subject slots filled from errorList by setBooleanErrorWrongVaule. A null slot means the
     * response had no entry for that subject, and its icon is shown disabled.
     */
    private ErrorMianItemBean deleteBufferBean;
    private ErrorMianItemBean mathsbean;
    private ErrorMianItemBean physicsbean;
    private ErrorMianItemBean chemistrybean;
    private ErrorMianItemBean biontBean;
    private ImageView error_delelte_buffer_TV;
    /**
     * Width given to each strip entry, a screen width divided by 3.1; for example a 1080 px screen
     * gives (int) 348.38 = 348 px per entry.
     */
    private int windowWith;
    /**
     * Easy-card slots filled from fallibilityList: todayBean holds maths, physicsBean physics,
     * personBean chemistry and todayBionrBean biology.
     */
    private ErrorMianWrongBean todayBean;
    private ErrorMianWrongBean physicsBean;
    private ErrorMianWrongBean personBean;
    private ErrorMianWrongBean todayBionrBean;
    /**
     * Most recent parsed response, kept so the Handler can apply it when message 1 arrives.
     */
    private ErrorMianBean bean;
    private ImageView error_physics_drops;
    private ImageView error_chemistry_drops;
    private ImageView error_biont_drops;
    private Context mContext;
    private int mScreenWidth;
    /**
     * Set to true by the first onResume. After that, onResume refetches and responseSuccess
     * applies the data directly instead of posting to the Handler.
     */
    private boolean fang = false; // false代表首次加载，true代表第二次以上加载

    /**
     * One request helper and one Gson instance are shared by both requests and every response
     * parse.
     */
    NoHttpRequest noHttpRequest = new NoHttpRequest();
    public Gson gson = new Gson();
    /**
     * Unread counts from the last applied response, one per subject. onClick reads them to decide
     * whether to report the reading task, and their sum is broadcast to the host. A subject whose
     * slot is empty after a response has its count reset to 0.
     */
    int maths_newsNum = 0, physics_newsNum = 0, chemistry_newsNum = 0, biont_newsNum = 0;

    /**
     * Message 1 applies the stored bean on the thread whose looper the Handler was bound to at
     * construction; any other what value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setErrorMianVaule(bean);
                    break;
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CtbFragment.
     */
    public static CtbFragment newInstance(String param1, String param2) {
        // Values go into the arguments Bundle rather than fields, so the framework restores them
        // when it recreates the fragment.
        CtbFragment fragment = new CtbFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no arguments set, mParam1 and mParam2 stay null.
     */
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
        // Inflate the layout for this fragment
        mContext = getActivity();
        // The mContext captured just above must be set before onActivityCreated, because
        // getWindowWith, setAnimation and the receiver registration all use it.
        return inflater.inflate(R.layout.fragment_ctb, container, false);
    }

    /**
     * Forwards to the host only while attached; after onDetach mListener is null and the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The width must be measured first, because initView sizes every strip entry from
        // windowWith. The request comes last, since its result writes into the views that initView
        // finds.
        getWindowWith();
        initView(getView());
        HttpMyErrorRequest();

    }

    /*获取屏幕宽度*/
    private void getWindowWith() {
        // Reads the default display's metrics through the WindowManager; only widthPixels is used.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        windowWith = (int) (mScreenWidth / 3.1);
    }

    /*初始化布局*/
    private void initView(View view) {
        /*水平滚动*/
        error_pit_hv = (ErrorHorizontalScrollView) view.findViewById(R.id.error_pit_hv);
        // Scroll changes come back through updateDataVaule, which switches the edge shadows.
        error_pit_hv.setOnScrollChanged(this); //滚动监听

        /*数学错题*/
        RelativeLayout error_maths_RL = (RelativeLayout) view.findViewById(R.id.error_maths_RL);
        error_maths_IV = (ImageView) view.findViewById(R.id.error_maths_IV); /*数学图标*/
        drops = (ImageView) view.findViewById(R.id.drops); /*数学水滴*/
        // Entries start unclickable and only become clickable once setErrorMianVaule finds a
        // matching item in the response. The layout-params width is set before the first layout
        // pass, so each entry takes windowWith.
        error_maths_IV.setClickable(false);
        error_maths_RL.getLayoutParams().width = windowWith;

        /*物理错题*/
        RelativeLayout error_physics_RL = (RelativeLayout) view.findViewById(R.id.error_physics_RL);
        error_physics_IV = (ImageView) view.findViewById(R.id.error_physics_IV); /*物理图标*/
        error_physics_drops = (ImageView) view.findViewById(R.id.error_physics_drops); /*物理水滴*/
        error_physics_IV.setClickable(false);
        error_physics_RL.getLayoutParams().width = windowWith;


        /*化学错题*/
        RelativeLayout error_chemistry_RL = (RelativeLayout) view.findViewById(R.id.error_chemistry_RL);
        error_chemistry_TV = (ImageView) view.findViewById(R.id.error_chemistry_TV); /*化学图标*/
        error_chemistry_drops = (ImageView) view.findViewById(R.id.error_chemistry_drops); /*化学水滴*/
        error_chemistry_TV.setClickable(false);
        error_chemistry_RL.getLayoutParams().width = windowWith;

        /*生物错题*/
        RelativeLayout error_biont_RL = (RelativeLayout) view.findViewById(R.id.error_biont_RL);
        error_biont_TV = (ImageView) view.findViewById(R.id.error_biont_TV); /*生物图标*/
        error_biont_drops = (ImageView) view.findViewById(R.id.error_biont_drops); /*生物水滴*/
        error_biont_TV.setClickable(false);
        error_biont_RL.getLayoutParams().width = windowWith;

        /*删除缓存区错题*/
        RelativeLayout error_delelte_buffer_RL = (RelativeLayout) view.findViewById(R.id.error_delelte_buffer_RL);
        error_delelte_buffer_TV = (ImageView) view.findViewById(R.id.error_delelte_buffer_TV); /*删除缓存区图标*/
        error_delelte_buffer_TV.setClickable(false);
        error_delelte_buffer_RL.getLayoutParams().width = windowWith;

        /*左右阴影*/
        image_right_cover_IV = (ImageView) view.findViewById(R.id.image_right_cover_IV);
        ctj_ctb_left_shadow = (ImageView) view.findViewById(R.id.ctj_ctb_left_shadow);
        /*数学题简单错题*/
        easy_error_maths_RL = (RelativeLayout) view.findViewById(R.id.easy_error_maths_RL);
        image_maths_IV = (ImageView) view.findViewById(R.id.image_maths_IV); /*数学的*/
        text_today_tv = (MyTextViewForTypefaceNUM) view.findViewById(R.id.text_today_tv); /*今日错误TV*/
        text_error_rate_TV = (MyTextViewForTypefaceNUM) view.findViewById(R.id.text_error_rate_TV); /*错误率TV*/
        text_person_numberc_TV = (MyTextViewForTypefaceNUM) view.findViewById(R.id.text_person_numberc_TV); /*共多少人做题*/
        easy_TV = (MyTextViewForTypefaceZH) view.findViewById(R.id.easy_TV); /*简单四个字显示*/
        // Cards are made visible and start their slide-in animation at once, alternating between
        // the right and left animation from maths down to biology.
        easy_error_maths_RL.setVisibility(View.VISIBLE);
        image_maths_IV.setClickable(false);
        setAnimation(easy_error_maths_RL, R.anim.error_wrong_rigth_anim);

        /*物理题简单*/
        easy_error_physics_RL = (RelativeLayout) view.findViewById(R.id.easy_error_physics_RL);
        image_error_physics_IV = (ImageView) view.findViewById(R.id.image_error_physics_IV); /*物理图片*/
        text_taday_physics_TV = (MyTextViewForTypefaceNUM) view.findViewById(R.id.text_taday_physics_TV); /*物理今日错题*/
        easy_text_rate_TV = (MyTextViewForTypefaceNUM) view.findViewById(R.id.easy_text_rate_TV); /*物理错误率*/
        easy_text_person_number_TV = (MyTextViewForTypefaceNUM) view.findViewById(R.id.easy_text_person_number_TV); /*共多少人*/
        easy_text_TV = (MyTextViewForTypefaceZH) view.findViewById(R.id.easy_text_TV); /*简单文字*/
        image_error_physics_IV.setClickable(false);
        easy_error_physics_RL.setVisibility(View.VISIBLE);
        setAnimation(easy_error_physics_RL, R.anim.error_wrong_left_anim);

        /*化学题简单*/
        easy_error_chemistry_Rl = (RelativeLayout) view.findViewById(R.id.easy_error_chemistry_Rl);
        easy_image_chemistry_IV = (ImageView) view.findViewById(R.id.easy_image_chemistry_IV); /*化学图片*/
        today_text_chemistry_TV = (MyTextViewForTypefaceNUM) view.findViewById(R.id.today_text_chemistry_TV); /*今日错题*/
        rate_chemistry_TV = (MyTextViewForTypefaceNUM) view.findViewById(R.id.rate_chemistry_TV); /*错题率*/
        person_number_chemistry_iv = (MyTextViewForTypefaceNUM) view.findViewById(R.id.person_number_chemistry_iv); /*共多少人做题*/
        rate_TV = (MyTextViewForTypefaceZH) view.findViewById(R.id.rate_TV); /*错误率三个字*/
        easy_image_chemistry_IV.setClickable(false);
        easy_error_chemistry_Rl.setVisibility(View.VISIBLE);
        setAnimation(easy_error_chemistry_Rl, R.anim.error_wrong_rigth_anim);


        /*生物题简单*/
        easy_error_biont_RL = (RelativeLayout) view.findViewById(R.id.easy_error_biont_RL);
        image_biont_IV = (ImageView) view.findViewById(R.id.image_biont_IV); /*生物图片*/
        text_biont_tv = (MyTextViewForTypefaceNUM) view.findViewById(R.id.text_biont_tv); /*今日错题*/
        text_error_rate_biont_TV = (MyTextViewForTypefaceNUM) view.findViewById(R.id.text_error_rate_biont_TV); /*错误率数字*/
        text_person_numberc_biont_TV = (MyTextViewForTypefaceNUM) view.findViewById(R.id.text_person_numberc_biont_TV); /*共多少做题*/
        easy_biont_TV = (MyTextViewForTypefaceZH) view.findViewById(R.id.easy_biont_TV); /*错误率三个字*/
        image_biont_IV.setClickable(false);
        easy_error_biont_RL.setVisibility(View.VISIBLE);
        setAnimation(easy_error_biont_RL, R.anim.error_wrong_left_anim);

        /*实现点击接口*/
        error_maths_IV.setOnClickListener(this);
        error_delelte_buffer_TV.setOnClickListener(this);
        image_biont_IV.setOnClickListener(this);
        error_physics_IV.setOnClickListener(this);
        error_chemistry_TV.setOnClickListener(this);
        error_biont_TV.setOnClickListener(this);
        image_maths_IV.setOnClickListener(this);
        image_error_physics_IV.setOnClickListener(this);
        easy_image_chemistry_IV.setOnClickListener(this);

        // The strip starts at scroll 0, which matches the l == 0 case of updateDataVaule: no left
        // shadow, right cover shown.
        ctj_ctb_left_shadow.setVisibility(View.GONE);

        /*设置触摸事件*/
        error_pit_hv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        ViewGroup vg = (ViewGroup) v;
                        View view = vg.getChildAt(0);
                        // The viewport is the scroll view's own width and the content is its first
                        // child's measured width. Both are needed to detect the right end in
                        // updateDataVaule.
                        viewportWidth = ((HorizontalScrollView) v).getWidth();
                        scrollOffset = v.getScrollX();
                        contentWidth = view.getMeasuredWidth();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // A broadcast with this action makes the receiver refetch. The registration is undone in
        // onDetach.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ExerciseResultActivity_Succeed");
        mContext.registerReceiver(broadcastReceiver, filter);
    }


    /*判断学校、班级、学号不为空且不为0*/
    private boolean checkUserInfor() {
        // Returns true only when stored detail JSON exists, parses, and has schoolID, classID and
        // studentNumber that pass UtilMethod.isNull and are not "0". In every other case it shows
        // a prompt and opens the user detail screen before returning false.
        UserMsgSharedpreferences msgSharedpreferences = UserMsgSharedpreferences.getInstance();
        String detailMsg = msgSharedpreferences.getUserDetailMsg();
        if (!UtilMethod.isNull(detailMsg)) {
            userDetailBean_DB = new Gson().fromJson(detailMsg, UserDetailBean.class);
            if (userDetailBean_DB != null && !UtilMethod.isNull(userDetailBean_DB.schoolID) && !UtilMethod.isNull(userDetailBean_DB.classID) && !UtilMethod.isNull(userDetailBean_DB.studentNumber)) {
                if (!userDetailBean_DB.schoolID.equals("0") && !userDetailBean_DB.classID.equals("0") && !userDetailBean_DB.studentNumber.equals("0")) {
                    return true;
                }
            }
        }
        ToastDialog.getInstance(getActivity()).show("请先完善学校、班级、学号资料");
        TabMyUserDetailActivity.launchActivity(getActivity());
        return false;
    }


    /*listView点击实现*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any non-null item opens EasyErrorBookActivity with no extras; the position and id are
        // used only to fetch the item.
        Object obj = parent.getItemAtPosition(position);
        if (obj != null) {
            Intent intent = new Intent(getActivity(), EasyErrorBookActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void updateDataVaule(int l, int t, int oldl, int oldt) {
        // Picks the shadows from the new scroll x. For example, with a 1080 px viewport and 1740
        // px content: l = 0 hides the left shadow, l = 660 is the right end (1080 + 660 = 1740)
        // and hides the right cover, and any other l shows both. The end test needs exact
        // equality.
        if (l == 0) {
            ctj_ctb_left_shadow.setVisibility(View.GONE);
            image_right_cover_IV.setVisibility(View.VISIBLE);
        } else if (viewportWidth + l == contentWidth) {
            ctj_ctb_left_shadow.setVisibility(View.VISIBLE);
            image_right_cover_IV.setVisibility(View.GONE);
        } else {
            ctj_ctb_left_shadow.setVisibility(View.VISIBLE);
            image_right_cover_IV.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Thin wrapper used by setVauleEasyError to show or hide the card labels.
     */
    public void setVisibility(View view, int visible) {
        view.setVisibility(visible);
    }

    private void setRuelt() {
        // Refetches 200 ms later by posting to the message queue of error_maths_IV.
        error_maths_IV.postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpMyErrorRequest();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume onActivityCreated has already requested, so only the flag flips. On
        // later resumes every slot is cleared first: the sorting methods only assign and never
        // clear, so without the reset a subject dropped from the new response would keep its old
        // entry and stay clickable.
        if (fang) {
            mathsbean = null;
            physicsbean = null;
            chemistrybean = null;
            deleteBufferBean = null;
            todayBean = null;
            todayBionrBean = null;
            physicsBean = null;
            personBean = null;
            biontBean = null;
            setRuelt();
        } else {
            fang = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*设置vaule值*/
    protected void setErrorMianVaule(ErrorMianBean bean) {
        // A null or empty errorList leaves all slots as they were. If two items share a subject,
        // the later one wins.
        if (bean.errorList != null && bean.errorList.size() > 0) {
            for (ErrorMianItemBean mianbean : bean.errorList) {
                setBooleanErrorWrongVaule(mianbean);
            }
        }
        // Each subject follows the same pattern. When present, the item becomes the view's tag
        // (which onClick reads), the icon is enabled and the badge and count follow errorUnread.
        // When absent, the icon is disabled, the badge hidden and the count set to 0.
        if (mathsbean != null) {
            error_maths_IV.setTag(mathsbean);
            error_maths_IV.setClickable(true);
            error_maths_IV.setImageResource(R.drawable.ctj_ctb_math_entrance);
            // errorUnread must be non-null and parse as an int, or this throws. "0" hides the badge
            // and zeroes the count.
            if (!mathsbean.errorUnread.equals("0")) {
                drops.setVisibility(View.VISIBLE);
                // An errorUnread of "3" shows the badge and stores 3. A non-numeric value throws
                // NumberFormatException here.
                maths_newsNum = Integer.parseInt(String.valueOf(mathsbean.errorUnread));
            } else {
                drops.setVisibility(View.GONE);
                maths_newsNum = 0;
            }
        } else {
            error_maths_IV.setClickable(false);
            error_maths_IV.setImageResource(R.drawable.ctj_ctb_math_entrance_dis);
            drops.setVisibility(View.GONE);
            maths_newsNum = 0;
        }
        /*物理的*/
        if (physicsbean != null) {
            error_physics_IV.setTag(physicsbean);
            error_physics_IV.setClickable(true);
            error_physics_IV.setImageResource(R.drawable.ctj_ctb_physics_entrance);
            if (!physicsbean.errorUnread.equals("0")) {
                physics_newsNum = Integer.parseInt(String.valueOf(physicsbean.errorUnread));
                error_physics_drops.setVisibility(View.VISIBLE);
            } else {
                error_physics_drops.setVisibility(View.GONE);
                physics_newsNum = 0;
            }
        } else {
            error_physics_IV.setClickable(false);
            error_physics_IV.setImageResource(R.drawable.ctj_ctb_physics_entrance_dis);
            error_physics_drops.setVisibility(View.GONE);
            physics_newsNum = 0;
        }
        /*化学的*/
        if (chemistrybean != null) {
            error_chemistry_TV.setTag(chemistrybean);
            error_chemistry_TV.setClickable(true);
            error_chemistry_TV.setImageResource(R.drawable.ctj_ctb_chemistry_entrance);
            if (!chemistrybean.errorUnread.equals("0")) {
                chemistry_newsNum = Integer.parseInt(String.valueOf(chemistrybean.errorUnread));
                error_chemistry_drops.setVisibility(View.VISIBLE);
            } else {
                error_chemistry_drops.setVisibility(View.GONE);
                chemistry_newsNum = 0;
            }
        } else {
            error_chemistry_TV.setClickable(false);
            error_chemistry_TV.setImageResource(R.drawable.ctj_ctb_chemistry_entrance_dis);
            error_chemistry_drops.setVisibility(View.GONE);
            chemistry_newsNum = 0;
        }
        /*生物的*/
        if (biontBean != null) {
            error_biont_TV.setTag(biontBean);
            error_biont_TV.setClickable(true);
            error_biont_TV.setImageResource(R.drawable.ctj_ctb_biology_entrance);
            if (!biontBean.errorUnread.equals("0")) {
                biont_newsNum = Integer.parseInt(String.valueOf(biontBean.errorUnread));
                error_biont_drops.setVisibility(View.VISIBLE);
            } else {
                error_biont_drops.setVisibility(View.GONE);
                biont_newsNum = 0;
            }
        } else {
            error_biont_TV.setClickable(false);
            error_biont_TV.setImageResource(R.drawable.ctj_ctb_biological_entrance_dis);
            error_biont_drops.setVisibility(View.GONE);
            biont_newsNum = 0;
        }
        /*删除缓存区*/
        if (deleteBufferBean != null) {
            error_delelte_buffer_TV.setTag(deleteBufferBean);
            error_delelte_buffer_TV.setClickable(true);
            error_delelte_buffer_TV.setImageResource(R.drawable.ctj_ctb_delete_buffer);
        } else {
            error_delelte_buffer_TV.setClickable(false);
            error_delelte_buffer_TV.setImageResource(R.drawable.ctj_ctb_del_entrance_dis);
        }
        /*简单错题*/
        int delelte_buffer_newsNum = 0;
        // The easy cards are filled before the broadcast, so everything the response drives is
        // drawn by the time the count is sent.
        setVauleEasyError(bean);
        // Example: maths 3, physics 0, chemistry 2 and biology absent give 3 + 0 + 2 + 0 + 0 = 5,
        // sent as CHECKNEW_KEY with action MSX.ACTION.WRONG.
        int piont = maths_newsNum + physics_newsNum + chemistry_newsNum + biont_newsNum + delelte_buffer_newsNum;
        Intent intents = new Intent();
        intents.putExtra("CHECKNEW_KEY", piont);
        intents.setAction("MSX.ACTION.WRONG");
        mContext.sendBroadcast(intents);
    }

    /*按科目分类错题*/
    private void setBooleanErrorWrongVaule(ErrorMianItemBean mianbean) {
        // Subject names are checked first. subjectID "99" is only tested when the name matches
        // none of the four subjects, and items matching nothing are dropped. A null subjectName
        // throws NullPointerException.
        if (mianbean.subjectName.equals("数学")) {
            mathsbean = mianbean;
        } else if (mianbean.subjectName.equals("物理")) {
            physicsbean = mianbean;
        } else if (mianbean.subjectName.equals("化学")) {
            chemistrybean = mianbean;
        } else if (mianbean.subjectName.equals("生物")) {
            biontBean = mianbean;
        } else if (mianbean.subjectID.equals("99")) {
            deleteBufferBean = mianbean;
        }
    }

    /*简单错题设值*/
    private void setVauleEasyError(ErrorMianBean bean) {
        // Works like setErrorMianVaule: it sorts fallibilityList into the four slots, and a null
        // or empty list leaves them unchanged.
        if (bean.fallibilityList != null && bean.fallibilityList.size() > 0) {
            for (ErrorMianWrongBean wrongBean : bean.fallibilityList) {
                booleanEasySubjectNema(wrongBean);
            }
        }
        /*简单数学*/
        if (todayBean != null && !TextUtils.isEmpty(todayBean.todayNum) && !todayBean.todayNum.equals("0")) {
            image_maths_IV.setTag(todayBean);
            text_today_tv.setText(todayBean.todayNum);
            // errorRate is parsed as an int and divided by 100 with integer division. For example
            // "4567" shows 45 and "99" shows 0; a non-numeric rate throws NumberFormatException.
            text_error_rate_TV.setText(String.valueOf(Integer.parseInt(todayBean.errorRate) / 100));
            setVisibility(easy_TV, View.VISIBLE);
            text_person_numberc_TV.setText(todayBean.personNum);
            image_maths_IV.setClickable(true);
            image_maths_IV.setImageResource(R.drawable.ctj_btn_yc_math);
        } else {
            text_today_tv.setText("--");
            text_error_rate_TV.setText("--");
            text_person_numberc_TV.setText("--");
            setVisibility(easy_TV, View.GONE);
            image_maths_IV.setClickable(false);
            image_maths_IV.setImageResource(R.drawable.ctj_btn_yc_math_dis);
        }
        /*简单物理*/
        if (physicsBean != null && !TextUtils.isEmpty(physicsBean.todayNum) && !physicsBean.todayNum.equals("0")) {
            // The physics card is also set visible again here; the other cards rely on the
            // visibility set in initView.
            image_error_physics_IV.setTag(physicsBean);
            text_taday_physics_TV.setText(physicsBean.todayNum);
            easy_text_rate_TV.setText(String.valueOf(Integer.parseInt(physicsBean.errorRate) / 100));
            setVisibility(easy_text_TV, View.VISIBLE);
            easy_text_person_number_TV.setText(physicsBean.personNum);
            easy_error_physics_RL.setVisibility(View.VISIBLE);
            image_error_physics_IV.setClickable(true);
            image_error_physics_IV.setImageResource(R.drawable.ctj_btn_yc_physics);
        } else {
            text_taday_physics_TV.setText("--");
            easy_text_rate_TV.setText("--");
            easy_text_person_number_TV.setText("--");
            setVisibility(easy_text_TV, View.GONE);
            image_error_physics_IV.setClickable(false);
            image_error_physics_IV.setImageResource(R.drawable.ctj_btn_yc_physics_dis);
        }
        /*简单化学*/
        if (personBean != null && !TextUtils.isEmpty(personBean.todayNum) && !personBean.todayNum.equals("0")) {
            easy_image_chemistry_IV.setTag(personBean);
            today_text_chemistry_TV.setText(personBean.todayNum);
            rate_chemistry_TV.setText(String.valueOf(Integer.parseInt(personBean.errorRate) / 100));
            setVisibility(rate_TV, View.VISIBLE);
            person_number_chemistry_iv.setText(personBean.personNum);
            easy_image_chemistry_IV.setClickable(true);
            easy_image_chemistry_IV.setImageResource(R.drawable.ctj_btn_yc_chemistry);
        } else {
            today_text_chemistry_TV.setText("--");
            rate_chemistry_TV.setText("--");
            person_number_chemistry_iv.setText("--");
            setVisibility(rate_TV, View.GONE);
            easy_image_chemistry_IV.setClickable(false);
            easy_image_chemistry_IV.setImageResource(R.drawable.ctj_btn_yc_chemistry_dis);
        }
        /*简单生物*/
        if (todayBionrBean != null && !TextUtils.isEmpty(todayBionrBean.todayNum) && !todayBionrBean.todayNum.equals("0")) {
            image_biont_IV.setTag(todayBionrBean);
            text_biont_tv.setText(todayBionrBean.todayNum);
            text_error_rate_biont_TV.setText(String.valueOf(Integer.parseInt(todayBionrBean.errorRate) / 100));
            setVisibility(easy_biont_TV, View.VISIBLE);
            text_person_numberc_biont_TV.setText(todayBionrBean.personNum);
            image_biont_IV.setClickable(true);
            image_biont_IV.setImageResource(R.drawable.ctj_btn_yc_biology);
        } else {
            text_biont_tv.setText("--");
            text_error_rate_biont_TV.setText("--");
            text_person_numberc_biont_TV.setText("--");
            setVisibility(easy_biont_TV, View.GONE);
            image_biont_IV.setClickable(false);
            image_biont_IV.setImageResource(R.drawable.ctj_btn_yc_biological_dis);
        }
    }

    /**
     * Sorts on the four subject names only; there is no delete-buffer case for easy cards, and a
     * later item overwrites an earlier one of the same subject.
     */
    private void booleanEasySubjectNema(ErrorMianWrongBean wrongBean) {
        if (wrongBean.subjectName.equals("数学")) {
            todayBean = wrongBean;
        } else if (wrongBean.subjectName.equals("物理")) {
            physicsBean = wrongBean;
        } else if (wrongBean.subjectName.equals("化学")) {
            personBean = wrongBean;
        } else if (wrongBean.subjectName.equals("生物")) {
            todayBionrBean = wrongBean;
        }
    }


    //-----------------------------------------------------------------------------------------------------Http请求---------------------------------------------------------------------------------------------------------------------
    /*错题本任务接口*/
    private void WrongListCompleteTask() {
        // Runs only when stored user JSON exists and parses. The request carries just the task
        // code. A response whose state is "200" updates point from pointTotal, toasts pointNew and
        // saves the updated user JSON; a failure toasts errorMsg.
        UserMsgSharedpreferences msgSharedpreferences = UserMsgSharedpreferences.getInstance();
        String detailMsg = msgSharedpreferences.getUserDetailMsg();
        if (!UtilMethod.isNull(detailMsg)) {
            userDetailBean_DB = new Gson().fromJson(detailMsg, UserDetailBean.class);
            if (userDetailBean_DB != null) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("taskcode", "READ_ERROR_BOOK");
                // A new progress dialog is created on every call and handed to the request helper.
                noHttpRequest.postStringRequest("https://api.service.example/v3/task/complete", hashMap, HttpProgressDialog.createDialog(mContext), new NoHttpRequest.HttpResult() {
                    @Override
                    public void responseSuccess(String renponseStr) {
                        TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean = gson.fromJson(renponseStr, TabMyCompleteOneTaskBean.class);
                        // Comparing from the literal means a null state counts as a failure rather
                        // than throwing.
                        if (tabMyCompleteOneTaskBean != null && "200".equals(tabMyCompleteOneTaskBean.state)) {
                            userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;
                            ToastDialog.getInstance(getActivity()).show("+" + tabMyCompleteOneTaskBean.pointNew + "码粒");
                            UserMsgSharedpreferences msgSharedpreferences= UserMsgSharedpreferences.getInstance();
                            msgSharedpreferences.saveUserDetailMsg(gson.toJson(userDetailBean_DB));
                        }
                    }

                    @Override
                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                        ToastUtil.showToast(mContext, errorBean.errorMsg);
                    }
                });
            }
        }
    }

    /*错题请求接口*/
    private void HttpMyErrorRequest() {
        // Sends the current longitude and latitude held by the application as strings; no user
        // fields are added here.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("longitude", String.valueOf(MsxApplication.getInstance().getLongitude()));
        hashMap.put("latitude", String.valueOf(MsxApplication.getInstance().getLatitude()));
        noHttpRequest.postStringRequest("https://api.service.example/v3/my-error", hashMap, HttpProgressDialog.createDialog(mContext), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                bean = gson.fromJson(renponseStr, ErrorMianBean.class);
                if (bean != null) {
                    // While fang is false (before the first onResume), the result goes through the
                    // Handler; afterwards it is applied inside the callback. A null parse result
                    // is ignored and the views keep their previous state.
                    if (fang) {
                        setErrorMianVaule(bean);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }

            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(mContext, errorBean.errorMsg);
            }
        });
    }

    //-----------------------------------------------------------------------------------------------------接口事件---------------------------------------------------------------------------------------------------------------------
    /*点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The four subject cases are the same: the tag is null when the response lacked that
            // subject, and the user must pass the login check. If that subject's unread count is
            // above 0, the reading task is reported first; then the list screen opens with its
            // subjectID and subjectName.
            case R.id.error_maths_IV: /*数学*/
                ErrorMianItemBean bean = (ErrorMianItemBean) v.getTag();
                if (UtilMethod.judgeWhetherLogin(getActivity()) && bean != null) {
                    if (maths_newsNum > 0) {
                        WrongListCompleteTask();
                    }
                    WrongListActivity.launch(getActivity(), bean.subjectID, bean.subjectName);
                }
                break;
            case R.id.error_physics_IV: /*物理*/
                ErrorMianItemBean beanA = (ErrorMianItemBean) v.getTag();
                if (UtilMethod.judgeWhetherLogin(getActivity()) && beanA != null) {
                    if (physics_newsNum > 0) {
                        WrongListCompleteTask();
                    }
                    WrongListActivity.launch(getActivity(), beanA.subjectID, beanA.subjectName);
                }
                break;
            case R.id.error_chemistry_TV: /*化学*/
                ErrorMianItemBean beanB = (ErrorMianItemBean) v.getTag();
                if (UtilMethod.judgeWhetherLogin(getActivity()) && beanB != null) {
                    if (chemistry_newsNum > 0) {
                        WrongListCompleteTask();
                    }
                    WrongListActivity.launch(getActivity(), beanB.subjectID, beanB.subjectName);
                }
                break;
            case R.id.error_biont_TV: /*生物*/
                ErrorMianItemBean beanD = (ErrorMianItemBean) v.getTag();
                if (UtilMethod.judgeWhetherLogin(getActivity()) && beanD != null) {
                    if (biont_newsNum > 0) {
                        WrongListCompleteTask();
                    }
                    WrongListActivity.launch(getActivity(), beanD.subjectID, beanD.subjectName);
                }
                break;
            // Opens the delete-buffer screen under the same login and tag checks, but never
            // reports the task.
            case R.id.error_delelte_buffer_TV: /*删除缓存区*/
                ErrorMianItemBean beanDelete = (ErrorMianItemBean) v.getTag();
                if (UtilMethod.judgeWhetherLogin(getActivity()) && beanDelete != null) {
                    DustbinBufferActivity.launch(getActivity(), beanDelete.subjectID, beanDelete.subjectName);
                }
                break;
            // The easy cards skip the login check. A card opens only when a non-empty, non-zero
            // todayNum gave it a tag, and the screen is launched with fallID and subjectID.
            case R.id.image_maths_IV: /*简单数学*/
                ErrorMianWrongBean wrongBeanA = (ErrorMianWrongBean) v.getTag();
                if (wrongBeanA != null) {
                    EasyErrorBookActivity.launch(getActivity(), wrongBeanA.fallID, wrongBeanA.subjectID);
                }
                break;
            case R.id.image_error_physics_IV: /*简单物理*/
                ErrorMianWrongBean wrongBeanB = (ErrorMianWrongBean) v.getTag();
                if (wrongBeanB != null) {
                    EasyErrorBookActivity.launch(getActivity(), wrongBeanB.fallID, wrongBeanB.subjectID);
                }
                break;
            case R.id.easy_image_chemistry_IV: /*简单化学*/
                ErrorMianWrongBean wrongBean = (ErrorMianWrongBean) v.getTag();
                if (wrongBean != null) {
                    EasyErrorBookActivity.launch(getActivity(), wrongBean.fallID, wrongBean.subjectID);
                }
                break;
            case R.id.image_biont_IV: /*简单生物*/
                ErrorMianWrongBean beanC = (ErrorMianWrongBean) v.getTag();
                if (beanC != null) {
                    EasyErrorBookActivity.launch(getActivity(), beanC.fallID, beanC.subjectID);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching throws
        // RuntimeException.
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
        // Undoes the registration made in initView. The receiver is created at field
        // initialisation, so it is non-null here.
        if (broadcastReceiver != null) {
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Loads the animation resource and starts it on the view at once, with no listener.
     */
    public void setAnimation(View view, int anim) {
        Animation animation = AnimationUtils.loadAnimation(mContext, anim);
        view.startAnimation(animation);

    }

    /**
     * Ignores the intent's contents: any broadcast matching the filter triggers a full refetch.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HttpMyErrorRequest();
        }
    };

    /**
     * 此接口必须由此Fragment被附加的Activity来实现。它提供了一个
     * 回调方法
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed, typed as Object.
         */
        void onFragmentInteraction(Object data);
    }
}
