/*
 * Fetches practice data for one small item: it posts the small-item id from event parameter 0 to
 * the server and, when the reply is accepted, returns the parsed SubjectPracticeBean through the
 * event.
 */
package com.peldevo.msx.bean;

import com.peldevo.msx.http.HttpRunner;
import com.peldevo.msx.http.SubjectPracticeBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class SubjectPracticeRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// 知识点练一练
		String smallID = (String) event.getParamAtIndex(0);
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("smallID", smallID);
		String response = doPostToStr("http://api.example/yjy/item/small-item-analyze", values);
		// Success is flagged only inside this branch; when isResponseOk rejects the reply, this
		// method adds no return value and never calls setSuccess.
		if (isResponseOk(response, event)) {
			SubjectPracticeBean bean = gson.fromJson(response, SubjectPracticeBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}
	}
}
