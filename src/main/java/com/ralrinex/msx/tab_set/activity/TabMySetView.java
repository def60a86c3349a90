/*
 * A profile panel, built as a RelativeLayout around an inflated layout, that shows the cached user
 * profile (avatar, name, point total and a Monday-to-Sunday sign-in row), can unfold a QR-code
 * card, and links to several other screens. An owner opens it with updateTabMySetView, which fills
 * the views from the cached JSON profile, runs the opening animations, registers the broadcast
 * receiver and sends a message-check request. Network results return through responseSuccess,
 * keyed by tag: 2 for sign-in, 3 for QR content and 4 for the message check. The tag 4 result is
 * rebroadcast so the receiver can toggle the badge dots. Closing goes through closeMySetView,
 * whose cleanup runs only when an OnSelectCloseListener has been set, while isCloseQrcodeFlag
 * tells the close button whether to fold the QR card or the whole panel.
 */
package com.ralrinex.msx.tab_set.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.tab_set.bean.MyQrcodeBean;
import com.ralrinex.msx.tab_set.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.tab_yjy.activity.MarkBannerDetailActivity;
import com.ralrinex.msx.util.Bean.ChackNewBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.ShareSDKUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.HttpDefaultUrl;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.view.CircleImageView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPB;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.viewholder.KickBackAnimator;

import java.util.HashMap;

/**
 * Acts as the click listener for every view registered in initUI, and is passed as the result
 * callback to every request this panel sends.
 */
public class TabMySetView extends RelativeLayout implements View.OnClickListener, NoHttpRequest.HttpResultWithTag{
    private Context mContext;
    private RelativeLayout rlSign,rlQrCode,rlMaliNumber,rlMyMessage,rlMySetting,rlSetting;
    private ImageView ivShopMall,ivCollectVideo,ivCollectLister,ivMyTask,ivClose,ivQrcode,ivMyMessageNum,ivMySettingNum;
    private ImageView ivQRCode,ivShare;
    private CircleImageView ivTitleHead;
    private View viewBag;
    private LinearLayout llContentTop,llContentUnder;
    private MyTextViewForTypefaceZH tvName;
    private MyTextViewForTypefaceHNLTPR tvMaliNumber;
    private MyTextViewForTypefaceHNLTPB tvSun,tvMon,tvTue,tvWed,tvThu,tvFir,tvSat;

    /**
     * One request object serves all three request kinds; the integer tag passed with each call is
     * what responseSuccess switches on, and closeMySetView calls cancelRequest on it.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private Gson gson=new Gson();
    /**
     * Parsed from the cached profile by initData; the sign-in response later edits its point and
     * today's hasSign and writes it back to the cache, so the next open shows the updated state.
     */
    private UserDetailBean userDetailBean;
    private String userDetailMsg;
    private ShareSDKUtil shareSDKUtil;
    /**
     * A single evaluator instance is shared by every slide animator, which is why each use sets
     * its duration again just before attaching it.
     */
    private KickBackAnimator kickAnimator = new KickBackAnimator();
    private MyMessageBroadCastReceiver receiver;
    private TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean;
    /**
     * Set by hasShowToday to today's cell and label, so the sign-in response can restyle that same
     * cell without working out the weekday again.
     */
    private MyTextViewForTypefaceHNLTPB currentTextView;
    private String currentWeekDay;
    /**
     * Count handed in by the owner; it drives the settings badge here and in the receiver, and is
     * forwarded to the settings screen.
     */
    private int isJoinMessageNum;
    /**
     * Screen width in pixels, read once at construction; it sets the slide distances and the
     * avatar and QR-card offsets.
     */
    private int mWidth;


    /**
     * True while the QR card is folded away; the close button reads it to pick between folding the
     * card and closing the whole panel.
     */
    private boolean isCloseQrcodeFlag = true;

    /**
     * All three constructors go through initUI, so the views are bound whether the panel is built
     * in code or inflated from XML.
     */
    public TabMySetView(Context context) {
        super(context);
        initUI(context);
    }

    public TabMySetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public TabMySetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /*供外部Activity调用,当前View关闭状态*/
    public interface OnSelectCloseListener {
        public void onSelectCloseState();
    }
    /**
     * When left null, closeMySetView only removes the pending delayed close; the receiver stays
     * registered and requests are not cancelled.
     */
    private OnSelectCloseListener selectCloseListener;

    /*供外部Activity调用,当前View关闭状态*/
    public void setOnSelectCloseListener(OnSelectCloseListener selectCloseListener) {this.selectCloseListener = selectCloseListener;}

    /**注册广播*/
    private void initReceiver() {
        // A new receiver is created when none is held, so one is registered again each time the
        // panel opens after closeMySetView unregistered it.
        if(receiver == null) {
            receiver = new MyMessageBroadCastReceiver();
        }
        // Two actions are listened for: the first is the one sendBroadCast sends with the
        // message-check result, and the second only re-applies the settings badge from
        // isJoinMessageNum.
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_update_myself_message");
        filter.addAction("broadcast_update_isnewjoin_data");
        // Android 13 (API 33) added the export flag for runtime receivers. NOT_EXPORTED, and below
        // that the app's own signature permission, keep broadcasts from other apps out; the
        // update-message action is sent from inside this view.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver,filter,"com.peldevo.msx.permission.OWN_BROADCAST",null);
        }
    }

    /**
     * Inflates the layout into this view, binds the children and registers this class as the click
     * listener for ten of them; the weekday cells are not registered here, because only today's
     * cell gets a listener, in hasShowToday.
     */
    private void initUI(Context context) {
        mContext=context;
        // Passing this as the root attaches the inflated children to this RelativeLayout, which is
        // what lets the findViewById calls below resolve against the panel itself.
        View.inflate(mContext, R.layout.tabmy_popup_window,this);
        viewBag = findViewById(R.id.view1);
        ivShopMall = (ImageView) findViewById(R.id.iv_shop_mall);
        ivCollectVideo = (ImageView) findViewById(R.id.iv_collect_video);
        ivCollectLister = (ImageView) findViewById(R.id.iv_collect_lister);
        ivMyTask = (ImageView) findViewById(R.id.iv_my_task);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        // ivQRCode is the button that opens the card, while ivQrcode below holds the generated QR
        // bitmap; the two names differ only in letter case.
        ivQRCode = (ImageView) findViewById(R.id.v_qr_code);
        ivShare = (ImageView) findViewById(R.id.v_share);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);

        llContentTop = (LinearLayout) findViewById(R.id.ll_one);
        llContentUnder = (LinearLayout) findViewById(R.id.ll_two);

        rlQrCode = (RelativeLayout) findViewById(R.id.rl_qr_code);
        rlMaliNumber = (RelativeLayout) findViewById(R.id.rl_mali_number);
        rlSign = (RelativeLayout) findViewById(R.id.rl_sign);
        rlSetting = (RelativeLayout) findViewById(R.id.rl_setteing);
        ivTitleHead = (CircleImageView) findViewById(R.id.iv_title_left_head);

        tvMaliNumber = (MyTextViewForTypefaceHNLTPR) findViewById(R.id.tv_mali_number);
        tvName = (MyTextViewForTypefaceZH) findViewById(R.id.tv_name);
        tvSun = (MyTextViewForTypefaceHNLTPB) findViewById(R.id.tv_sun);
        tvMon = (MyTextViewForTypefaceHNLTPB) findViewById(R.id.tv_mon);
        tvThu = (MyTextViewForTypefaceHNLTPB) findViewById(R.id.tv_thu);
        tvTue = (MyTextViewForTypefaceHNLTPB) findViewById(R.id.tv_tue);
        tvWed = (MyTextViewForTypefaceHNLTPB) findViewById(R.id.tv_wed);
        tvFir = (MyTextViewForTypefaceHNLTPB) findViewById(R.id.tv_fir);
        tvSat = (MyTextViewForTypefaceHNLTPB) findViewById(R.id.tv_sat);
        rlMyMessage = (RelativeLayout) findViewById(R.id.rl_my_message);
        rlMySetting = (RelativeLayout) findViewById(R.id.rl_my_setting);
        ivMyMessageNum = (ImageView) findViewById(R.id.iv_mymessage_num);
        ivMySettingNum = (ImageView) findViewById(R.id.iv_mysetting_num);
        viewBag.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivQRCode.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivShopMall.setOnClickListener(this);
        ivCollectVideo.setOnClickListener(this);
        ivCollectLister.setOnClickListener(this);
        ivMyTask.setOnClickListener(this);
        rlMyMessage.setOnClickListener(this);
        rlMySetting.setOnClickListener(this);
        tvMaliNumber.setAlpha(0.4f);
        // Index 0 of the returned pair is used as the width. For example, on a 1080-pixel-wide
        // screen mWidth becomes 1080.
        mWidth= UtilMethod.getScreenWH(mContext)[0];
    }

    /**
     * The order matters: the receiver is registered before checkNew, so the broadcast sent when
     * the tag 4 response arrives finds a registered receiver.
     */
    public void updateTabMySetView(int isJoinMessageNums) {
        isJoinMessageNum = isJoinMessageNums;
        // Only a positive count shows the dot; zero or a negative count hides it without keeping
        // its space.
        ivMySettingNum.setVisibility(isJoinMessageNum > 0 ? View.VISIBLE : View.GONE);
        initData();
        userInforOpenAnimation();//打开个人信息
        initReceiver();
        checkNew();
    }

    /**
     * Posts the SIGN task with tag 2. Success is handled in responseSuccess case 2, and failure
     * only shows the error toast, leaving today's cell clickable for another try.
     */
    public void Signing(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("taskcode","SIGN");
        noHttpRequest.postFileOrStringRequest(2, "https://api.msx.example/v3/task/complete",params,null,this);
    }
    /**
     * The runnable closes the panel; launchOtherActivity posts it with a delay, and closeMySetView
     * removes it, so a close that has already happened does not run again from the queue.
     */
    private Handler mHandler=new Handler();
    private Runnable mRunnable=new Runnable() {
        @Override
        public void run() {
            closeMySetView();
        }
    };

    /**
     * Reads the cached profile JSON; when the cache is null or empty, no view is touched. In the
     * sign row, statusSign is read as a window that ends with today at index 6, with weekDay "1"
     * to "7" meaning Monday to Sunday, so index 6 minus k is k days back. A signed day is dimmed
     * to 0.4 alpha.
     */
    private void initData() {
        userDetailMsg= UserMsgSharedpreferences.getInstance().getUserDetailMsg();
        if(!UtilMethod.isNull(userDetailMsg)) {
            userDetailBean = new Gson().fromJson(userDetailMsg, UserDetailBean.class);
            if (userDetailBean != null) {
                // The white background and cleared image reset the avatar before the new picture
                // or the default drawable is applied.
                ivTitleHead.setBackgroundColor(Color.WHITE);
                ivTitleHead.setImageResource(0);
                if (!UtilMethod.isNull(userDetailBean.smallPic)) {
                    DisplayImgUtil.displayImg(mContext, ivTitleHead, userDetailBean.smallPic, R.drawable.default_head_nor, R.drawable.default_head_nor);
                } else {
                    ivTitleHead.setImageResource(R.drawable.default_head_nor);
                }
                if (!UtilMethod.isNull(userDetailBean.name)) {
                    tvName.setText(userDetailBean.name);
                }
                // A null or empty point value is shown as "0".
                tvMaliNumber.setText(UtilMethod.isNull(userDetailBean.point)?"0":userDetailBean.point);
                if (userDetailBean.statusSign != null&&userDetailBean.statusSign.size() > 0) {
                    // Any weekDay outside "1" to "7" matches no case, so the sign row is left as
                    // the layout defines it.
                    switch (userDetailBean.statusSign.get(6).weekDay) {
                        case "1":
                            hasShowToday(tvMon,"Mon");
                            //往前退一天
                            if ("1".equals(hasSigh(6))) {//周一
                                SetMonVisibility();//显示；
                            }
                            break;
                        case "2":
                            // Each later case looks back one more day. For a Tuesday, index 6 is
                            // Tuesday and index 5 is Monday; days after today are left untouched.
                            hasShowToday(tvTue,"Tue");
                            if ("1".equals(hasSigh(6))) {
                                SetTueVisibility();
                            }
                            if ("1".equals(hasSigh(5))) {
                                SetMonVisibility();
                            }
                            break;
                        case "3":
                            hasShowToday(tvWed,"Wed");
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
                            hasShowToday(tvThu,"Thu");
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
                            hasShowToday(tvFir,"Fir");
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
                            hasShowToday(tvSat,"Sat");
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
                            // A Sunday reaches back over all seven entries, with index 0 being the
                            // Monday six days earlier.
                            hasShowToday(tvSun,"Sun");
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
                    }
                }
            }
        }
    }

    /**
     * If today is already signed, the cell shows its day label dimmed. If not, it shows the
     * sign-in button drawable, with no text and at full alpha, and a click sends Signing. Each
     * call of initData sets a new listener, replacing the previous one.
     */
    private void hasShowToday(MyTextViewForTypefaceHNLTPB textView,String weekDay){
        currentTextView=textView;
        currentWeekDay=weekDay;
        if("1".equals(userDetailBean.statusSign.get(6).hasSign)){
            textView.setBackgroundResource(0);
            textView.setText(weekDay);
            textView.setAlpha(0.4f);
        }else{
            textView.setText("");
            textView.setAlpha(1.0f);
            textView.setClickable(true);
            textView.setBackgroundResource(R.drawable.btn_my_signindwn);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Signing();
                }
            });
        }
    }
    /**
     * Returns the raw flag string. Callers compare it as "1".equals(...), so a null flag counts as
     * not signed rather than throwing.
     */
    private String hasSigh(int index){
        return userDetailBean.statusSign.get(index).hasSign;
    }
    /**
     * Despite the names, these helpers change only alpha, not visibility; 0.4 marks a signed day,
     * and the only thing that sets a cell back to 1.0 is the unsigned branch of hasShowToday.
     */
    private void SetMonVisibility(){
        tvMon.setAlpha(0.4f);
    }
    private void SetTueVisibility(){
        tvTue.setAlpha(0.4f);
    }
    private void SetWedVisibility(){
        tvWed.setAlpha(0.4f);
    }
    private void SetThuVisibility(){
        tvThu.setAlpha(0.4f);
    }
    private void SetFriVisibility(){
        tvFir.setAlpha(0.4f);
    }
    private void SetSatVisibility(){
        tvSat.setAlpha(0.4f);
    }
    private void SetSunVisibility(){
        tvSun.setAlpha(0.4f);
    }

    //用户信息界面显示
    public void userInforOpenAnimation() {//Header
        //头像动画
        Animation mScaleAnimation = new ScaleAnimation(1.0f,2.5f,1.0f,2.5f, Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // Opening animation: the avatar grows from 1x to 2.5x around its centre while it moves,
        // the close icon turns 90 degrees, the settings block slides up and the sign row slides in
        // from the left, all over 500 ms. The name, points, QR and share buttons are shown only
        // when the vertical slide ends.
        mScaleAnimation.setDuration(500);
        // Moves the avatar right by half the screen width less 50dp and down by 50dp. For example,
        // at 1080 px wide and a density of 3, it moves right 540 - 150 = 390 px and down 150 px.
        Animation mTranslateAnimation = new TranslateAnimation(0.0f,mWidth / 2 - UtilMethod.dp2px(mContext,50f),
                0.0f,UtilMethod.dp2px(mContext,50f));
        mTranslateAnimation.setDuration(500);
        // With false, each child keeps its own interpolator instead of sharing the set's
        // interpolator.
        AnimationSet mAnimationSet = new AnimationSet(false);
        // Holding the final transform keeps the enlarged avatar in place; without it, the avatar
        // would jump back to its small layout position when the animation ends.
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);
        ivTitleHead.startAnimation(mAnimationSet);
        //X旋转
        RotateAnimation mCloseRotateAnim = new RotateAnimation(0f, 90f,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        mCloseRotateAnim.setDuration(500);
        // The rotation has no fill-after, so the icon returns to 0 degrees when the 500 ms run is
        // over.
        ivClose.startAnimation(mCloseRotateAnim);
        //ofFloat
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(rlSetting, "translationY", mWidth,0);
        slideAnim.setDuration(500);
        kickAnimator.setDuration(500);
        slideAnim.setEvaluator(kickAnimator);
        slideAnim.start();
        ObjectAnimator slideAnim_sign = ObjectAnimator.ofFloat(rlSign, "translationX", -mWidth, 0);
        slideAnim_sign.setDuration(500);
        kickAnimator.setDuration(500);
        slideAnim_sign.setEvaluator(kickAnimator);
        slideAnim_sign.start();
        // Only the vertical slide has a listener; the two slides share the same 500 ms duration,
        // so they finish together.
        slideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {//动画结束的时候显示文字，二维码和分享的两个按钮
                tvName.setVisibility(VISIBLE);
                rlMaliNumber.setVisibility(VISIBLE);
                ivQRCode.setVisibility(VISIBLE);
                ivShare.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //用户信息界面关闭
    public void userInforCloseAnimation() {//先隐藏文字，二维码和分享的两个按钮
        // Mirrors the opening: the text and buttons are hidden first, then the avatar, close icon
        // and settings block run in reverse. When the settings block has slid out, closeMySetView
        // ends the panel.
        closeUserInforView();
        //头像动画
        Animation mScaleAnimation = new ScaleAnimation(2.5f,1.0f,2.5f,1.0f, Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        mScaleAnimation.setDuration(500);
        // These start values must equal the end values of the opening translate; otherwise the
        // avatar would jump before it moves back.
        Animation mTranslateAnimation = new TranslateAnimation(mWidth / 2 - UtilMethod.dp2px(mContext,50f),0.0f,
                UtilMethod.dp2px(mContext,50f),0.0f);
        mTranslateAnimation.setDuration(500);
        //X旋转
        RotateAnimation mCloseRotateAnim = new RotateAnimation(90f, 0f,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        mCloseRotateAnim.setDuration(500);
        ivClose.startAnimation(mCloseRotateAnim);

        // The sign row leaves through an XML view animation, while it entered through a property
        // animation; its translationX stays 0 after the opening.
        Animation mTranslateAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.scale_left_out);
        rlSign.startAnimation(mTranslateAnimationRight);


        AnimationSet mAnimationSet = new AnimationSet(false);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);
        ivTitleHead.startAnimation(mAnimationSet);

        // Slides the settings block down by the screen width; its end callback is what actually
        // closes the panel.
        ValueAnimator slideAnim = ObjectAnimator.ofFloat(rlSetting, "translationY", 0,mWidth);
        slideAnim.setDuration(500);
        kickAnimator.setDuration(500);
        slideAnim.setEvaluator(kickAnimator);
        slideAnim.start();

        slideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {//动画结束的时候关闭当前界面
                closeMySetView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //我的二维码打开
    private void QRcodeOpenAnimation() {
        // The flag is cleared first, so the close button and the backdrop both fold the card from
        // now on. The backdrop view1 is made visible to catch outside taps, which onClick routes
        // to QRcodeCloseAnimation.
        isCloseQrcodeFlag = false;
        viewBag.setVisibility(VISIBLE);
        ivQRCode.setVisibility(INVISIBLE);
        ivShare.setVisibility(INVISIBLE);
        rlQrCode.setVisibility(VISIBLE);
        ivQrcode.setVisibility(VISIBLE);
        Animation mScaleAnimation = new ScaleAnimation(0.1f,1.0f,0.1f,1.0f, Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        // The card spins once, grows from 0.1x and moves right by a quarter of the width less 50dp
        // and down by 170dp. At 1080 px wide and a density of 3, that is right 120 px and down 510
        // px.
        Animation translateAnim = new TranslateAnimation(0,mWidth/4 - UtilMethod.dp2px(mContext,50f),0,UtilMethod.dp2px(mContext,170f));
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(rotateAnim);
        set.addAnimation(mScaleAnimation);
        set.addAnimation(translateAnim);
        set.setFillAfter(true);
        // Setting the duration on the set applies it to all three child animations.
        set.setDuration(500);
        rlQrCode.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The sign row and both content rows are hidden only after their slide-out
                // animations have run, so that they do not take taps behind the card.
                rlSign.setVisibility(INVISIBLE);
                llContentTop.setVisibility(INVISIBLE);
                llContentUnder.setVisibility(INVISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation mTranslateAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.scale_right_out);
        rlSign.startAnimation(mTranslateAnimationRight);

        Animation mAnimationLeft = AnimationUtils.loadAnimation(mContext, R.anim.scale_left_out);
        llContentTop.startAnimation(mAnimationLeft);
        Animation mAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.scale_right_out);
        llContentUnder.startAnimation(mAnimationRight);
    }

    //我的二维码 关闭
    private void QRcodeCloseAnimation() {
        // Runs the opening transforms backwards from the same offsets, so the card ends at its
        // layout position before it is hidden.
        isCloseQrcodeFlag=true;
        viewBag.setVisibility(GONE);
        ivQRCode.setVisibility(VISIBLE);
        ivShare.setVisibility(VISIBLE);
        Animation mScaleAnimation = new ScaleAnimation(1.0f,0.1f,1.0f,0.1f, Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        RotateAnimation rotateAnim = new RotateAnimation(360f, 0f,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        Animation translateAnim = new TranslateAnimation(mWidth/4 - UtilMethod.dp2px(mContext,50f),0,UtilMethod.dp2px(mContext,170f),0);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(rotateAnim);
        set.addAnimation(mScaleAnimation);
        set.addAnimation(translateAnim);
        set.setFillAfter(true);//以此数值为准
        set.setDuration(500);
        rlQrCode.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                //当动画执行完毕的时候，消失二维码及bitMap, 并显示签到和内容区
                ivQrcode.setImageBitmap(null);
                // The bitmap was cleared just above, so the next opening shows either a bitmap
                // built again from the cached string or one filled in later by the tag 3 response.
                ivQrcode.setVisibility(INVISIBLE);
                rlQrCode.setVisibility(INVISIBLE);
                rlSign.setVisibility(VISIBLE);
                llContentTop.setVisibility(VISIBLE);
                llContentUnder.setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation mTranslateAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.scale_right_in);
        rlSign.startAnimation(mTranslateAnimationRight);
        Animation mAnimationLeft = AnimationUtils.loadAnimation(mContext, R.anim.scale_left_in);
        llContentTop.startAnimation(mAnimationLeft);
        Animation mAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.scale_right_in);
        llContentUnder.startAnimation(mAnimationRight);
    }

    /**
     * The backdrop, QR and close clicks are debounced with isFastDoubleClick; the share and
     * navigation clicks are not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view1:
                if(!UtilMethod.isFastDoubleClick()) {
                    QRcodeCloseAnimation();
                }
                break;
            case R.id.v_qr_code://我的二维码
                if(!UtilMethod.isFastDoubleClick()) {
                // With no cached QR content, the card opens with an empty image and the tag 3
                // response fills it in later. Otherwise a square bitmap half the screen width wide
                // is built at once, for example 540 by 540 px on a 1080 px screen.
                if (UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserQrcode())) {
                    noHttpRequest.postFileOrStringRequest(3, "https://api.msx.example/user/myqrcode", null, null, this);
                } else {
                    Bitmap qrBitmap = UtilMethod.generateBitmap(AppMsgSharedpreferences.getInstance()
                            .getUserQrcode(), UtilMethod.getScreenWH(mContext)[0] / 2, UtilMethod.getScreenWH(mContext)[0] / 2);
                    ivQrcode.setImageBitmap(qrBitmap);
                }
                QRcodeOpenAnimation();
                }
                break;
            case R.id.v_share://分享
                // Builds the share helper from the current profile bean and keeps it in a field.
                shareSDKUtil=new ShareSDKUtil(mContext,userDetailBean);
                break;
            case R.id.iv_shop_mall:
                launchOtherActivity("ShopMall");
                break;
            case R.id.iv_collect_video://收藏视频
                launchOtherActivity("MyCollectVideo");
                break;
            case R.id.iv_collect_lister://收藏听力
                launchOtherActivity("MyCollectListen");
                break;
            case R.id.iv_my_task://我的任务
                launchOtherActivity("MyTask");
                break;
            case R.id.rl_my_message://我的消息
                launchOtherActivity("MyMessage");
                break;
            case R.id.rl_my_setting://我的设置
                launchOtherActivity("MySetting");
                break;
            case R.id.iv_close://关闭自身
                if(!UtilMethod.isFastDoubleClick()) {
                // The flag routes the close button: it folds the open QR card, or else it runs the
                // full closing animation of the panel.
                if(isCloseQrcodeFlag) {
                    userInforCloseAnimation();
                }else{
                    QRcodeCloseAnimation();
                }
                }
                break;
        }
    }
    /**
     * Maps a key to a target screen and then schedules the panel to close 500 ms later. An unknown
     * key opens nothing but still schedules the close.
     */
    private void launchOtherActivity(String mCurrentActivity){
        switch(mCurrentActivity){
            case "ShopMall":
                MarkBannerDetailActivity.launch(mContext, HttpDefaultUrl.HTTP_MALLCHANGE);
                break;
            case "MyCollectVideo":
                TabMyCollectVideoTotalActivity.launchActivity(mContext);
                break;
            case "MyCollectListen":
                TabMyCollectListenListActivity.launchActivity(mContext);
                break;
            case "MyTask":
                TabMyTaskActivity.launchActivity(mContext);
                break;
            case "MyMessage":
                TabMyMessageListActivity.launchActivity(mContext);
                break;
            case "MySetting":
                TabMyUserDetailActivity.launchActivity(mContext,isJoinMessageNum);
                break;
        }
        // Repeated taps can queue several copies of this runnable; the first run calls
        // removeCallbacks, which drops all the remaining copies, so the close is carried out once.
        mHandler.postDelayed(mRunnable,500);//延迟500毫秒后关闭当前界面
    }


    /**
     * 清空用户信息界面
     */
    private void closeUserInforView() {
        // INVISIBLE rather than GONE keeps the layout space of these views, so the sibling views
        // do not shift while the avatar animates back.
        tvName.setVisibility(INVISIBLE);
        rlMaliNumber.setVisibility(INVISIBLE);
        ivQRCode.setVisibility(INVISIBLE);
        ivShare.setVisibility(INVISIBLE);
    }

    /**
     * 关闭我的设置界面
     */
    private void closeMySetView() {
        // Removing the delayed close first stops a close started by launchOtherActivity from
        // running again after a close that an animation has already triggered.
        mHandler.removeCallbacks(mRunnable);
        // All other cleanup happens only when a listener is set. The receiver field is cleared
        // after unregistering, so a repeated close skips it and the next open registers a new
        // instance.
        if (selectCloseListener != null) {
            selectCloseListener.onSelectCloseState();
            closeUserInforView();
            if(receiver != null){
                mContext.unregisterReceiver(receiver);// 注销掉
                receiver = null;
            }
            if(noHttpRequest != null){
                noHttpRequest.cancelRequest();
            }
        }
    }

    /**
     * Dispatches on the tag given when the request was sent: 2 for sign-in, 3 for QR content and 4
     * for the message check. Any other tag is ignored.
     */
    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag){
            case 2:
            tabMyCompleteOneTaskBean = gson.fromJson(responseStr, TabMyCompleteOneTaskBean.class);
            if (tabMyCompleteOneTaskBean != null) {
                // Only a state of "200" applies the result; any other state changes nothing and
                // shows nothing.
                if ("200".equals(tabMyCompleteOneTaskBean.state)) {
                    // The server's total replaces the displayed points. The profile bean then gets
                    // the new total and today's flag, and is saved back to the cache, so the next
                    // initData shows the signed state.
                    tvMaliNumber.setText(tabMyCompleteOneTaskBean.pointTotal);
                    ToastDialog.getInstance(mContext).show("+" + tabMyCompleteOneTaskBean.pointNew + "码粒");
                    userDetailBean.point = tabMyCompleteOneTaskBean.pointTotal;
                    userDetailBean.statusSign.get(6).hasSign = tabMyCompleteOneTaskBean.isdaysign;
                    UserMsgSharedpreferences.getInstance().saveUserDetailMsg(gson.toJson(userDetailBean));
                    // Restyles today's cell the same way as the signed branch of hasShowToday, and
                    // makes it non-clickable so it cannot send a second sign-in.
                    currentTextView.setBackgroundResource(0);
                    currentTextView.setText(currentWeekDay);
                    currentTextView.setAlpha(0.4f);
                    currentTextView.setClickable(false);
                }
            }
                break;
            case 3:
                MyQrcodeBean bean=gson.fromJson(responseStr,MyQrcodeBean.class);
                if (bean != null) {
                    // A null or empty content string leaves both the cache and the card image
                    // unchanged.
                    if (bean.qrcodeContent != null && bean.qrcodeContent.length() > 0) {
                        AppMsgSharedpreferences.getInstance().saveUserQrcode(bean.qrcodeContent);
                        // The bitmap is built from the cached value just saved, at the same
                        // half-width size that the click path uses.
                        Bitmap qrBitmap = UtilMethod.generateBitmap(AppMsgSharedpreferences.getInstance().getUserQrcode(), UtilMethod.getScreenWH(mContext)[0] / 2, UtilMethod.getScreenWH(mContext)[0] / 2);
                        ivQrcode.setImageBitmap(qrBitmap);
                    }
                }
                break;
            case 4:
                // Instead of being applied here, the result is rebroadcast so that
                // MyMessageBroadCastReceiver sets the message badge.
                ChackNewBean chackNewBean = new Gson().fromJson(responseStr,ChackNewBean.class);
                sendBroadCast(chackNewBean);
                break;
        }

    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // The same toast serves every tag, so a failed request of any kind only shows the server's
        // error message.
        ToastDialog.getInstance(mContext).show(errorBean.errorMsg);
    }

    /**
     * 我的消息最新回调
     * */
    private void checkNew(){
        // Sends tag 4 with no parameters; its result reaches the message badge through
        // sendBroadCast and the receiver.
        noHttpRequest.postFileOrStringRequest(4, "https://api.msx.example/user/checkmodule", null, null, this);
    }

    /**发送给广播接收者*/
    private void sendBroadCast(ChackNewBean tabMyChackNewBean) {
        // 发送一个intent到广播接收者MyMessageBroadCastReceiver
        Intent intent = new Intent("broadcast_update_myself_message");
        // The receiver reads this extra back with getSerializable and casts it, so the bean has to
        // travel as a Serializable under this key.
        intent.putExtra("CHECKNEW_KEY", tabMyChackNewBean);
        mContext.sendBroadcast(intent);
    }

    /**
     * Registered with no handler, so onReceive runs on the main thread and can touch the badge
     * views directly. A message count of zero or below hides the message dot, and the second
     * action re-applies the settings dot from the stored join count.
     */
    private class MyMessageBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("broadcast_update_myself_message".equals(intent.getAction())){
                ChackNewBean bean= (ChackNewBean) intent.getExtras().getSerializable("CHECKNEW_KEY");
                int msgNewNum=bean.notice_count;
                ivMyMessageNum.setVisibility(msgNewNum<=0?GONE:VISIBLE);
            }else if("broadcast_update_isnewjoin_data".equals(intent.getAction())){
                ivMySettingNum.setVisibility(isJoinMessageNum<=0?GONE:VISIBLE);
            }
        }

    }
}
