/*
 * Sends the first event parameter under fav_id to the del-my-analyze endpoint, then returns the
 * parsed base bean and marks success once isResponseOk accepts the reply.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class EBookDeleteAnalyzeCollectHpptRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		
		// The parameter must be a String, or the cast throws out of onEventRun.
		String fav_id = (String) event.getParamAtIndex(0);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("fav_id", fav_id);
		String response = doPostToStr("http://api.app.example/user/del-my-analyze", valuesHashMap);
		if (isResponseOk(response, event)) {
			final HttpBaseBean httpBaseBean = gson.fromJson(response,HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
		
	}

}
