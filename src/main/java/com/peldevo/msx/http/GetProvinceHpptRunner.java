/*
 * Loads the province list with an empty form body and returns it as an HttpIdNameListBean, the
 * same bean type the city lookup uses.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpIdNameListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 
 * 获取省份
 */

public class GetProvinceHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String param = (String) event.getParamAtIndex(0);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// The posted map stays empty, so no value from the event reaches the server.
		String response = doPostToStr("https://api.service.example/public/province", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpIdNameListBean httpIdNamesBean = gson.fromJson(response, HttpIdNameListBean.class);
			event.addReturnParam(httpIdNamesBean);
			event.setSuccess(true);
		}
	}
}
