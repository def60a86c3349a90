/*
 * Sets a new password with an SMS code. Phone number, new password and verification code come from
 * parameters 0 to 2 in that order and are posted over HTTPS as "phone", "newpasswd" and "smscode".
 * The parsed HttpBaseBean is returned when the response is accepted.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 修改或寻回密码接口 需三个参数，手机号码，密码，验证码
 * @File: SetNewPassWordHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class SetNewPassWordHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		// All three values are cast, so each must be a String or null.
		String phoneNum = (String) event.getParamAtIndex(0);
		String newPass = (String) event.getParamAtIndex(1);
		String verificationCode = (String) event.getParamAtIndex(2);

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("phone", phoneNum);
		valuesHashMap.put("newpasswd", newPass);
		valuesHashMap.put("smscode", verificationCode);

		String response = doPostToStr("https://api.app.example/user/setpasswd", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean httpBaseBean = gson.fromJson(response, HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
	}
}
