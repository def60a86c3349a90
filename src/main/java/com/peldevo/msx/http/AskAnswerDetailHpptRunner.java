/*
 * Posts the first event parameter, as text, under id to the question detail endpoint, and returns
 * the reply parsed as a CircleAskAnswerDetailBean once isResponseOk accepts it.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.CircleAskAnswerDetailBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class AskAnswerDetailHpptRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// Any non-null type works here, since it is converted with toString.
		String id = event.getParamAtIndex(0).toString();
		valuesHashMap.put("id", id);
		String response = doPostToStr("http://api.app.example/question/detail", valuesHashMap);
		if (isResponseOk(response, event)) {
			final CircleAskAnswerDetailBean askAnswerDetailBean = gson.fromJson(response,CircleAskAnswerDetailBean.class);
			event.addReturnParam(askAnswerDetailBean);
			event.setSuccess(true);
		}
		
	}

}
