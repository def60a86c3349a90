/*
 * Sends a listening-item collect request. Parameter 0 is sent as "id" and parameter 1 as
 * "collectType", and an accepted response is parsed into HttpBaseBean and returned through the
 * event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 *  听力收藏
 * @File: SetListenCollectHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class SetListenCollectHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		String bookId = event.getParamAtIndex(0).toString();
		// collectType is cast, not converted, so it has to be a String or null, while the id may
		// be any non-null object.
		String collectType = (String) event.getParamAtIndex(1);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("id", bookId);
		valuesHashMap.put("collectType", collectType);

		String response = doPostToStr("http://api.app.example/audio/collect", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean httpBaseBean = gson.fromJson(response, HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
	}
}
