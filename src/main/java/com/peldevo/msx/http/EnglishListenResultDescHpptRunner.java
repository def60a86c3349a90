/*
 * Requests the analysis result for one listening item, identified by the id at parameter index 0,
 * and hands the parsed list bean back on the event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.EnglishListenResultDescListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 
 * @Description:分析结果
 */
public class EnglishListenResultDescHpptRunner extends HttpRunner {
	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String id = event.getParamAtIndex(0).toString();
		valuesHashMap.put("id", id);
		
		String response = doPostToStr("https://api.service.example/audio/analyze",
				valuesHashMap);
		// Parsing and the success flag happen only after isResponseOk accepts the reply, so a
		// rejected reply leaves the event without a return value.
		if (isResponseOk(response, event)) {
			EnglishListenResultDescListBean bean = gson.fromJson(response,
					EnglishListenResultDescListBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}

	}
}
