/*
 * Posts a page number and page size from the Event's first two params to the my-homework endpoint
 * and returns an ok reply parsed as MyWorkNewListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.MyWorkNewListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class MyWorkListHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// Both params are cast, so they must be Strings or null.
		String pageNum = (String) event.getParamAtIndex(0);
		String pageAmount = (String) event.getParamAtIndex(1);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("pageNum", pageNum);
		valuesHashMap.put("pageAmount", pageAmount);
		String response = doPostToStr("http://api.msx-demo.example/user/my-homework",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			MyWorkNewListBean listBean = gson.fromJson(response,
					MyWorkNewListBean.class);
			event.addReturnParam(listBean);
			event.setSuccess(true);
		}
	}
}
