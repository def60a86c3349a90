/*
 * Publishes new homework. Six ordered event parameters become the longitude, latitude, gradeId,
 * subjectId, content and pics form fields, and an accepted response is parsed into HttpBaseBean
 * and returned through the event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 *  /homework/new 发布作业接口
 * @File: SendHomeWorkHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class SendHomeWorkHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// Position fixes meaning, so callers must pass exactly this order. toString lets numbers
		// through, so a Double 31.2 is sent as "31.2", while a null throws NullPointerException.
		String longitude = event.getParamAtIndex(0).toString();
		String latitude = event.getParamAtIndex(1).toString();
		String gradeId = event.getParamAtIndex(2).toString();
		String subjectId = event.getParamAtIndex(3).toString();
		String content = event.getParamAtIndex(4).toString();
		String pics = event.getParamAtIndex(5).toString();

		valuesHashMap.put("longitude", longitude);
		valuesHashMap.put("latitude", latitude);
		valuesHashMap.put("gradeId", gradeId);
		valuesHashMap.put("subjectId", subjectId);
		valuesHashMap.put("content", content);
		valuesHashMap.put("pics", pics);

		String response = doPostToStr("http://api.app.example/homework/new", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean  httpBaseBean = gson.fromJson(response, HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}

	}
}
