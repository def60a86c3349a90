/*
 * Builds and immediately shows a full-width popup over the given Activity with the user's profile:
 * avatar, name, point count, a seven-day sign-in strip, shortcuts to other screens and a QR code
 * panel that opens in place. The constructor inflates and binds the views, fills them from the
 * cached user-detail JSON, starts the opening animations, registers a broadcast receiver, sends a
 * new-message check, and then shows itself over a blurred snapshot of the Activity. Network
 * replies return through responseSuccess, where the request tag picks the case: 2 is sign-in, 3 is
 * QR content and 4 is the message check. dismiss unregisters the receiver, cancels requests,
 * clears handler callbacks and drops the Activity reference, so each instance is shown once and
 * then discarded.
 */
package com.ralrinex.msx.tab_set.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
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
import com.ralrinex.msx.util.viewholder.FastBlur;
import com.ralrinex.msx.util.viewholder.KickBackAnimator;

import java.util.HashMap;
import java.util.Map;

/*
 * 我的主界面功能
 */
public class TabMyPopupWindow extends PopupWindow implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {

    /**
     * Used only as the log tag for the blur timing message.
     */
    private String TAG = TabMyPopupWindow.class.getSimpleName();
    /**
     * One request helper serves the sign-in, QR and message-check calls. Each reply comes back to
     * this object through HttpResultWithTag, and dismiss cancels whatever is still pending.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    // Instance
    private static TabMyPopupWindow INSTANCE = null;
    // Bag
    private View view_bag;
    /**
     * The two shortcut rows. The QR panel animates them out and hides them, and closing the panel
     * shows them again.
     */
    private LinearLayout ll_content_top, ll_content_under;
    // Buttons
    private ImageView iv_shop_mall, iv_collect_video, iv_collect_lister, iv_my_task, iv_close, v_qr_code, v_share;
    /**
     * Shows the generated QR bitmap. Closing the panel clears it, so the next open builds or
     * fetches the code again.
     */
    private ImageView iv_qrcode;
    /**
     * rl_qr_code is the animated QR panel, rl_sign is the sign-in strip, and rl_setteing is the
     * bottom block that slides in when the popup opens and out when it closes.
     */
    private RelativeLayout rl_my_message, rl_my_setting, rl_qr_code, rl_mali_number, rl_sign, rl_setteing;
    /**
     * The avatar. The opening animation enlarges and moves it, and the closing animation reverses
     * that.
     */
    private CircleImageView iv_title_left_head;
    /**
     * Shows the user's point total. It is drawn at 40% alpha and updated again after a successful
     * sign-in.
     */
    private MyTextViewForTypefaceHNLTPR tv_mali_number;
    private MyTextViewForTypefaceZH tv_name;
    /**
     * One cell per weekday. The cell for today can become a sign-in button, and days already
     * signed are dimmed to 0.4 alpha.
     */
    private MyTextViewForTypefaceHNLTPB tv_mon, tv_wed, tv_thu, tv_fir, tv_sat, tv_sun, tv_tue;
    // Message number
    private ImageView iv_mymessage_num, iv_mysetting_num;
    // Data
    public Gson gson = new Gson();
    // Get Screen Data
    private int mWidth;
    // Status bar height
    private int statusBarHeight;
    // Current Activity
    private Activity mContext;
    // default message
    private String userDetailMsg;
    // 我的用户信息
    private UserDetailBean userDetailBean;
    // Blur
    private Bitmap mBitmap = null;
    /**
     * Caches the blurred background. blur returns this cached bitmap when it is set, and dismiss
     * drops the reference.
     */
    private Bitmap overlay = null;
    // Animator
    private KickBackAnimator kickAnimator = new KickBackAnimator();
    // Close Qrcode cliked
    private boolean isCloseQrcodeFlag = true;
    // 积分任务
    private TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean;
    /**
     * Set by hasShowToday so that a successful sign-in reply (tag 2) restyles the same cell that
     * started it.
     */
    private MyTextViewForTypefaceHNLTPB currentTextView;
    /**
     * The label, such as "Wed", written back into currentTextView once sign-in succeeds.
     */
    private String currentWeekDay;
    // Receiver
    private MyMessageBroadCastReceiver receiver;
    // 是否有新消息
    private int isJoinMessageNum;
    // Handler
    private Handler mHandler = new Handler();
    /**
     * Dismisses the popup only if it is still showing. launchOtherActivity posts it 50 ms after
     * starting another screen.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (TabMyPopupWindow.this.isShowing()) {
                TabMyPopupWindow.this.dismiss();
            }
        }
    };
    // Share
    private ShareSDKUtil shareSDKUtil;

    /**
     * Single instance
     *
     */
    public static TabMyPopupWindow getInstance(Activity context, int msgNum) {
        // Always builds a fresh popup and replaces the static reference. The constructor also
        // shows it, so the caller gets a popup that is already visible.
        INSTANCE = null;
        return INSTANCE = new TabMyPopupWindow(context, msgNum);
    }

    public TabMyPopupWindow(Activity context, int msgNum) {
        super(context);
        mContext = context;
        // 是否有新消息
        this.isJoinMessageNum = msgNum;
        // 获取状态栏高度
        Rect frame = new Rect();
        // The top of the visible display frame gives the status bar height. For example, a frame
        // top of 72 px becomes the y offset passed to showAtLocation.
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        // 获取屏幕数据
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width in pixels is the base for every slide and translate distance in the
        // animations.
        mWidth = dm.widthPixels;

        // init and set view
        View view = showTabMyWindow(mContext);
        // showTabMyWindow has already bound all view fields at this point. initData, initUI and
        // the receiver use those views, so view creation must come first.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(view);
        // init data
        initData();
        // init UI
        initUI();
        // init Receiver
        initReceiver();
        // check if has new message
        checkNew();
        // init popupwindow
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height wraps the content. The width is full screen, and the popup is anchored to the
        // bottom.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background is a blurred, downscaled snapshot of the Activity, so the screen behind
        // the popup shows through as a blur.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blur()));
        // Because the popup is focusable and touchable outside, a touch outside it dismisses it,
        // and that runs the same teardown in dismiss.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // Shown last, after the views, data, receiver and request are all set up.
        showAtLocation(view, Gravity.BOTTOM, 0, statusBarHeight);
    }

    /**
     * Registers for two actions: the message badge update, and a re-apply of the setting badge.
     */
    private void initReceiver() {
        if (receiver == null) {
            receiver = new MyMessageBroadCastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // 广播更新消息气泡
        filter.addAction("broadcast_update_myself_message");
        // 广播回传数据
        filter.addAction("broadcast_update_isnewjoin_data");
        // Registered before checkNew runs, so the broadcast sent from the tag-4 reply reaches this
        // receiver. dismiss unregisters it.
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Downscales the Activity snapshot by 8 and blurs the small bitmap. Blurring the small bitmap
     * keeps the work cheap, and stretching it back to full size adds softness. The result is
     * cached in overlay.
     */
    private Bitmap blur() {
        if (null != overlay) {
            return overlay;
        }
        long startMs = System.currentTimeMillis();
        // A scale factor of 8 means a 1080x1920 snapshot becomes a 135x240 bitmap. The radius of
        // 30 is applied to that small bitmap.
        float scaleFactor = 8, radius = 30;
        int mScreenWidth = UtilMethod.convertViewToBitmap(mContext).getWidth();
        int mScreenHeight = UtilMethod.convertViewToBitmap(mContext).getHeight();
        // RGB_565 has no alpha channel and uses half the memory of ARGB_8888. That is enough for
        // an opaque background.
        overlay = Bitmap.createBitmap((int) (mScreenWidth / scaleFactor),
                (int) (mScreenHeight / scaleFactor), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by 1/8 lets the full-size snapshot be drawn straight into the small
        // bitmap in one call.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale, so the reduced image has less aliasing before it
        // is blurred.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(UtilMethod.convertViewToBitmap(mContext), 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        Log.i(TAG, "blur time is:" + (System.currentTimeMillis() - startMs));
        return overlay;
    }

    /**
     * Binds every view field and sets this popup as the click listener for the buttons handled in
     * onClick. It must run before any method that touches these fields.
     */
    private void findview(View view) {
        view_bag = view.findViewById(R.id.view1);
        iv_shop_mall = (ImageView) view.findViewById(R.id.iv_shop_mall);
        iv_collect_video = (ImageView) view.findViewById(R.id.iv_collect_video);
        iv_collect_lister = (ImageView) view.findViewById(R.id.iv_collect_lister);
        iv_my_task = (ImageView) view.findViewById(R.id.iv_my_task);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        v_qr_code = (ImageView) view.findViewById(R.id.v_qr_code);
        v_share = (ImageView) view.findViewById(R.id.v_share);
        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        ll_content_top = (LinearLayout) view.findViewById(R.id.ll_one);
        ll_content_under = (LinearLayout) view.findViewById(R.id.ll_two);
        rl_qr_code = (RelativeLayout) view.findViewById(R.id.rl_qr_code);
        rl_mali_number = (RelativeLayout) view.findViewById(R.id.rl_mali_number);
        rl_sign = (RelativeLayout) view.findViewById(R.id.rl_sign);
        rl_setteing = (RelativeLayout) view.findViewById(R.id.rl_setteing);
        iv_title_left_head = (CircleImageView) view.findViewById(R.id.iv_title_left_head);
        tv_mali_number = (MyTextViewForTypefaceHNLTPR) view.findViewById(R.id.tv_mali_number);
        tv_name = (MyTextViewForTypefaceZH) view.findViewById(R.id.tv_name);
        tv_sun = (MyTextViewForTypefaceHNLTPB) view.findViewById(R.id.tv_sun);
        tv_mon = (MyTextViewForTypefaceHNLTPB) view.findViewById(R.id.tv_mon);
        tv_thu = (MyTextViewForTypefaceHNLTPB) view.findViewById(R.id.tv_thu);
        tv_tue = (MyTextViewForTypefaceHNLTPB) view.findViewById(R.id.tv_tue);
        tv_wed = (MyTextViewForTypefaceHNLTPB) view.findViewById(R.id.tv_wed);
        tv_fir = (MyTextViewForTypefaceHNLTPB) view.findViewById(R.id.tv_fir);
        tv_sat = (MyTextViewForTypefaceHNLTPB) view.findViewById(R.id.tv_sat);
        rl_my_message = (RelativeLayout) view.findViewById(R.id.rl_my_message);
        rl_my_setting = (RelativeLayout) view.findViewById(R.id.rl_my_setting);
        iv_mymessage_num = (ImageView) view.findViewById(R.id.iv_mymessage_num);
        iv_mysetting_num = (ImageView) view.findViewById(R.id.iv_mysetting_num);
        // object init
        view_bag.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        v_qr_code.setOnClickListener(this);
        v_share.setOnClickListener(this);
        iv_shop_mall.setOnClickListener(this);
        iv_collect_video.setOnClickListener(this);
        iv_collect_lister.setOnClickListener(this);

        iv_my_task.setOnClickListener(this);
        rl_my_message.setOnClickListener(this);
        rl_my_setting.setOnClickListener(this);
        tv_mali_number.setAlpha(0.4f);
        // The setting badge shows when the msgNum passed to the constructor is above zero.
        iv_mysetting_num.setVisibility(isJoinMessageNum > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles the broadcasts registered in initReceiver while the popup is showing.
     */
    private class MyMessageBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("broadcast_update_myself_message".equals(intent.getAction())) {
                // Expects a ChackNewBean stored as Serializable under CHECKNEW_KEY, which is how
                // sendBroadCast packs it. A notice_count above zero shows the message badge.
                ChackNewBean bean = (ChackNewBean) intent.getExtras().getSerializable("CHECKNEW_KEY");
                int msgNewNum = bean.notice_count;
                iv_mymessage_num.setVisibility(msgNewNum > 0 ? View.VISIBLE : View.GONE);
            } else if ("broadcast_update_isnewjoin_data".equals(intent.getAction())) {
                // Re-applies the setting badge from the count given at construction. This receiver
                // does not change that count.
                iv_mysetting_num.setVisibility(isJoinMessageNum > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Posts the sign-in task with tag 2. On success, responseSuccess updates the points, the
     * cached profile and today's cell.
     */
    public void Signing() {
        HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
        paramsHashMap.put("taskcode", "SIGN");
        noHttpRequest.postFileOrStringRequest(2, "https://api.app.example/v3/task/complete",
                paramsHashMap, null, this);
    }

    /**
     * 加载用户信息并设置签到状态
     */
    private void initData() {
        // 获取个人信息
        userDetailMsg = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
        // With no cached profile JSON, nothing is filled in, and the views keep their layout
        // defaults.
        if (!UtilMethod.isNull(userDetailMsg)) {
            userDetailBean = new Gson().fromJson(userDetailMsg, UserDetailBean.class);
            if (null != userDetailBean) {
                // 设置头像
                iv_title_left_head.setBackgroundColor(Color.WHITE);
                // Clears any image before the avatar loads, so the white background shows until
                // the picture or the default head arrives.
                iv_title_left_head.setImageResource(0);
                if (!UtilMethod.isNull(userDetailBean.smallPic)) {
                    DisplayImgUtil.displayImg(mContext, iv_title_left_head, userDetailBean.smallPic,
                            R.drawable.default_head_nor, R.drawable.default_head_nor);
                } else {
                    iv_title_left_head.setImageResource(R.drawable.default_head_nor);
                }
                // 设置真实姓名
                if (!UtilMethod.isNull(userDetailBean.name)) {
                    tv_name.setText(userDetailBean.name);
                }
                // 设置码粒数量
                tv_mali_number.setText(UtilMethod.isNull(userDetailBean.point) ? "0" : userDetailBean.point);
                // 设置签到页面
                if (null != userDetailBean.statusSign && userDetailBean.statusSign.size() > 0) {
                    // weekDay "1" to "7" means Monday to Sunday. Any other value leaves the strip
                    // as laid out. For example, on "3" (Wednesday), index 6 maps to Wed, 5 to Tue
                    // and 4 to Mon.
                    switch (userDetailBean.statusSign.get(6).weekDay) {
                        // Sunday is the last day of the week, so all seven entries are checked,
                        // and index 0 is Monday.
                        case "7":// 今天是星期日
                            hasShowToday(tv_sun, "Sun");
                            // 是否签到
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
                        // On Monday only today's entry belongs to the current week.
                        case "1":// 今天是星期一
                            hasShowToday(tv_mon, "Mon");
                            // 是否签到
                            if ("1".equals(hasSigh(6))) {
                                SetMonVisibility();
                            }
                            break;
                        case "2":// 今天是星期二
                            hasShowToday(tv_tue, "Tue");
                            // 是否签到
                            if ("1".equals(hasSigh(6))) {
                                SetTueVisibility();
                            }
                            if ("1".equals(hasSigh(5))) {
                                SetMonVisibility();
                            }
                            break;
                        case "3":// 今天是星期三
                            hasShowToday(tv_wed, "Wed");
                            // 是否签到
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
                        case "4":// 今天是星期四
                            hasShowToday(tv_thu, "Thu");
                            // 是否签到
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
                        case "5":// 今天是星期五
                            hasShowToday(tv_fir, "Fir");
                            // 是否签到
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
                        case "6":// 今天是星期六
                            hasShowToday(tv_sat, "Sat");
                            // 是否签到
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

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 已显示当天签到情况
     *
     * @param textView
     * @param weekDay
     */
    private void hasShowToday(MyTextViewForTypefaceHNLTPB textView, String weekDay) {
        // Remembers today's cell and label, so the sign-in reply can restyle this cell later.
        currentTextView = textView;
        currentWeekDay = weekDay;
        // If today is already signed, the cell shows its dimmed day label. Otherwise it becomes a
        // clickable button with no text that calls Signing.
        if ("1".equals(userDetailBean.statusSign.get(6).hasSign)) {
            textView.setBackgroundResource(0);
            textView.setText(weekDay);
            textView.setAlpha(0.4f);
        } else {
            textView.setText("");
            textView.setAlpha(1f);
            textView.setClickable(true);
            textView.setBackgroundResource(R.drawable.btn_my_signindwn);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Signing();
                }
            });
        }
    }

    /**
     * Returns the raw hasSign string for the entry at the given index. The callers treat "1" as
     * signed.
     */
    private String hasSigh(int count) {
        return userDetailBean.statusSign.get(count).hasSign;
    }

    /**
     * 设置是否签到
     *
     */
    private void SetMonVisibility() {
        // Each Set...Visibility method only dims its day cell to 0.4 alpha, which is the
        // signed-day look. Visibility itself is not changed.
        tv_mon.setAlpha(0.4f);
    }

    private void SetTueVisibility() {
        tv_tue.setAlpha(0.4f);
    }

    private void SetWedVisibility() {
        tv_wed.setAlpha(0.4f);
    }

    private void SetThuVisibility() {
        tv_thu.setAlpha(0.4f);
    }

    private void SetFriVisibility() {
        tv_fir.setAlpha(0.4f);
    }

    private void SetSatVisibility() {
        tv_sat.setAlpha(0.4f);
    }

    private void SetSunVisibility() {
        tv_sun.setAlpha(0.4f);
    }

    /**
     * Inflates the popup layout and binds its views through findview. It returns the root view,
     * which the constructor sets as content.
     */
    public View showTabMyWindow(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabmy_popup_window, null);
        findview(view);
        return view;
    }

    /**
     * Only starts the opening animation. The views must already be bound and mWidth already set.
     */
    private void initUI() {
        userInforOpenAnimation();
    }

    /**
     * 生成二维码图片
     *
     * @param content 字符串内容
     * @param width   二维码宽度
     * @param height  二维码高度
     * @return bitmap
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets the content contain non-ASCII text. A margin of 0 makes the code fill the
        // bitmap with no quiet zone around it.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);
        Bitmap bitmap;
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row. With width 540, the module at row 2, column 3 lands at
            // index 2*540+3 = 1083.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // BitMatrix.get takes (x, y), so j is the column and i is the row.
                    if (encode.get(j, i)) {
                        // Dark modules are opaque black.
                        pixels[i * width + j] = 0xff000000;
                    } else {
                        // Light modules have alpha 0, so they are fully transparent and the panel
                        // background shows through.
                        pixels[i * width + j] = 0x00ffffff;
                    }
                }
            }
            // The stride equals the width because the array has no padding between rows.
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // If encoding fails the method returns null, and callers set a null image, which
            // leaves the QR view blank.
            bitmap = null;
        }
        return bitmap;
    }

    /*
     * 第一个动画效果
     */
    private void userInforOpenAnimation() {
        // 图像放大
        Animation mScaleAnimation = new ScaleAnimation(1f, 2.5f, 1f, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f); // 设置图片的起始和结束
        mScaleAnimation.setDuration(500);
        // 平移效果
        Animation mTranslateAnimation = new TranslateAnimation(0, mWidth / 2 - UtilMethod.dp2px(mContext, 50),
                0, UtilMethod.dp2px(mContext, 50));
        // The avatar moves right by half the screen width minus dp2px(50), and down by dp2px(50).
        // For example, with a width of 1080 and dp2px giving 150, it moves 390 px right and 150 px
        // down.
        mTranslateAnimation.setDuration(500);
        // 加入同步执行动画
        AnimationSet mAnimationSet = new AnimationSet(false);
        // fillAfter keeps the avatar enlarged and moved after the animation ends. This changes
        // only how it is drawn, not its layout position.
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);
        iv_title_left_head.startAnimation(mAnimationSet);
        // 关闭
        RotateAnimation mCloseRotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mCloseRotateAnim.setDuration(500);
        iv_close.startAnimation(mCloseRotateAnim);
        // 下方推拉
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(rl_setteing, "translationY", mWidth, 0);
        slideAnim.setDuration(500);
        // Both slide animators share one KickBackAnimator as their evaluator, so its duration is
        // set to match each time before it is attached.
        kickAnimator.setDuration(500f);
        slideAnim.setEvaluator(kickAnimator);
        slideAnim.start();
        // 左推
        ObjectAnimator slideAnim_sign = ObjectAnimator.ofFloat(rl_sign, "translationX", -mWidth, 0);
        slideAnim_sign.setDuration(500);
        kickAnimator.setDuration(500f);
        slideAnim_sign.setEvaluator(kickAnimator);
        slideAnim_sign.start();
        // 监听动画结束
        slideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The name, points, QR and share buttons appear only when the bottom slide
                // finishes. That keeps them hidden while the avatar is still moving.
                tv_name.setVisibility(View.VISIBLE);
                rl_mali_number.setVisibility(View.VISIBLE);
                v_qr_code.setVisibility(View.VISIBLE);
                v_share.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Hides the profile details, runs the opening motions in reverse, and dismisses the popup once
     * the bottom slide ends.
     */
    private void userInforCloseAnimation() {
        tv_name.setVisibility(View.INVISIBLE);
        rl_mali_number.setVisibility(View.INVISIBLE);
        v_qr_code.setVisibility(View.INVISIBLE);
        v_share.setVisibility(View.INVISIBLE);
        // 图像缩小
        Animation mScaleAnimation = new ScaleAnimation(2.5f, 1f, 2.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f); // 设置图片的起始和结束
        // The avatar shrinks from 2.5x back to 1x while translating back to its start. That undoes
        // the state fillAfter kept from the opening.
        mScaleAnimation.setDuration(500);
        // 平移效果
        Animation mTranslateAnimation = new TranslateAnimation(mWidth / 2 - UtilMethod.dp2px(mContext, 50), 0,
                UtilMethod.dp2px(mContext, 50), 0);
        mTranslateAnimation.setDuration(500);
        // 关闭
        RotateAnimation mCloseRotateAnim = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The close icon turns back from 90 to 0 degrees.
        mCloseRotateAnim.setDuration(500);
        iv_close.startAnimation(mCloseRotateAnim);
        // 签到
        Animation mTranslateAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.scale_left_out);
        rl_sign.startAnimation(mTranslateAnimationRight);
        // 加入同步执行动画
        AnimationSet mAnimationSet = new AnimationSet(false);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);
        iv_title_left_head.startAnimation(mAnimationSet);
        // 下方推拉
        ValueAnimator slideAnim = ObjectAnimator.ofFloat(rl_setteing, "translationY", 0, mWidth);
        slideAnim.setDuration(500);
        kickAnimator.setDuration(500f);
        slideAnim.setEvaluator(kickAnimator);
        slideAnim.start();
        slideAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissal waits for the slide to finish, so the whole closing animation plays
                // first. dismiss then runs the full teardown.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Opens the QR panel. It spins and grows the panel into place, sends the sign-in strip and
     * both shortcut rows out, and sets the flag that makes the close button close the panel
     * instead of the popup.
     */
    private void QRcodeOpenAnimation() {
        // false tells onClick that iv_close should close the QR panel, not the popup.
        isCloseQrcodeFlag = false;
        // The dimming layer becomes visible and tappable, and tapping it closes the panel.
        view_bag.setVisibility(View.VISIBLE);
        v_qr_code.setVisibility(View.INVISIBLE);
        v_share.setVisibility(View.INVISIBLE);
        rl_qr_code.setVisibility(View.VISIBLE);
        iv_qrcode.setVisibility(View.VISIBLE);
        Animation mScaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f); // rotation
        // The panel moves right by a quarter of the screen width minus dp2px(50), and down by
        // dp2px(170). For example, with a width of 1080 and dp2px(50) giving 150, it moves 120 px
        // right.
        Animation translateAnim = new TranslateAnimation(0, mWidth / 4 - UtilMethod.dp2px(mContext, 50),
                0, UtilMethod.dp2px(mContext, 170));
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(rotateAnim);
        set.addAnimation(mScaleAnimation);
        set.addAnimation(translateAnim);
        set.setFillAfter(true); //设置为true，动画转化结束后被应用
        // A duration set on the AnimationSet applies to all three child animations, so they run
        // together for 500 ms.
        set.setDuration(500);
        rl_qr_code.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the panel is in place, the strip and rows are hidden. Without this they
                // would snap back into view, because their exit animations do not keep their end
                // state.
                rl_sign.setVisibility(View.INVISIBLE);
                ll_content_top.setVisibility(View.INVISIBLE);
                ll_content_under.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // 签到
        Animation mTranslateAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.scale_right_out);
        rl_sign.startAnimation(mTranslateAnimationRight);
        // 活动
        Animation mAnimationLeft = AnimationUtils.loadAnimation(mContext, R.anim.scale_left_out);
        ll_content_top.startAnimation(mAnimationLeft);
        // 消息设置
        Animation mAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.scale_right_out);
        ll_content_under.startAnimation(mAnimationRight);
    }

    /*
     * 二维码关闭动画
     */
    private void QRcodeCloseAnimation() {
        // Closes the QR panel by running the opening motions in reverse, and restores the close
        // button to closing the popup.
        isCloseQrcodeFlag = true;
        view_bag.setVisibility(View.GONE);
        v_qr_code.setVisibility(View.VISIBLE);
        v_share.setVisibility(View.VISIBLE);
        Animation mScaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateAnim = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f); // rotation
        Animation translateAnim = new TranslateAnimation(mWidth / 4 - UtilMethod.dp2px(mContext, 50), 0,
                UtilMethod.dp2px(mContext, 170), 0);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(rotateAnim);
        set.addAnimation(mScaleAnimation);
        set.addAnimation(translateAnim);
        set.setFillAfter(true); //设置为true，动画转化结束后被应用
        set.setDuration(500);
        rl_qr_code.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dropping the bitmap means the next open starts from the cached content or a new
                // fetch. The panel is hidden, and the strip and rows come back.
                iv_qrcode.setImageBitmap(null);
                iv_qrcode.setVisibility(View.INVISIBLE);
                rl_qr_code.setVisibility(View.INVISIBLE);
                rl_sign.setVisibility(View.VISIBLE);
                ll_content_top.setVisibility(View.VISIBLE);
                ll_content_under.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // 签到
        Animation mTranslateAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.scale_right_in);
        rl_sign.startAnimation(mTranslateAnimationRight);
        // 活动
        Animation mAnimationLeft = AnimationUtils.loadAnimation(mContext, R.anim.scale_left_in);
        ll_content_top.startAnimation(mAnimationLeft);
        // 消息设置
        Animation mAnimationRight = AnimationUtils.loadAnimation(mContext, R.anim.scale_right_in);
        ll_content_under.startAnimation(mAnimationRight);
    }

    @Override
    public void onClick(View v) {
        // Each click routes by view id. The QR, dimming layer and close actions are guarded
        // against fast double clicks, so an animation is not restarted while it is running.
        switch (v.getId()) {
            case R.id.view1: // 蒙层
                if (!UtilMethod.isFastDoubleClick()) {
                    QRcodeCloseAnimation();
                }
                break;
            case R.id.v_qr_code: // 二维码
                if (!UtilMethod.isFastDoubleClick()) {
                    // If no QR content is cached, the content is fetched with tag 3, and the image
                    // is set when the reply arrives. Otherwise the bitmap is drawn from the cache
                    // right away.
                    if (UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserQrcode())) {
                        noHttpRequest.postFileOrStringRequest(3, "https://api.app.example/user/myqrcode", null, null, this);
                    } else {
                        // The QR bitmap is a square half the screen width on a side. For example,
                        // a 1080 px wide screen gives a 540x540 code.
                        Bitmap qrBitmap = generateBitmap(AppMsgSharedpreferences.getInstance().getUserQrcode(),
                                UtilMethod.getScreenWH(mContext)[0] / 2, UtilMethod.getScreenWH(mContext)[0] / 2);
                        iv_qrcode.setImageBitmap(qrBitmap);
                    }
                    // The panel opens at once. When the content has to be fetched, the code
                    // appears inside it once tag 3 returns.
                    QRcodeOpenAnimation();
                }
                break;
            case R.id.v_share: // 分享
                // Only constructs the share helper with the current profile. The instance is kept
                // in a field.
                shareSDKUtil = new ShareSDKUtil(mContext, userDetailBean);
                break;
            case R.id.iv_shop_mall: // 商城
                launchOtherActivity("ShopMall");
                break;
            case R.id.iv_collect_video: // 收藏的栏目
                launchOtherActivity("MyCollectVideo");
                break;
            case R.id.iv_collect_lister: // 收藏听
                launchOtherActivity("MyCollectListen");
                break;
            case R.id.iv_my_task: // 任务
                launchOtherActivity("MyTask");
                break;
            case R.id.rl_my_message: // 我的消息
                launchOtherActivity("MyMessage");
                break;
            case R.id.rl_my_setting: // 用户信息
                launchOtherActivity("MySetting");
                break;
            case R.id.iv_close:
                if (!UtilMethod.isFastDoubleClick()) {
                    // The flag decides what the close button does. While the QR panel is open it
                    // closes only the panel. Otherwise it plays the closing animation and
                    // dismisses the popup.
                    if (isCloseQrcodeFlag) {
                        if (isShowing())
                            userInforCloseAnimation();
                    } else {
                        QRcodeCloseAnimation();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the screen that matches the key. An unknown key starts nothing, but the popup is
     * still dismissed.
     */
    private void launchOtherActivity(String mCurrentActivity) {
        // 启动activity
        switch (mCurrentActivity) {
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
                TabMyUserDetailActivity.launchActivity(mContext, isJoinMessageNum);
                break;

            default:
                break;
        }
        // The popup is dismissed 50 ms after the new screen is launched. If it has already been
        // dismissed, the runnable does nothing.
        mHandler.postDelayed(mRunnable, 50);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        // The tags match the calls: 2 is sign-in, 3 is QR content and 4 is the new-message check.
        switch (requestTag) {
            case 2:
                tabMyCompleteOneTaskBean = gson.fromJson(responseStr, TabMyCompleteOneTaskBean.class);
                // Changes are applied only on state "200". Any other reply leaves the cell as an
                // active sign-in button.
                if (tabMyCompleteOneTaskBean != null && "200".equals(tabMyCompleteOneTaskBean.state)) {
                    // 重新设置码粒
                    tv_mali_number.setText(tabMyCompleteOneTaskBean.pointTotal);
                    // Toast
                    ToastDialog.getInstance(mContext).show("+" + tabMyCompleteOneTaskBean.pointNew + "码粒");
                    // 重新保存个人信息
                    userDetailBean.point = tabMyCompleteOneTaskBean.pointTotal;
                    // Today's entry takes the server's sign flag, and the whole profile is saved
                    // back as JSON. The next popup then builds its strip from the updated cache.
                    userDetailBean.statusSign.get(6).hasSign = tabMyCompleteOneTaskBean.isdaysign;
                    UserMsgSharedpreferences.getInstance().saveUserDetailMsg(gson.toJson(userDetailBean));
                    // 重新设置图标不可点
                    currentTextView.setBackgroundResource(0);
                    currentTextView.setText(currentWeekDay);
                    currentTextView.setAlpha(0.4f);
                    currentTextView.setClickable(false);
                }
                break;
            case 3:
                MyQrcodeBean bean = gson.fromJson(responseStr, MyQrcodeBean.class);
                // Only non-empty content is cached and drawn. An empty reply leaves the panel
                // without a code.
                if (bean != null && bean.qrcodeContent != null && bean.qrcodeContent.length() > 0) {
                    AppMsgSharedpreferences.getInstance().saveUserQrcode(bean.qrcodeContent);
                    Bitmap qrBitmap = generateBitmap(AppMsgSharedpreferences.getInstance().getUserQrcode(),
                            UtilMethod.getScreenWH(mContext)[0] / 2, UtilMethod.getScreenWH(mContext)[0] / 2);
                    iv_qrcode.setImageBitmap(qrBitmap);
                }
                break;
            case 4:
                ChackNewBean chackNewBean = new Gson().fromJson(responseStr, ChackNewBean.class);
                // The result is rebroadcast instead of applied directly. The receiver registered
                // in the constructor then updates the message badge.
                sendBroadCast(chackNewBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Every failed request, whatever its tag, just shows the error message as a toast.
        ToastDialog.getInstance(mContext).show(errorBean.errorMsg);
    }

    /*
     * 检测是否有新消息
     */
    private void checkNew() {
        // Runs from the constructor with tag 4. Its reply updates the message badge through the
        // broadcast.
        noHttpRequest.postFileOrStringRequest(4, "https://api.app.example/user/checkmodule", null, null, this);
    }

    private void sendBroadCast(ChackNewBean tabMyChackNewBean) {
        // The action matches the filter in initReceiver, so this popup's own receiver gets the
        // result.
        Intent intent = new Intent("broadcast_update_myself_message");
        intent.putExtra("CHECKNEW_KEY", tabMyChackNewBean);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void dismiss() {
        // The window closes first, and then references and callbacks are released.
        super.dismiss();
        if (null != overlay && !overlay.isRecycled()) {
            // Only the field references are dropped. The bitmaps themselves are not recycled here.
            overlay = null;
        }
        if (null != mBitmap && !mBitmap.isRecycled()) {
            mBitmap = null;
        }
        if (receiver != null) {
            // Setting receiver to null after unregistering means a second dismiss call skips
            // unregistering.
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        if (noHttpRequest != null) {
            noHttpRequest.cancelRequest();
        }
        if (mHandler != null) {
            // Removes any pending mRunnable, so a delayed dismiss does not fire after teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
        INSTANCE = null;
        // With the Activity reference cleared, this instance cannot be shown again, and a new one
        // must come from getInstance or the constructor.
        mContext = null;
    }
}
