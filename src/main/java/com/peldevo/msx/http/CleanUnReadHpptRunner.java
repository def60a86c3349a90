/*
 * Posts an empty form to the clear-new-feed endpoint. The reply is not parsed and no return
 * parameter is added; success is set only when isResponseOk accepts it.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class CleanUnReadHpptRunner extends HttpRunner{
	
	@Override
	public void onEventRun(Event event) throws Exception {

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String response = doPostToStr("http://api.app.example/user/clear-new-feed", valuesHashMap);
		if (isResponseOk(response, event)) {
			event.setSuccess(true);
		}
	}

}
