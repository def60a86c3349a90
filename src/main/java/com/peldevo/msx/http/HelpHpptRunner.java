/*
 * Fetches help content with an empty form body and returns it as a HelpBean on the event when the
 * reply is accepted; it reads no event parameters.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HelpBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 帮助
 */

public class HelpHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String response = doPostToStr("https://api.service.example/public/help", valuesHashMap);
		if (isResponseOk(response, event)) {
			HelpBean helpBean = gson.fromJson(response, HelpBean.class);
			event.addReturnParam(helpBean);
			event.setSuccess(true);
		}
	}
}
