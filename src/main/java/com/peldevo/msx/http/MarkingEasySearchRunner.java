/*
 * Sends one search key, the Event's first param, to the paper search endpoint and returns a
 * MarkingEasySearchBean on the Event when the reply's ok is true.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.MarkingEasySearchBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class MarkingEasySearchRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String key = (String) event.getParamAtIndex(0);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("key", key);
		String response = doPostToStr("http://api.msx-demo.example/yjy/paper/search",
				valuesHashMap);
		// Success is set only here; the failure path is recorded inside isResponseOk.
		if (isResponseOk(response, event)) {
			MarkingEasySearchBean searchBean = gson.fromJson(response,
					MarkingEasySearchBean.class);
			event.addReturnParam(searchBean);
			event.setSuccess(true);
		}
	}
}
