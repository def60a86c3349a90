/*
 * Loads the cities of one province by sending the id at index 0 under the key province_id, and
 * returns them as an HttpIdNameListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpIdNameListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 
 * 获取城市
 */

public class GetCityHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String id = (String) event.getParamAtIndex(0);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// The form key is province_id rather than id, so the value at index 0 must identify a
		// province.
		valuesHashMap.put("province_id", id);
		String response = doPostToStr("https://api.service.example/public/city", valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpIdNameListBean httpIdNameListBean = gson.fromJson(response, HttpIdNameListBean.class);
			event.addReturnParam(httpIdNameListBean);
			event.setSuccess(true);
		}
	}
}
