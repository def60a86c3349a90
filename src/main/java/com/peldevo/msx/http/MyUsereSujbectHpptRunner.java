/*
 * Requests the user's subjects, optionally narrowed by course and paged, and returns an ok reply
 * as MyUserSubjectbean on the Event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.MyUserSubjectbean;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;

import java.util.HashMap;

public class MyUsereSujbectHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String courseID = (String) event.getParamAtIndex(0);
		String pageNum = (String) event.getParamAtIndex(1);
		String pageAmount = (String) event.getParamAtIndex(2);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// Each of the three values is posted only if UtilMethod.isNull does not flag it, so a
		// caller can leave any of them out and the request then carries only the common URL
		// parameters plus the remaining values.
		if (!UtilMethod.isNull(courseID))
			valuesHashMap.put("courseID", courseID);
		if (!UtilMethod.isNull(pageNum))
			valuesHashMap.put("pageNum", pageNum);
		if (!UtilMethod.isNull(pageAmount))
			valuesHashMap.put("pageAmount", pageAmount);
		String response = doPostToStr(
				"http://api.msx-demo.example/yjy/user/my-subject", valuesHashMap);
		if (isResponseOk(response, event)) {
			MyUserSubjectbean bean = gson.fromJson(response,
					MyUserSubjectbean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}
	}
}
