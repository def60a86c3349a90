/*
 * Posts a new question with grade, subject, text, picture and small picture taken from the Event's
 * first five params, and returns an ok reply as HttpBaseBean on the Event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class SendAskAnswerHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// toString on each param means none of the five may be null.
		String gradeId = event.getParamAtIndex(0).toString();
		String subjectid = event.getParamAtIndex(1).toString();
		String content = event.getParamAtIndex(2).toString();
		String pic = event.getParamAtIndex(3).toString();
		String smallPic = event.getParamAtIndex(4).toString();
		valuesHashMap.put("gradeId", gradeId);
		// The value read as subjectid is posted under the key subjectId.
		valuesHashMap.put("subjectId", subjectid);
		valuesHashMap.put("content", content);
		valuesHashMap.put("pic", pic);
		valuesHashMap.put("smallPic", smallPic);
		String response = doPostToStr("http://api.msx-demo.example/question/new",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean bean = gson.fromJson(response,
					HttpBaseBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}
	}

	/**
	 * Inner holder whose fields match the five posted keys by name; being non-static, it needs an
	 * enclosing runner instance to construct.
	 */
	public class SendAskAnswerBean {
		public String gradeId;
		public String subjectId;
		public String content;
		public String pic;
		public String smallPic;
	}
}
