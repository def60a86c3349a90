/*
 * Posts a homework id and praise type, the Event's first two params, to the praise endpoint; the
 * reply only signals success, so an ok reply is returned as the plain HttpBaseBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class PraiseHomeworkHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String id = (String) event.getParamAtIndex(0);
		String praiseType = (String) event.getParamAtIndex(1);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("id", id);
		valuesHashMap.put("praiseType", praiseType);
		String response = doPostToStr("http://api.msx-demo.example/homework/praise",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean httpBaseBean = gson.fromJson(response,
					HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
	}
}
