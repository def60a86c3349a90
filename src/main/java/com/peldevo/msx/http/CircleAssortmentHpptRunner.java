/*
 * Posts the first event parameter, as text, under type to the public help endpoint, and returns
 * the reply parsed as an EbookOrCircleAssortmentBean once isResponseOk accepts it.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.EbookOrCircleAssortmentBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class CircleAssortmentHpptRunner extends HttpRunner{
	
	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// Converted with toString, so a null parameter throws out of onEventRun.
		String type = event.getParamAtIndex(0).toString();
		valuesHashMap.put("type", type);
		String response = doPostToStr("http://api.app.example/public/help", valuesHashMap);
		if (isResponseOk(response, event)) {
			final EbookOrCircleAssortmentBean assortmentBean = gson.fromJson(response,EbookOrCircleAssortmentBean.class);
			event.addReturnParam(assortmentBean);
			event.setSuccess(true);
		}
	}

}
