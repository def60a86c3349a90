/*
 * Fetches the user's feed filtered by type, with type at index 0, pageNum at index 1 and
 * pageAmount at index 2, and returns a MsgTotalBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.MsgTotalBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 我的动态消息
 * 
 * 
 */
public class GetMyMsgTotalHppyRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// Because type comes first, the paging values sit one index later than in the other list
		// runners; passing them at 0 and 1 would send the page number as type.
		String type = (String) event.getParamAtIndex(0);
		String pageNum = (String) event.getParamAtIndex(1);
		String pageAmount = (String) event.getParamAtIndex(2);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("type", type);
		valuesHashMap.put("pageNum", pageNum);
		valuesHashMap.put("pageAmount", pageAmount);
		String response = doPostToStr("https://api.service.example/user/my-feed",
				valuesHashMap);

		if (isResponseOk(response, event)) {
			MsgTotalBean msgTotalBean = gson.fromJson(response,
					MsgTotalBean.class);
			event.addReturnParam(msgTotalBean);
			event.setSuccess(true);
		}
	}
}
