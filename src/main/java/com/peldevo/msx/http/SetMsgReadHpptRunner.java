/*
 * Marks a message as read by posting the String in parameter 0 as "feedId". An accepted response
 * only sets the event successful, and no return parameter is added.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 设置消息已读
 * @File: SetMsgReadHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class SetMsgReadHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		String feedID = (String) event.getParamAtIndex(0);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("feedId", feedID);

		String response = doPostToStr("http://api.app.example/user/read-feed", valuesHashMap);
		if (isResponseOk(response, event)) {
			event.setSuccess(true);
		}
	}
}
