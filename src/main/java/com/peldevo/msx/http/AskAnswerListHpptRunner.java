/*
 * Requests one page of the question list. Five event parameters, in the order grade, subject,
 * state, page number and page size, become form fields, and the reply is parsed into a
 * CircleAskAnswerListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.CircleAskAnswerListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class AskAnswerListHpptRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		
		String gradeId = event.getParamAtIndex(0).toString();
		String subjectid = event.getParamAtIndex(1).toString();
		String state = event.getParamAtIndex(2).toString();
	    String pageNum = event.getParamAtIndex(3).toString();
		String pageAmount = event.getParamAtIndex(4).toString();
		
		valuesHashMap.put("gradeId", gradeId);
		// The server sees only the map keys, so the field goes out as subjectId whatever the local
		// name.
		valuesHashMap.put("subjectId", subjectid);
		valuesHashMap.put("state", state);
		valuesHashMap.put("pageNum", pageNum);
		valuesHashMap.put("pageAmount", pageAmount);
		
		String response = doPostToStr("http://api.app.example/question", valuesHashMap);
		// Success and the return parameter are set only when isResponseOk accepts the reply.
		if (isResponseOk(response, event)) {
			final CircleAskAnswerListBean askAnswerListBean = gson.fromJson(response,CircleAskAnswerListBean.class);
			event.addReturnParam(askAnswerListBean);
			event.setSuccess(true);
		}
	}

}
