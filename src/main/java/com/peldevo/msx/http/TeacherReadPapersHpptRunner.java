/*
 * Loads a page of reports for a teacher. Page number and page size from parameters 0 and 1 are
 * posted as "pageNum" and "pageAmount", and an accepted response is parsed into
 * TeacherReadPapersListBean and returned.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.TeacherReadPapersListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 *  /yjy/teacher/report 老师看报告
 * @File: TeacherReadPapersHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class TeacherReadPapersHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// Values are sent as given, so Integer 2 and 20 become "2" and "20"; nothing here checks
		// their range.
		String pageNum = event.getParamAtIndex(0).toString();
		String pageAmount = event.getParamAtIndex(1).toString();

		valuesHashMap.put("pageNum", pageNum);
		valuesHashMap.put("pageAmount", pageAmount);

		String response = doPostToStr("http://api.app.example/yjy/teacher/report", valuesHashMap);
		if (isResponseOk(response, event)) {
			TeacherReadPapersListBean bean = gson.fromJson(response, TeacherReadPapersListBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}
	}
}
