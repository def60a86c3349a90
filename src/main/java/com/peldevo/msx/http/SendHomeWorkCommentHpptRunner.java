/*
 * Posts a comment on a homework item built from four ordered event parameters, and returns the
 * parsed WorkCommentBean through the event when the response is accepted.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.WorkCommentBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 *  /homework/comment 点评作业接口
 * @File: SendHomeWorkCommentHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class SendHomeWorkCommentHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// Parameters are read by position: 0 is id, 1 content, 2 pic and 3 smallPic. toString
		// accepts any type, but a null parameter throws NullPointerException.
		String id = event.getParamAtIndex(0).toString();
		String content = event.getParamAtIndex(1).toString();
		String pic = event.getParamAtIndex(2).toString();
		String smallPic = event.getParamAtIndex(3).toString();

		valuesHashMap.put("id", id);
		valuesHashMap.put("content", content);
		valuesHashMap.put("pic", pic);
		valuesHashMap.put("smallPic", smallPic);

		String response = doPostToStr("http://api.app.example/homework/comment", valuesHashMap);
		if (isResponseOk(response, event)) {
			WorkCommentBean workCommentBean = gson.fromJson(response, WorkCommentBean.class);
			event.addReturnParam(workCommentBean);
			event.setSuccess(true);
		}
	}
}
