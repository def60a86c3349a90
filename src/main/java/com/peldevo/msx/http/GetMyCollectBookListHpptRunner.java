/*
 * Pages through the user's collected books, posting pageNum from index 0 and pageAmount from index
 * 1, and returns a CollectBookListBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.CollectBookListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 我的收藏图书列表
 * 
 * @ClassName: GetMyCollectBookListHpptRunner
 */
public class GetMyCollectBookListHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String pageNum = (String) event.getParamAtIndex(0);
		String pageAmount = (String) event.getParamAtIndex(1);

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		
		// Unlike the book list query, both paging keys are always put into the map, even when
		// their values are null.
		valuesHashMap.put("pageNum", pageNum);
		
		valuesHashMap.put("pageAmount", pageAmount);
		

		String response = doPostToStr("https://api.service.example/user/mybook",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			CollectBookListBean collectBookListBean = gson.fromJson(response, CollectBookListBean.class);
			event.addReturnParam(collectBookListBean);
			event.setSuccess(true);
		}

	}

}
