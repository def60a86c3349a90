/*
 * Changes a password by posting the old and new passwords from parameters 0 and 1 over HTTPS as
 * "oldPass" and "newPass". The parsed HttpBaseBean is returned when the response is accepted.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 修改密码
 * @File: UpdatePassWordHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class UpdatePassWordHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		// Both values are cast, so each must be a String or null.
		String oldPass = (String) event.getParamAtIndex(0);
		String newPass = (String) event.getParamAtIndex(1);

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("oldPass", oldPass);
		valuesHashMap.put("newPass", newPass);

		String response = doPostToStr("https://api.app.example/user/updatepasswd", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean httpBaseBean = gson.fromJson(response, HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
	}
}
