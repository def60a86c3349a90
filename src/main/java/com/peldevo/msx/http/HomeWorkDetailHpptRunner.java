/*
 * Fetches one homework item by id together with the caller's position, taking id, longitude and
 * latitude at indices 0, 1 and 2, and returns a CircleWorkDetailBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.CircleWorkDetailBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 作业详情
 */
public class HomeWorkDetailHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String id = event.getParamAtIndex(0).toString();
		// Coordinates pass through toString, so a Double 116.4 is sent as "116.4". Longitude must
		// come before latitude, since both are read purely by position.
		String longitude = event.getParamAtIndex(1).toString();
		String latitude = event.getParamAtIndex(2).toString();
		valuesHashMap.put("id", id);
		valuesHashMap.put("longitude", longitude);
		valuesHashMap.put("latitude", latitude);
		String response = doPostToStr("https://api.service.example/homework/detail",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			CircleWorkDetailBean bean = gson.fromJson(response,
					CircleWorkDetailBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}

	}
}
