/*
 * Fetches the school list without reading anything from the Event, and returns an ok reply as
 * SelectSchoolListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.SelectSchoolListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class SelectSchoolHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// The map stays empty, so the post carries only the common URL parameters.
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String response = doPostToStr("http://api.msx-demo.example/yjy/user/select-school",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			SelectSchoolListBean listBean = gson.fromJson(response,
					SelectSchoolListBean.class);
			event.addReturnParam(listBean);
			event.setSuccess(true);
		}
	}
}
