/*
 * Reports the results of a finished paper. The small-question id and an answers string from
 * parameters 0 and 1 are posted, and an accepted response is parsed into StrengthenPracticeEndBean
 * and returned through the event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.StrengthenPracticeEndBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 考完一张卷后告诉服务器你的考试结果
 * @File: StrengthenPracticeEndHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class StrengthenPracticeEndHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String smallID = event.getParamAtIndex(0).toString();
		// The answers are passed through as the caller's text; nothing here builds or checks the
		// JSON.
		String jsonAnswers = event.getParamAtIndex(1).toString();

		valuesHashMap.put("smallID", smallID);
		valuesHashMap.put("jsonAnswers", jsonAnswers);

		String response = doPostToStr("http://api.app.example/yjy/item/post-exercise-answer", valuesHashMap);
		if (isResponseOk(response, event)) {
			StrengthenPracticeEndBean bean = gson.fromJson(response, StrengthenPracticeEndBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}
	}
}
