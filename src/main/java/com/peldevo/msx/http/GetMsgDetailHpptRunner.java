/*
 * Fetches one notice by the id at parameter index 0 and returns the parsed MsgDetailBean on the
 * event once isResponseOk accepts the reply.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.MsgDetailBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 消息详情
 * 
 * @ClassName: GetMsgDetailHpptRunner
 * @Description: 消息详情
 */
public class GetMsgDetailHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String id = (String) event.getParamAtIndex(0); 
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// A null id is not rejected here; it is stored as a null value in the map and passed on to
		// doPostToStr.
		valuesHashMap.put("id", id);
		

		String response = doPostToStr("https://api.service.example/notice/detail",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			MsgDetailBean msgDetailBean = gson.fromJson(response, MsgDetailBean.class);
			event.addReturnParam(msgDetailBean);
			event.setSuccess(true);
		}

	}

}
