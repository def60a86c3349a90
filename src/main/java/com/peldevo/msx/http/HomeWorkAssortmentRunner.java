/*
 * Fetches the homework categories with an empty form body and returns them as a
 * HomeWorkOrCircleAssortmentBean. No event parameters are read, so any caller can run it without
 * arguments.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HomeWorkOrCircleAssortmentBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 作业分类
 */
public class HomeWorkAssortmentRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String response = doPostToStr("https://api.service.example/homework/category", valuesHashMap);
		if (isResponseOk(response, event)) {
			HomeWorkOrCircleAssortmentBean bean = gson.fromJson(response, HomeWorkOrCircleAssortmentBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}
	}
}
