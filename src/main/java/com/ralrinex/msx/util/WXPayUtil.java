/*
 * Builds a WeChat Pay request from server-issued order fields and sends it through the WeChat API,
 * and checks that WeChat is installed and supports that API. The API object is created without an
 * app id, so the app is registered on each send.
 */
package com.ralrinex.msx.util;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayUtil {

	private static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private Context mContext;
	private IWXAPI mIWXAPI;

	public WXPayUtil(Context context) {
		mContext = context;
		mIWXAPI = WXAPIFactory.createWXAPI(mContext, null);
	}

	public boolean sendWXPayRequest(String sign, String partnerId, String prepayId, String nonceStr, String timeStamp) {
		PayReq request = new PayReq();

		request.appId = WECHAT_APP_ID;
		request.partnerId = partnerId;
		request.prepayId = prepayId;
		request.packageValue = "Sign=WXPay";
		request.nonceStr = nonceStr;
		request.timeStamp = timeStamp + "";
		request.sign = sign;

		// registerApp runs first and short-circuits: if it returns false, sendReq is never called
		// and the result is false.
		return mIWXAPI.registerApp(WECHAT_APP_ID) && mIWXAPI.sendReq(request);
	}

	public boolean isWeChatInstalledAndSupported() {
		return mIWXAPI.isWXAppInstalled() && mIWXAPI.isWXAppSupportAPI();
	}

}
