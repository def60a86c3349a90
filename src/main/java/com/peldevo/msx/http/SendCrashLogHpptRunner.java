/*
 * Sends a crash report to the server. onEventRun reads an ErrorLogBean from the event's first
 * parameter and copies its device, user and error fields into form values. It posts them, and when
 * isResponseOk accepts the response it returns the parsed HttpBaseBean through the event and marks
 * the event successful.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.ErrorLogBean;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 提交崩溃日志
 * @File: SendCrashLogHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class SendCrashLogHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// The cast throws ClassCastException unless parameter 0 is an ErrorLogBean.
		ErrorLogBean errorLogBean = (ErrorLogBean) event.getParamAtIndex(0);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("MobileType", errorLogBean.MobileType);
		valuesHashMap.put("MobileModel", errorLogBean.MobileModel);
		valuesHashMap.put("MobileVersion", errorLogBean.MobileVersion);
		valuesHashMap.put("MobileAllRam", errorLogBean.MobileAllRam);
		valuesHashMap.put("MobileCurrentRam", errorLogBean.MobileCurrentRam);
		// Concatenating with an empty string turns UserID into text whatever its declared type, so
		// 42 is sent as "42".
		valuesHashMap.put("UserID", errorLogBean.UserID+"");
		valuesHashMap.put("UserAppVersion", errorLogBean.UserAppVersion);
		valuesHashMap.put("UserName", errorLogBean.UserName);
		valuesHashMap.put("errorMsg", errorLogBean.errorMsg);

		String response = doPostToStr("http://api.app.example/site/crash", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean httpBaseBean = gson.fromJson(response,HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
	}

}
