/*
 * Requests one page of the user's questions for a given state; state, page number and page size
 * come from the Event's first three params, and an ok reply is returned as MyAskNewListBean, the
 * same bean the answer list uses.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.MyAskNewListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class MyAskListHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// The casts require String params; a number here throws ClassCastException.
		String state = (String) event.getParamAtIndex(0);
		String pageNum = (String) event.getParamAtIndex(1);
		String pageAmount = (String) event.getParamAtIndex(2);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("state", state);
		valuesHashMap.put("pageNum", pageNum);
		valuesHashMap.put("pageAmount", pageAmount);
		String response = doPostToStr("http://api.msx-demo.example/user/my-question",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			MyAskNewListBean listBean = gson.fromJson(response,
					MyAskNewListBean.class);
			event.addReturnParam(listBean);
			event.setSuccess(true);
		}
	}
}
