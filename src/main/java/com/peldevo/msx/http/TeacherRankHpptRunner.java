/*
 * Requests the teacher's ranking for a report by posting the id from parameter 0 as "reportID".
 * The parsed TeacherRankBean is returned through the event when the response is accepted.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.TeacherRankBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 *  /yjy/teacher/rank-teacher 老师对学生的点评
 * @File: TeacherRankHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class TeacherRankHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// The id may be any non-null object; toString gives the text that is sent.
		String reportID = event.getParamAtIndex(0).toString();

		valuesHashMap.put("reportID", reportID);

		String response = doPostToStr("http://api.app.example/yjy/teacher/rank-teacher", valuesHashMap);
		if (isResponseOk(response, event)) {
			TeacherRankBean bean = gson.fromJson(response, TeacherRankBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}
	}
}
