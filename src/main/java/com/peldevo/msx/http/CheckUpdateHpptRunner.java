/*
 * Sends the first event parameter, as text, under versionCode to the update-check endpoint, and
 * returns the reply parsed as a CheckUpdateBean once isResponseOk accepts it.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.CheckUpdateBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class CheckUpdateHpptRunner extends HttpRunner{
	
	@Override
	public void onEventRun(Event event) throws Exception {
		// Any non-null type works, such as an int version code, since it is converted with
		// toString.
		String versionCode = event.getParamAtIndex(0).toString();
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("versionCode", versionCode);
		String response = doPostToStr("http://api.app.example/checkupdate", valuesHashMap);
		if (isResponseOk(response, event)) {
			final CheckUpdateBean checkUpdateBean = gson.fromJson(response,CheckUpdateBean.class);
			event.addReturnParam(checkUpdateBean);
			event.setSuccess(true);
		}
	}

}
