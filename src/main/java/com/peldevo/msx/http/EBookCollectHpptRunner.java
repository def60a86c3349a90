/*
 * Sends the first two event parameters as id and collectType to the ebook collect endpoint, then
 * returns the parsed base bean and marks success once isResponseOk accepts the reply.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class EBookCollectHpptRunner extends HttpRunner{
	
	@Override
	public void onEventRun(Event event) throws Exception {
		// Both parameters must be String objects; any other type makes the cast throw out of
		// onEventRun.
		String id = (String) event.getParamAtIndex(0);
		String collectType = (String) event.getParamAtIndex(1);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("id", id);
		valuesHashMap.put("collectType", collectType);
		String response = doPostToStr("http://api.app.example/ebook/collect", valuesHashMap);
		if (isResponseOk(response, event)) {
			final HttpBaseBean httpBaseBean = gson.fromJson(response,HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
		
	}

}
