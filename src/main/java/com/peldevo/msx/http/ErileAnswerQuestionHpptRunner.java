/*
 * Posts an answer log for a question, with the questionId at index 0 and the uid at index 1, and
 * returns the accepted reply as an ErileAnswerQuestionBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.ErileAnswerQuestionBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 
 * @Description:问答提交
 */
public class ErileAnswerQuestionHpptRunner extends HttpRunner {
	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// Parameter order matters: both values are plain strings, so swapping them would send the
		// uid as questionId without any error being raised here.
		String questionId = event.getParamAtIndex(0).toString();
		String uid = event.getParamAtIndex(1).toString();
		valuesHashMap.put("questionId", questionId);
		valuesHashMap.put("uid", uid);
		String response = doPostToStr("https://api.service.example/question/answer-log",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			ErileAnswerQuestionBean bean = gson.fromJson(response,
					ErileAnswerQuestionBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}

	}
}
