/*
 * Posts the id and type taken from the Event's first two params to the contents-items endpoint
 * and, when the reply's ok is true, returns it as a JYFS_ExercisesDetailListBean on the Event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.JYFS_ExercisesDetailListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class JYFS_ExercisesDetailHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// toString accepts any param type but throws if a param is null.
		String id = event.getParamAtIndex(0).toString();
		String type = event.getParamAtIndex(1).toString();
		valuesHashMap.put("id", id);
		valuesHashMap.put("type", type);
		String response = doPostToStr(
				 "http://api.msx-demo.example/ebook/contents-items",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			JYFS_ExercisesDetailListBean listBean = gson.fromJson(response,
					JYFS_ExercisesDetailListBean.class);
			event.addReturnParam(listBean);
			event.setSuccess(true);
		}
	}
}
