/*
 * Posts an empty form to the checkmodule endpoint, and once isResponseOk accepts the reply,
 * returns it parsed as a ChackNewBean and marks the event successful.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.ChackNewBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class CheckNewHpptRunner extends HttpRunner{
	
	@Override
	public void onEventRun(Event event) throws Exception {

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String response = doPostToStr("http://api.app.example/user/checkmodule", valuesHashMap);
		if (isResponseOk(response, event)) {
			final ChackNewBean chackNewBean = gson.fromJson(response,ChackNewBean.class);
			event.addReturnParam(chackNewBean);
			event.setSuccess(true);
		}
	}

}
