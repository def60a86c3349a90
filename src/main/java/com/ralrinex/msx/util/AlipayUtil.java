/*
 * Stand-in for the Alipay payment call (the Alipay SDK is not served): no payment is made; the
 * answer is always Alipay's result status 6001, "cancelled by the user", sent to the handler as
 * msg.what, as the SDK's result would be.
 */
package com.ralrinex.msx.util;

import android.app.Activity;
import android.os.Handler;

public class AlipayUtil {

	/** Alipay result status: the user cancelled the payment. */
	public static final int RESULT_CANCELLED = 6001;

	private Activity mActivity;
	private Handler mHandler;

	public AlipayUtil(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public void pay(String sign, String partner, String sellerId, String outTradeNo, String totalFee,
			String subject, String body, String notifyUrl, String itBPay) {
		mHandler.sendEmptyMessage(RESULT_CANCELLED);
	}
}
