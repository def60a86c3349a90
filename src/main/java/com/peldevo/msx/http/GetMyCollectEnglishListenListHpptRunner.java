/*
 * Pages through the user's collected listening items, using pageNum at index 0 and pageAmount at
 * index 1, and returns a CollectEnglistlistenListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.CollectEnglistlistenListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 
 * 我的收藏英语听力列表
 * 
 * @ClassName: GetMyCollectEnglishListenListHpptRunner
 */
public class GetMyCollectEnglishListenListHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String pageNum = (String) event.getParamAtIndex(0);
		String pageAmount = (String) event.getParamAtIndex(1);

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		
		// Both paging values go into the map without any empty check. A non-String parameter has
		// already thrown ClassCastException at the casts above, before any request is sent.
		valuesHashMap.put("pageNum", pageNum);
		
		valuesHashMap.put("pageAmount", pageAmount);

		String response = doPostToStr("https://api.service.example/user/my-audio",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			CollectEnglistlistenListBean collectEnglistlistenListBean = gson.fromJson(response,
					CollectEnglistlistenListBean.class);
			event.addReturnParam(collectEnglistlistenListBean);
			event.setSuccess(true);
		}

	}

}
