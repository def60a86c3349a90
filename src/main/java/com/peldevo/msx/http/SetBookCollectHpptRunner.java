/*
 * Sends a textbook-exercise collect request. Parameters 0 and 1 are posted as "id" and
 * "collectType", and an accepted response is parsed into HttpBaseBean and returned through the
 * event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 *  收藏或取消收藏教材练习
 * @File: SetBookCollectHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class SetBookCollectHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		String bookId = event.getParamAtIndex(0).toString();
		// Unlike the id, collectType must already be a String or null; an Integer here throws
		// ClassCastException.
		String collectType = (String) event.getParamAtIndex(1);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("id", bookId);
		valuesHashMap.put("collectType", collectType);

		String response = doPostToStr("http://api.app.example/book/collect", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean httpBaseBean = gson.fromJson(response,HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
	}
}
