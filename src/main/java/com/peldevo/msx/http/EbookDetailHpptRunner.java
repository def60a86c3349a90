/*
 * Posts the first event parameter, as text, under id to the ebook contents endpoint, and returns
 * the reply parsed as an EbookChapterListBean once isResponseOk accepts it.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.EbookChapterListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class EbookDetailHpptRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// Converted with toString, so a null parameter throws out of onEventRun.
		String id = event.getParamAtIndex(0).toString();
		valuesHashMap.put("id", id);
		String response = doPostToStr("http://api.app.example/ebook/contents", valuesHashMap);
		if (isResponseOk(response, event)) {
			final EbookChapterListBean chapterListBean = gson.fromJson(response,EbookChapterListBean.class);
			event.addReturnParam(chapterListBean);
			event.setSuccess(true);
		}
		
	}

}
