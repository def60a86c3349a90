/*
 * Fetches the questions of a paper from the small-question id in parameter 0. An accepted response
 * is parsed into StrengthenPracticePagerItmeBean and returned through the event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.StrengthenPracticePagerItmeBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 提交小题的ID，获取这张卷的试题
 * @File: StrengthenPracticePagerHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class StrengthenPracticePagerHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// toString lets a numeric id through, so Long 7 becomes "7"; a null parameter throws
		// NullPointerException.
		String smallID = event.getParamAtIndex(0).toString();
		valuesHashMap.put("smallID", smallID);

		String response = doPostToStr("http://api.app.example/yjy/item/exercise", valuesHashMap);
		if (isResponseOk(response, event)) {
			StrengthenPracticePagerItmeBean bean = gson.fromJson(response, StrengthenPracticePagerItmeBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}
	}
}
