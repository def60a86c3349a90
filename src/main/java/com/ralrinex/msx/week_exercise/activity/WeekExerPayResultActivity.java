/*
 * Shows the outcome of a course payment. launch passes a serializable result bean to this screen
 * as an Intent extra, and onCreate reads it back. For three specific gateway result codes, the
 * screen hides its result visuals and posts the order number to a check endpoint. The response
 * handler rewrites the bean's message and redraws the screen through updateUI. The two clickable
 * views broadcast one of three actions and then close the screen.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;
import com.ralrinex.msx.week_exercise.bean.WeekExerCheckPayResultBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerPayResultBean;

import java.util.HashMap;

/**
 * 支付结果页面
 *
 */
public class WeekExerPayResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 支付参数实体信息
	 */
	private WeekExerPayResultBean mPayResultBean;
	/**
	 * Server-side check result. It decides between the success and failure layouts, and which
	 * broadcast the bottom button sends.
	 */
	private WeekExerCheckPayResultBean mCheckPayResultBean;

	/**
	 * logo图片
	 */
	private ImageView pay_result_logo,pay_result_close;

	/**
	 * 文字图片
	 */
	private ImageView pay_result_text;

	/**
	 * 课程名称
	 */
	private TextViewForTypefaceLTZH pay_result_text_name;

	/**
	 * 订单号
	 */
	private MyTextViewForTypefaceHNLTPR pay_result_text_num;

	/**
	 * 支付时间
	 */
	private MyTextViewForTypefaceHNLTPR pay_result_text_time;

	/**
	 * 发起支付的机构组织ID
	 */
	private MyTextViewForTypefaceHNLTPR pay_result_text_id;

	/**
	 * 支付结果信息
	 */
	private WebView pay_result_web;

	/**
	 * 底部的点击按钮的文字
	 */
	private TextViewForTypefaceLTZH pay_result_bottom_text;

	/**
	 * 底部完成按钮
	 */
	private RelativeLayout pay_result_bottom_rl;

	/**
	 * Kept as a field so that onDestroy can cancel a check that is still pending.
	 */
	private NoHttpRequest mNoHttpRequest = new NoHttpRequest();

	public Gson gson = new Gson();

	/**
	 * Stores the bean under the "PayResultBean" key that getParamters reads. No
	 * "CheckPayResultBean" extra is set here, so the check result starts out null.
	 */
	public static void launch(Activity activity, WeekExerPayResultBean mPayResultBea) {
		Intent intent = new Intent(activity, WeekExerPayResultActivity.class);
		intent.putExtra("PayResultBean", mPayResultBea);
		activity.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_exer_pay_result);
		initView();
		getParamters();
		// Only these three codes trigger a server check. Any other code, or a missing bean, is
		// shown at once as a failure.
		if (mPayResultBean != null &&
				(mPayResultBean.alipayResult == 9000 ||
						mPayResultBean.alipayResult == 8000 ||
						mPayResultBean.alipayResult == 6004)) {
			// The check result is still unknown here, so the failure branch runs with its logo,
			// word image and bottom label hidden until the response arrives.
			updateUI(false);
			requestCheckPayResult();
		} else {
			updateUI(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNoHttpRequest != null) {
			mNoHttpRequest.cancelRequest();
		}
	}

	private void initView() {
		pay_result_close = (ImageView) findViewById(R.id.pay_result_close);
		pay_result_close.setOnClickListener(this);
		pay_result_logo = (ImageView) findViewById(R.id.pay_result_logo);
		pay_result_text = (ImageView) findViewById(R.id.pay_result_text);
		pay_result_text_name = (TextViewForTypefaceLTZH) findViewById(R.id.pay_result_text_name);
		pay_result_text_num = (MyTextViewForTypefaceHNLTPR) findViewById(R.id.pay_result_text_num);
		pay_result_text_time = (MyTextViewForTypefaceHNLTPR) findViewById(R.id.pay_result_text_time);
		pay_result_text_id = (MyTextViewForTypefaceHNLTPR) findViewById(R.id.pay_result_text_id);
		pay_result_bottom_text = (TextViewForTypefaceLTZH) findViewById(R.id.pay_result_bottom_text);
		pay_result_bottom_rl = (RelativeLayout) findViewById(R.id.pay_result_bottom_rl);
		pay_result_bottom_rl.setOnClickListener(this);
		pay_result_web = (WebView) findViewById(R.id.pay_result_web);
		// 去除WebView拉动拉伸效果
		pay_result_web.setScrollContainer(false);
		pay_result_web.setOverScrollMode(View.OVER_SCROLL_NEVER);
		WebSettings setting = pay_result_web.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		setting.setDefaultTextEncodingName("UTF-8");
	}

	private void getParamters() {
		// Both extras are optional. A missing extra leaves its field null.
		mPayResultBean = (WeekExerPayResultBean) getIntent().getSerializableExtra("PayResultBean");
		mCheckPayResultBean = (WeekExerCheckPayResultBean) getIntent().getSerializableExtra("CheckPayResultBean");
	}

	/**
	 * Success layout applies only when the check result's payResult is "1", and it is always fully
	 * visible. Otherwise the failure images and the "继续支付" label appear, visible only when
	 * showResult is true. The order fields and the HTML message are filled in either case. Nothing
	 * happens if the pay bean is null.
	 */
	private void updateUI(boolean showResult) {
		if (mPayResultBean != null) {
			if (mCheckPayResultBean != null && mCheckPayResultBean.payResult.equals("1")) {
				pay_result_close.setVisibility(View.GONE);
				pay_result_logo.setBackgroundResource(R.drawable.ico_paysuccess);
				pay_result_text.setBackgroundResource(R.drawable.img_paysuccessword);
				pay_result_bottom_text.setText("完成");
				pay_result_logo.setVisibility(View.VISIBLE);
				pay_result_text.setVisibility(View.VISIBLE);
				pay_result_bottom_text.setVisibility(View.VISIBLE);
			} else {
				pay_result_close.setVisibility(View.VISIBLE);
				pay_result_logo.setBackgroundResource(R.drawable.ico_payfail);
				pay_result_text.setBackgroundResource(R.drawable.img_payfailword);
				pay_result_bottom_text.setText("继续支付");
				if (showResult) {
					pay_result_logo.setVisibility(View.VISIBLE);
					pay_result_text.setVisibility(View.VISIBLE);
					pay_result_bottom_text.setVisibility(View.VISIBLE);
				} else {
					pay_result_logo.setVisibility(View.GONE);
					pay_result_text.setVisibility(View.GONE);
					pay_result_bottom_text.setVisibility(View.GONE);
				}
			}
			// message is rendered as HTML, so both the server's payMsg and the fallback markup
			// display formatted.
			pay_result_web.loadData(mPayResultBean.message, "text/html; charset=UTF-8", null);
			pay_result_text_name.setText(mPayResultBean.prodName);
			pay_result_text_num.setText(mPayResultBean.orderNo);
			// tradeTime is formatted with the pattern "yyyy-MM-dd HH:mm:ss".
			pay_result_text_time.setText(UtilMethod.getStrTimeForStyle(mPayResultBean.tradeTime, "yyyy-MM-dd HH:mm:ss"));
			pay_result_text_id.setText(mPayResultBean.partnerId);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Every handled click sends a broadcast and then finishes, leaving the caller to react to
		// the action.
		switch (v.getId()) {
			case R.id.pay_result_close:
				intent.setAction("week_exercise_pay_failed_back");
				sendBroadcast(intent);
				finish();
				break;
			case R.id.pay_result_bottom_rl:
				// Uses the same success test as updateUI, so the label shown matches the action
				// sent.
				if (mCheckPayResultBean != null && mCheckPayResultBean.payResult.equals("1")) {
					intent.setAction("week_exercise_pay_success");
				} else {
					intent.setAction("week_exercise_pay_failed_repay");
				}
				sendBroadcast(intent);
				finish();
				break;
		}
	}

	private void requestCheckPayResult() {
		// 请求订单支付结果
		HashMap<String, Object> orderParams = new HashMap<String, Object>();
		orderParams.put("orderNo", mPayResultBean.orderNo);
		// Tag 0 must match the case in response, or the result is ignored. mPayResultBean is
		// non-null here because onCreate checks it first.
		mNoHttpRequest.postFileOrStringRequest(0,
				"https://api.payapp.example/ipractice/order/check-pay-result", orderParams, null,
				new NoHttpRequest.HttpResultWithTag() {

					@Override
					public void responseSuccess(int requestTag, String responseStr) {
						response(requestTag, responseStr);
					}

					@Override
					public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
						// 错误信息
						mPayResultBean.message = errorBean.errorMsg;
						updateUI(true);
					}
				});
	}

	public void response(int requestTag, String responseString) {
		switch (requestTag) {
			case 0:
				// Replaces any check result that came from the Intent.
				mCheckPayResultBean = gson.fromJson(responseString, WeekExerCheckPayResultBean.class);
				// When ok is false or parsing yields null, a fixed failure notice is shown. The
				// check bean may still be non-null, and its payResult still drives the layout.
				if (mCheckPayResultBean != null && mCheckPayResultBean.ok) {
					mPayResultBean.message = mCheckPayResultBean.payMsg;
				} else {
					mPayResultBean.message = "<p style=\"padding:15px 0;text-align:center;font-size: 12px; font-family:FZLanTingHei-EL-GBK; color:#848490; @font-face { font-family: FZLanTingHei-EL-GBK; src:url(../fonts/text_font_china.ttf); } \">订单支付失败，请稍后尝试</p>";
				}
				updateUI(true);
				break;
		}
	}

}
