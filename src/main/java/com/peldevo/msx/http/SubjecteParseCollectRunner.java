/*
 * Sends a favourite request for a subject question's analysis. Parameter 0 is posted as "smallID"
 * and parameter 1 as "type", and an accepted response is parsed into HttpBaseBean and returned
 * through the event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 学科攻克的解析收藏
 * @File: SubjecteParseCollectRunner.java
 * @Package com.peldevo.msx.http
 */
public class SubjecteParseCollectRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		// Both values are cast, so they must be String or null; an Integer id throws
		// ClassCastException.
		String smallID = (String) event.getParamAtIndex(0);
		String type = (String) event.getParamAtIndex(1);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("smallID", smallID);
		valuesHashMap.put("type", type);

		String response = doPostToStr("http://api.app.example/yjy/item/small-item-favorite", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean httpBaseBean = gson.fromJson(response,HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
	}
}
