/*
 * Pages through the user's collected videos, taking pageNum from index 0 and pageAmount from index
 * 1, and returns a VideoListBean parsed from the reply.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.VideoListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 我的收藏视频列表
 * 
 * @ClassName: GetMyCollectVideoListHpptRunner
 * @Description: 我的收藏视频列表
 */
public class GetMyCollectVideoListHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String pageNum = (String) event.getParamAtIndex(0);
		String pageAmount = (String) event.getParamAtIndex(1);

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		
		valuesHashMap.put("pageNum", pageNum);
		
		valuesHashMap.put("pageAmount", pageAmount);
		

		String response = doPostToStr("https://api.service.example/user/myvideo",
				valuesHashMap);
		// If isResponseOk rejects the reply, the event gets no return parameter and setSuccess is
		// not called here.
		if (isResponseOk(response, event)) {
			VideoListBean videoListBean = gson.fromJson(response, VideoListBean.class);
			event.addReturnParam(videoListBean);
			event.setSuccess(true);
		}

	}

}
