/*
 * Posts an empty form to the ebook category endpoint, and once isResponseOk accepts the reply,
 * returns it parsed as an EbookOrCircleAssortmentBean and marks success.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.EbookOrCircleAssortmentBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class EbookAssortmentHpptRunner extends HttpRunner{
	
	@Override
	public void onEventRun(Event event) throws Exception {
		// No event parameters are read, so the event may carry none.
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String response = doPostToStr("http://api.app.example/ebook/category", valuesHashMap);
		if (isResponseOk(response, event)) {
			final EbookOrCircleAssortmentBean assortmentBean = gson.fromJson(response,EbookOrCircleAssortmentBean.class);
			event.addReturnParam(assortmentBean);
			event.setSuccess(true);
		}
	}

}
