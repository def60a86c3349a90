/*
 * Requests one page of the ebook list. Four event parameters, in the order grade, subject, page
 * number and page size, become form fields, and the reply is parsed into an EBookListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.EBookListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class EbookListHpptRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		
		// Each value is converted with toString, so numbers work but a null parameter throws out
		// of onEventRun.
		String gradeID = event.getParamAtIndex(0).toString();
		String subjectID = event.getParamAtIndex(1).toString();
		String pageNum = event.getParamAtIndex(2).toString();
		String pageAmount = event.getParamAtIndex(3).toString();
		
		valuesHashMap.put("gradeID", gradeID);
		valuesHashMap.put("subjectID", subjectID);
		valuesHashMap.put("pageNum", pageNum);
		valuesHashMap.put("pageAmount", pageAmount);
		
		String response = doPostToStr("http://api.app.example/ebook", valuesHashMap);
		// Success and the return parameter are set only when isResponseOk accepts the reply.
		if (isResponseOk(response, event)) {
			final EBookListBean eBookListBean = gson.fromJson(response,EBookListBean.class);
			event.addReturnParam(eBookListBean);
			event.setSuccess(true);
		}
		
	}

}
