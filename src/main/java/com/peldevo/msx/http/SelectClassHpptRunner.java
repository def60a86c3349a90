/*
 * Fetches the classes of one school, whose id is the Event's first param, and returns an ok reply
 * as SelectClassListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.SelectClassListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class SelectClassHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// toString accepts a numeric school id; a null param throws.
		String schoolID = event.getParamAtIndex(0).toString();
		valuesHashMap.put("schoolID", schoolID);
		String response = doPostToStr("http://api.msx-demo.example/yjy/user/select-class",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			SelectClassListBean listBean = gson.fromJson(response,
					SelectClassListBean.class);
			event.addReturnParam(listBean);
			event.setSuccess(true);
		}
	}
}
