/*
 * Sends a comment id and an op value, the Event's first two params, to the comment-agree endpoint
 * and returns an ok reply as HttpBaseBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class RecoverySituationHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// toString accepts numeric ids but throws on a null param.
		String commentID = event.getParamAtIndex(0).toString();
		String op = event.getParamAtIndex(1).toString();
		valuesHashMap.put("commentID", commentID);
		valuesHashMap.put("op", op);
		String response = doPostToStr("http://api.msx-demo.example/homework/comment-agree",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean bean = gson.fromJson(response,
					HttpBaseBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}
	}
}
