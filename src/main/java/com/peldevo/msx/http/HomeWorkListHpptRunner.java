/*
 * Pages through homework items around a position. Indices 0 to 4 hold longitude, latitude,
 * pageNum, pageAmount and isNear; each is converted with toString and posted under a key of the
 * same name, and the reply is returned as a CircleWorkListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.CircleWorkListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 作业列表
 */
public class HomeWorkListHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// All five parameters must be non-null, because toString on a null throws
		// NullPointerException before the request is built. A Boolean true for isNear, for
		// example, is sent as "true".
		String longitude = event.getParamAtIndex(0).toString();
		String latitude = event.getParamAtIndex(1).toString();
		String pageNum = event.getParamAtIndex(2).toString();
		//每次页面数量
		String pageAmount = event.getParamAtIndex(3).toString();
		//是否附近
		String isNear = event.getParamAtIndex(4).toString();
		
		valuesHashMap.put("longitude", longitude);
		valuesHashMap.put("latitude", latitude);
		valuesHashMap.put("pageNum", pageNum);
		valuesHashMap.put("pageAmount", pageAmount);
		valuesHashMap.put("isNear", isNear);
		String response = doPostToStr("https://api.service.example/homework",valuesHashMap);
		if (isResponseOk(response, event)) {
			CircleWorkListBean bean = gson.fromJson(response, CircleWorkListBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}

	}
}
