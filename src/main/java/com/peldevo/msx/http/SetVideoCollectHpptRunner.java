/*
 * Sends a video collect request. Parameters 0 and 1 go out as "id" and "collectType", and an
 * accepted response is parsed into HttpBaseBean and returned through the event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 *  视频收藏
 * @File: SetVideoCollectHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class SetVideoCollectHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		String bookId = event.getParamAtIndex(0).toString();
		// Both values use toString, so collectType may be a number: Integer 1 is sent as "1".
		// Neither value may be null.
		String collectType = event.getParamAtIndex(1).toString();
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("id", bookId);
		valuesHashMap.put("collectType", collectType);

		String response = doPostToStr("http://api.app.example/video/collect", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean httpBaseBean = gson.fromJson(response, HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
	}
}
