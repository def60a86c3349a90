/*
 * Runs the payment screen for a week-exercise order: it shows the amount, lets the user pick
 * Alipay or WeChat, and asks the server for signed payment data before handing off to the matching
 * SDK helper. Every server call goes through one NoHttpRequest, and its callbacks pass an integer
 * tag to response(): 0 cancels the order, 1 fetches payment data and 2 checks a WeChat result.
 * mPayType, mPayResultBean and mIsCalledWeChatPay carry state between the click, the pay response,
 * onResume and the broadcast receiver. The content panel slides in on creation, and closeAnimation
 * is the only path here that finishes the screen apart from the receiver.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.ralrinex.msx.util.AlipayUtil;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.WXPayUtil;
import com.ralrinex.msx.util.dialog.DialogUtil;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.week_exercise.bean.PayOrderBean;
import com.ralrinex.msx.week_exercise.bean.ProductBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerCheckPayResultBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerOrderBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerPayResultBean;

import java.util.HashMap;

/**
 * Back presses open a cancel-order dialog instead of closing the screen, so the user leaves either
 * through that order cancellation or when a payment broadcast finishes the activity.
 */
public class WeekExerPaymentActivity extends Activity implements View.OnClickListener {

    private RelativeLayout mRLContent;
    /**
     * These values also go to the pay-order request as the payType string, so Alipay sends "1" and
     * WeChat sends "2". None (0) means nothing is chosen yet, and the pay button stays inert.
     */
    public class PayType {
        public static final int None = 0;
        public static final int Alipay = 1;
        public static final int WeChat = 2;
    }

    /**
     * Precondition for getParamters: this screen must be started here so that both extras exist
     * under these exact keys.
     */
    public static void launch(Activity activity, ProductBean productBean,
                              WeekExerOrderBean weekExerOrderBean) {
        Intent intent = new Intent(activity, WeekExerPaymentActivity.class);
        intent.putExtra("ProductBean", productBean);
        intent.putExtra("WeekExerOrderBean", weekExerOrderBean);
        activity.startActivity(intent);
    }

    private MyTextViewForTypefaceIMP mTVPayAmount;
    private ImageButton mIBCancelPurchase;
    private RelativeLayout mRLAlipay;
    private RelativeLayout mRLWeChat;
    private ImageView mIVSelAlipay;
    private ImageView mIVSelWeChat;
    private ImageView mIVVerifyPay;

    private NoHttpRequest mNoHttpRequest = new NoHttpRequest();
    public Gson gson = new Gson();

    private ProductBean mProductBean;
    private WeekExerOrderBean mWeekExerOrderBean;
    private PayOrderBean mPayOrderBean;
    /**
     * Built when the pay-order response arrives. It is read later by the Alipay result UI and the
     * WeChat check, and it supplies the orderNo for check-pay-result.
     */
    WeekExerPayResultBean mPayResultBean;

    private int mPayType = PayType.None;
    /**
     * Set only after a WeChat request has been sent. onResume then checks the result once, and a
     * payment broadcast clears it so no check is made.
     */
    private boolean mIsCalledWeChatPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero transition ids turn off the window animation, so the only motion is the slide done
        // by openAnimation.
        overridePendingTransition(0,0);
        setContentView(R.layout.activity_week_exer_payment);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Order matters: openAnimation needs mRLContent from findViews, and updateUI needs both
        // the views and the order bean loaded by getParamters.
        findViews();
        openAnimation(mRLContent);
        getParamters();
        updateUI();
        registerBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat app resumes this activity. The flag is cleared before the
        // request, so a later resume does not query the server again.
        if(mIsCalledWeChatPay) {
            mIsCalledWeChatPay = false;
            requestCheckPayResult();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling pending requests keeps broadcasts and HTTP callbacks from
        // reaching a destroyed activity.
        if(mPayResultReceiver != null) {
            this.unregisterReceiver(mPayResultReceiver);
            mPayResultReceiver = null;
        }
        if(mNoHttpRequest != null) {
            mNoHttpRequest.cancelRequest();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_cancel_purchase:
                onBackPressed();
                break;
            case R.id.relative_layout_pay_alipay:
                // Picking a method flips both indicators, so the chosen one is disabled and the
                // other enabled. It also enables the pay button that updateUI disabled. Tapping
                // the method that is already chosen changes nothing.
                if(mPayType != PayType.Alipay) {
                    mPayType = PayType.Alipay;
                    mIVSelAlipay.setEnabled(false);
                    mIVSelWeChat.setEnabled(true);
                    mIVVerifyPay.setEnabled(true);
                }
                break;
            case R.id.relative_layout_pay_wechat:
                if(mPayType != PayType.WeChat) {
                    mPayType = PayType.WeChat;
                    mIVSelAlipay.setEnabled(true);
                    mIVSelWeChat.setEnabled(false);
                    mIVVerifyPay.setEnabled(true);
                }
                break;
            case R.id.image_view_purchase_verify_pay:
                // The WeChat install check runs before any server call, and the break exits the
                // whole switch, so no pay-order request is made.
                if(mPayType == PayType.WeChat) {
                    WXPayUtil payUtil = new WXPayUtil(getBaseContext());
                    if(!payUtil.isWeChatInstalledAndSupported()) {
                        Toast.makeText(WeekExerPaymentActivity.this, "抱歉，您尚未安装微信",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Payment needs both an order number and a chosen method. For example, with WeChat
                // chosen this posts payType "2" under tag 1.
                if(mWeekExerOrderBean != null && mWeekExerOrderBean.orderNo != null) {
                    if(mPayType != PayType.None) {
                        requestPayOrder(mWeekExerOrderBean.orderNo, String.valueOf(mPayType));
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first listener, shown with the cancel label, only dismisses the dialog. The second,
        // shown with the confirm label, dismisses it and cancels the order on the server. If
        // orderNo is null, confirming just closes the dialog and the screen stays open.
        DialogUtil.showTipExitDialog(WeekExerPaymentActivity.this,
                getResources().getString(R.string.string_week_exer_cancel_order),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialogWithoutLimit();
                    }
                }, getResources().getString(R.string.str_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog();
                        if(mWeekExerOrderBean != null && mWeekExerOrderBean.orderNo != null) {
                            requestCancelOrder(mWeekExerOrderBean.orderNo);
                        }
                    }
                }, getResources().getString(R.string.str_sure));
    }

    private void findViews() {
        mRLContent = (RelativeLayout) findViewById(R.id.relative_layout_content);

        mTVPayAmount = (MyTextViewForTypefaceIMP) findViewById(R.id.text_view_pay_amount);
        mIBCancelPurchase = (ImageButton) findViewById(R.id.image_button_cancel_purchase);
        mRLAlipay = (RelativeLayout) findViewById(R.id.relative_layout_pay_alipay);
        mRLWeChat = (RelativeLayout) findViewById(R.id.relative_layout_pay_wechat);
        mIVSelAlipay = (ImageView) findViewById(R.id.image_view_select_alipay);
        mIVSelWeChat = (ImageView) findViewById(R.id.image_view_select_wechat);
        mIVVerifyPay = (ImageView) findViewById(R.id.image_view_purchase_verify_pay);

        mIBCancelPurchase.setOnClickListener(this);
        mRLAlipay.setOnClickListener(this);
        mRLWeChat.setOnClickListener(this);
        mIVVerifyPay.setOnClickListener(this);
    }

    private PayResultReceiver mPayResultReceiver;
    /**
     * The three actions match the cases in PayResultReceiver. Registration happens in onCreate and
     * is undone in onDestroy.
     */
    private void registerBroadcastReceiver() {
        mPayResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("week_exercise_pay_success");
        filter.addAction("week_exercise_pay_failed_back");
        filter.addAction("week_exercise_pay_failed_repay");
        registerReceiver(mPayResultReceiver, filter);
    }

    public class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three actions clears the WeChat flag, so onResume will not also run a
            // check. Success and fail-back close the screen, while fail-repay keeps it open so the
            // user can pay again.
            mIsCalledWeChatPay = false;
            String action = intent.getAction();
            switch (action) {
                case "week_exercise_pay_success":
                    finish();
                    break;
                case "week_exercise_pay_failed_back":
                    finish();
                    break;
                case "week_exercise_pay_failed_repay":
                    break;
            }
        }
    }

    /**
     * The Y offset runs from 1.0 to 0.0 of the view's own height, so the panel slides up from
     * fully below its resting place over 400 ms.
     */
    private void openAnimation(View viewLayout) {//传入展开的“控件”
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation trAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,1.0f, Animation.RELATIVE_TO_SELF,0.0f);
        trAnimation.setDuration(400);
        animationSet.addAnimation(trAnimation);
        viewLayout.startAnimation(animationSet);//调用控件startAnimation()方法来启动动画
    }

    /**
     * This is the reverse of openAnimation: Y runs from 0.0 to 1.0 of the view's height over 400
     * ms, and the activity is finished only when the animation ends.
     */
    private void closeAnimation(View viewLayout) {
        AnimationSet animationSet = new AnimationSet(true);
        //动画结束后不回到原位置
        animationSet.setFillAfter(true);
        TranslateAnimation trAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,1.0f);
        trAnimation.setDuration(400);
        animationSet.addAnimation(trAnimation);
        viewLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener(){//加入动画监听器
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //当动画播放完关闭activity
                WeekExerPaymentActivity.this.finish();
            }
        });
    }
    /**
     * getExtras() is assumed non-null, which holds when the activity is started through launch.
     */
    private void getParamters() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mProductBean = (ProductBean) bundle.getSerializable("ProductBean");
        mWeekExerOrderBean = (WeekExerOrderBean) bundle.getSerializable("WeekExerOrderBean");
    }

    /**
     * The pay button starts disabled and is enabled only once a payment method is tapped in
     * onClick.
     */
    private void updateUI() {
        if(mWeekExerOrderBean != null) {
            mTVPayAmount.setText(String.valueOf(mWeekExerOrderBean.payAmount));
        }
        mIVVerifyPay.setEnabled(false);
    }

    /**
     * Only Alipay results arrive here, as the msg.what of the handler built in response(). Codes
     * 9000, 8000 and 6004 all get the same "processing" text. 6001 reports user cancellation and
     * 6002 a network error, while 4000, -1 and any unlisted code get the generic failure text. If
     * no result bean exists yet, nothing is shown.
     */
    private void showAlipayResultUI(int resultCode) {
        if(mPayResultBean != null) {
            mPayResultBean.alipayResult = resultCode;
            String message = "";
            switch(resultCode) {
                case 9000:
                    message = "正在处理中, 请稍后...";
                    break;
                case 8000:
                    message = "正在处理中, 请稍后...";
                    break;
                case 4000:
                    message = "订单支付失败, 请稍后尝试";
                    break;
                case 6001:
                    message = "订单支付失败, 用户已取消支付";
                    break;
                case 6002:
                    message = "订单支付失败, 网络连接出错";
                    break;
                case 6004:
                    message = "正在处理中, 请稍后...";
                    break;
                case -1:
                default:
                    message = "订单支付失败, 请稍后尝试";
                    break;
            }
            // The text is wrapped in an HTML paragraph with inline styling before it is passed to
            // the result screen.
            mPayResultBean.message = "<p style=\"padding:15px 0;text-align:center;font-size: 12px; font-family:FZLanTingHei-EL-GBK; color:#848490; @font-face { font-family: FZLanTingHei-EL-GBK; src:url(../fonts/text_font_china.ttf); } \">"
                    +message+"</p>";
            WeekExerPayResultActivity.launch(WeekExerPaymentActivity.this, mPayResultBean);
        }
    }

    /**
     * Tag 0 sends the response to the cancel branch of response(). A failed request still shows
     * its error and then slides the panel out, which finishes the activity.
     */
    private void requestCancelOrder(String orderNo) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderNo", orderNo);
        mNoHttpRequest.postFileOrStringRequest(0,
                "https://api.practice.example/ipractice/order/cancel-order", paramMap, null,
                new NoHttpRequest.HttpResultWithTag() {
                    @Override
                    public void responseSuccess(int requestTag, String result) {
                        response(requestTag, result);
                    }

                    @Override
                    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean error) {
                        ToastUtil.showToast(WeekExerPaymentActivity.this,
                                error.errorMsg);
                        closeAnimation(mRLContent);
                    }
                });
    }

    /**
     * Tag 1 sends the response to the payment branch. On failure only a toast is shown, so the
     * user can try again.
     */
    private void requestPayOrder(String orderNo, String payType) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderNo", orderNo);
        paramMap.put("payType", payType);
        mNoHttpRequest.postFileOrStringRequest(1,
                "https://api.practice.example/ipractice/order/pay-order", paramMap, null,
                new NoHttpRequest.HttpResultWithTag() {
                    @Override
                    public void responseSuccess(int requestTag, String result) {
                        response(requestTag, result);
                    }

                    @Override
                    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean error) {
                        ToastUtil.showToast(WeekExerPaymentActivity.this,
                                error.errorMsg);
                    }
                });
    }

    /**
     * This is called only from onResume after a WeChat request was sent, and it does nothing if no
     * result bean was built. Tag 2 sends the reply to the check branch.
     */
    private void requestCheckPayResult() {
        if(mPayResultBean != null) {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("orderNo", mPayResultBean.orderNo);
            mNoHttpRequest.postFileOrStringRequest(2,
                    "https://api.practice.example/ipractice/order/check-pay-result", paramMap, null,
                    new NoHttpRequest.HttpResultWithTag() {
                        @Override
                        public void responseSuccess(int requestTag, String result) {
                            response(requestTag, result);
                        }

                        @Override
                        public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean error) {
                            ToastUtil.showToast(WeekExerPaymentActivity.this,
                                    error.errorMsg);
                        }
                    });
        }
    }

    /**
     * All three request callbacks end up here, and the tag chooses how the JSON reply is parsed.
     */
    public void response(int requestTag, String result) {
        switch (requestTag) {
            case 0: {
                final BaseBean cancelOrderBean = gson.fromJson(result, BaseBean.class);
                // The panel closes whether or not the server accepted the cancellation. Failure
                // only adds a toast first.
                if (cancelOrderBean != null && cancelOrderBean.ok) {
                    closeAnimation(mRLContent);
                } else {
                    ToastUtil.showToast(WeekExerPaymentActivity.this, "取消订单失败");
                    closeAnimation(mRLContent);
                }
                break;
            }
            case 1: {
                // A null parse result means there is no payment data, which gets the error toast
                // in the else branch.
                mPayOrderBean = gson.fromJson(result, PayOrderBean.class);
                if(mPayOrderBean != null) {
                    mPayResultBean = new WeekExerPayResultBean();
                    // mProductBean is read without a null check, so it must have come in through
                    // launch.
                    mPayResultBean.prodName = mProductBean.name;
                    if(mWeekExerOrderBean != null) {
                        mPayResultBean.orderNo = mWeekExerOrderBean.orderNo;
                    }
                    // The server time is kept as the trade time. The same value is also passed to
                    // WeChat as the request timestamp further down.
                    mPayResultBean.tradeTime = String.valueOf(mPayOrderBean.serverTime);
                    if(mPayType == PayType.Alipay) {
                        mPayResultBean.payType = 1;
                        mPayResultBean.partnerId = mPayOrderBean.partner;
                        // The Alipay helper reports back through this Handler, and msg.what is
                        // taken as the result code for showAlipayResultUI.
                        AlipayUtil alipayUtil = new AlipayUtil(WeekExerPaymentActivity.this,
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        showAlipayResultUI(msg.what);
                                    }
                                });
                        alipayUtil.pay(mPayOrderBean.sign, mPayOrderBean.partner, mPayOrderBean.seller_id,
                                mPayOrderBean.out_trade_no, mPayOrderBean.total_fee,
                                mPayOrderBean.subject, mPayOrderBean.body,
                                mPayOrderBean.notify_url, mPayOrderBean.it_b_pay);
                    }
                    else if(mPayType == PayType.WeChat) {
                        mPayResultBean.payType = 2;
                        mPayResultBean.partnerId = mPayOrderBean.mch_id;
                        // The result bean is handed to WXPayEntryActivity before the request is
                        // sent, so it is already in place when WeChat returns.
                        WXPayEntryActivity.setPayResult(mPayResultBean);
                        WXPayUtil payUtil = new WXPayUtil(getBaseContext());
                        // If sending fails, the flag stays false and onResume will not check a
                        // result that can never come.
                        if(!payUtil.sendWXPayRequest(
                                mPayOrderBean.sign, mPayOrderBean.mch_id, mPayOrderBean.prepay_id, mPayOrderBean.noncestr,
                                String.valueOf(mPayOrderBean.serverTime))) {
                            ToastUtil.showToast(WeekExerPaymentActivity.this, "发送支付请求失败");
                        } else {
                            mIsCalledWeChatPay = true;
                        }
                    }
                } else {
                    ToastUtil.showToast(WeekExerPaymentActivity.this, "请求支付信息失败");
                }
                break;
            }
            case 2: {
                WeekExerCheckPayResultBean checkPayResultBean =
                        gson.fromJson(result, WeekExerCheckPayResultBean.class);
                // This branch acts only for WeChat payments, because payType was set to 2 in the
                // WeChat branch. The server's payMsg replaces the message before the check result
                // is passed to WXPayEntryActivity. A reply that is not ok is ignored.
                if(checkPayResultBean != null && checkPayResultBean.ok) {
                    if(mPayResultBean != null) {
                        mPayResultBean.message = checkPayResultBean.payMsg;
                        if(mPayResultBean.payType == PayType.WeChat) {
                            WXPayEntryActivity.launch(WeekExerPaymentActivity.this,
                                    checkPayResultBean);
                        }
                    }
                }
                break;
            }
        }
    }
}
