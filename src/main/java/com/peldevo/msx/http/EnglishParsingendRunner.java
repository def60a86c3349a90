/*
 * Submits answers for a listening paper. Parameters 0 to 3 map to id, startTime, endTime and
 * items; each is converted with toString and posted as a form field, and the accepted reply
 * becomes an EnglishParsingenBean on the event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.EnglishParsingenBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 
 * @Description:试卷解析提交
 */
public class EnglishParsingendRunner extends HttpRunner {
	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String id = event.getParamAtIndex(0).toString();
		String startTime = event.getParamAtIndex(1).toString();
		String endTime = event.getParamAtIndex(2).toString();
		// Whatever object sits at index 3 is flattened by toString into one field value; for
		// example, a List holding "A" and "B" would be sent as "[A, B]".
		String items = event.getParamAtIndex(3).toString();
		valuesHashMap.put("id", id);
		valuesHashMap.put("startTime", startTime);
		valuesHashMap.put("endTime", endTime);
		valuesHashMap.put("items", items);
		String response = doPostToStr("https://api.service.example/audio/post-answer",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			EnglishParsingenBean bean = gson.fromJson(response,
					EnglishParsingenBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}

	}
}
