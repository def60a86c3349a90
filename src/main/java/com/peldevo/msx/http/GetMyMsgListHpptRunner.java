/*
 * Lists notices page by page, taking pageNum at index 0 and pageAmount at index 1, and returns a
 * MsgListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.MsgListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 消息列表
 * 
 * @ClassName: GetMyMsgListHpptRunner
 */
public class GetMyMsgListHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String pageNum = (String) event.getParamAtIndex(0);
		String pageAmount = (String) event.getParamAtIndex(1);

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		 
		valuesHashMap.put("pageNum", pageNum);
		
		valuesHashMap.put("pageAmount", pageAmount);
		

		String response = doPostToStr("https://api.service.example/notice",
				valuesHashMap);
		// Only replies that isResponseOk accepts are parsed, and Gson fills MsgListBean by
		// matching JSON field names.
		if (isResponseOk(response, event)) {
			MsgListBean msgListBean = gson.fromJson(response, MsgListBean.class);
			event.addReturnParam(msgListBean);
			event.setSuccess(true);
		}

	}

}
