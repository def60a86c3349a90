/*
 * Fetches one video's details by the id at parameter index 0 and returns the parsed
 * VideoDetailBean on the event once the reply is accepted.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.VideoDetailBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 视频详情
 * 
 * @ClassName: GetVideoDetailHpptRunner
 * @Description: 视频详情
 */
public class GetVideoDetailHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String id = (String) event.getParamAtIndex(0); 
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("id", id);
		

		String response = doPostToStr("https://api.service.example/video/detail",
				valuesHashMap);
		// When isResponseOk rejects the reply, no bean is parsed and setSuccess(true) is skipped.
		if (isResponseOk(response, event)) {
			VideoDetailBean videoDetailBean = gson.fromJson(response, VideoDetailBean.class);
			event.addReturnParam(videoDetailBean);
			event.setSuccess(true);
		}

	}

}
