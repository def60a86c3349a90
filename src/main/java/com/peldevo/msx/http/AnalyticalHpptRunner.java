/*
 * Posts the first event parameter, as text, under reportID to the report-detail endpoint, and
 * returns the reply parsed as an AnalyticalBean once isResponseOk accepts it.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.AnalyticalBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class AnalyticalHpptRunner extends HttpRunner{
	
	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// toString accepts any parameter type, such as a number, but throws on null.
		String reportID = event.getParamAtIndex(0).toString();
		valuesHashMap.put("reportID", reportID);
		String response = doPostToStr("http://api.app.example/yjy/teacher/report-detail", valuesHashMap);
		if (isResponseOk(response, event)) {
			final AnalyticalBean analyticalBean = gson.fromJson(response,AnalyticalBean.class);
			event.addReturnParam(analyticalBean);
			event.setSuccess(true);
		}
	}

}
