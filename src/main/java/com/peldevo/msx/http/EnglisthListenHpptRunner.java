/*
 * Fetches the listening list for the id at parameter index 0 and returns it as an
 * EnglishListenListBean on the event when isResponseOk accepts the reply.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.EnglishListenListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 
 * @Description:英语听力列表
 */
public class EnglisthListenHpptRunner extends HttpRunner {
	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// toString throws NullPointerException on a null parameter, so the id must always be
		// supplied.
		String id = event.getParamAtIndex(0).toString();
		valuesHashMap.put("id", id);

		String response = doPostToStr("https://api.service.example/audio",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			EnglishListenListBean bean = gson.fromJson(response,
					EnglishListenListBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}

	}
}
