/*
 * Requests an SMS verification code for a phone number, with the number at index 0 and a type at
 * index 1, and returns a VerificationCodeBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.VerificationCodeBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 获取验证码
 */
public class GetVerificationCodeHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		String phoneNum = (String) event.getParamAtIndex(0);
		String type = (String) event.getParamAtIndex(1);

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// The number is sent under the key phone, not phoneNum, and the type value is forwarded
		// unchanged without being checked here.
		valuesHashMap.put("phone", phoneNum);
		valuesHashMap.put("type", type);
		String response = doPostToStr("https://api.service.example/user/smscode", valuesHashMap);
		if (isResponseOk(response, event)) {
			VerificationCodeBean verificationCodeBean = gson.fromJson(response,
					VerificationCodeBean.class);
			event.addReturnParam(verificationCodeBean);
			event.setSuccess(true);
		}

	}

}
