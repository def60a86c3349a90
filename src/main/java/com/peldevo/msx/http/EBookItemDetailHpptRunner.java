/*
 * Posts the first event parameter, as text, under id to the ebook item-video endpoint, and returns
 * the reply parsed as a JYFS_ExercisesDetailItemBean once isResponseOk accepts it.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.JYFS_ExercisesDetailItemBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class EBookItemDetailHpptRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// Converted with toString, so any non-null type works.
		String id = event.getParamAtIndex(0).toString();
		valuesHashMap.put("id", id);
		String response = doPostToStr("http://api.app.example/ebook/item-video", valuesHashMap);
		if (isResponseOk(response, event)) {
			final JYFS_ExercisesDetailItemBean detailItemBean = gson.fromJson(response,JYFS_ExercisesDetailItemBean.class);
			event.addReturnParam(detailItemBean);
			event.setSuccess(true);
		}
		
	}

}
