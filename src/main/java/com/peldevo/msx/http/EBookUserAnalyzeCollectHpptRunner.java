/*
 * Requests one page from the my-analyze endpoint. The first two event parameters go out as pageNum
 * and pageAmount, and the reply is returned parsed as a VideoListBean once isResponseOk accepts
 * it.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.VideoListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class EBookUserAnalyzeCollectHpptRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		
		// Both page values must already be String objects, for example "1" and "20"; an Integer
		// makes the cast throw.
		String pageNum = (String) event.getParamAtIndex(0);
		String pageAmount = (String) event.getParamAtIndex(1);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("pageNum", pageNum);
		valuesHashMap.put("pageAmount", pageAmount);
		String response = doPostToStr("http://api.app.example/user/my-analyze", valuesHashMap);
		if (isResponseOk(response, event)) {
			final VideoListBean videoListBean = gson.fromJson(response,VideoListBean.class);
			event.addReturnParam(videoListBean);
			event.setSuccess(true);
		}
		
	}

}
