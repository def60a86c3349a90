/*
 * Posts a feedback text taken from the event's first parameter under the "content" key, and hands
 * the parsed HttpBaseBean back through the event when the response is accepted.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 *  提交意见反馈
 * @File: SendFeedBackHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class SendFeedBackHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

        // A null content passes the cast; a non-String parameter throws ClassCastException.
        String content = (String) event.getParamAtIndex(0);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("content", content);

		String response = doPostToStr("http://api.app.example/feedback", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean httpBaseBean = gson.fromJson(response, HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
	}

}
