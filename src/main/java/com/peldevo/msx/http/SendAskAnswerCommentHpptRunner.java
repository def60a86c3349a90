/*
 * Posts a new answer to a question: the question id, text, picture, small picture and answerUid
 * come from the Event's first five params, and an ok reply is returned as HttpBaseBean on the
 * Event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class SendAskAnswerCommentHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// Each param goes through toString, so all five must be non-null; a missing picture has to
		// be passed as some value, such as an empty string.
		String id = event.getParamAtIndex(0).toString();
		String content = event.getParamAtIndex(1).toString();
		String pic = event.getParamAtIndex(2).toString();
		String smallPic = event.getParamAtIndex(3).toString();
		String answerUid  = event.getParamAtIndex(4).toString();
		valuesHashMap.put("id", id);
		valuesHashMap.put("content", content);
		valuesHashMap.put("pic", pic);
		valuesHashMap.put("smallPic", smallPic);
		valuesHashMap.put("answerUid", answerUid);
		String response = doPostToStr("http://api.msx-demo.example/question/new-answer",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpBaseBean bean = gson.fromJson(response,
					HttpBaseBean.class);
			event.addReturnParam(bean);
			event.setSuccess(true);
		}
	}

	/**
	 * A plain holder whose fields share names with four of the posted keys; it is a non-static
	 * inner class, so creating one needs an enclosing runner instance.
	 */
	public class AskAnswerCommentBean {
		public String id;
		public String content;
		public String pic;
		public String smallPic;
	}
}
