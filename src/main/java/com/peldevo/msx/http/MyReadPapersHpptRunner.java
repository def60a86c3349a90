/*
 * Posts a page number and page size, taken from the Event's first two params, to the my-report
 * endpoint and returns an ok reply as MyReadPapersListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.MyReadPapersListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class MyReadPapersHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// toString lets callers pass the page values as numbers, but a null param throws.
		String pageNum = event.getParamAtIndex(0).toString();
		String pageAmount = event.getParamAtIndex(1).toString();
		valuesHashMap.put("pageNum", pageNum);
		valuesHashMap.put("pageAmount", pageAmount);
		String response = doPostToStr("http://api.msx-demo.example/yjy/paper/my-report",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			MyReadPapersListBean listBean = gson.fromJson(response,
					MyReadPapersListBean.class);
			event.addReturnParam(listBean);
			event.setSuccess(true);
		}
	}
}
