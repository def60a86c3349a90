/*
 * Posts an empty form to the check-profile endpoint, and once isResponseOk accepts the reply,
 * returns it parsed as a CheckProfileBean and marks the event successful.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.CheckProfileBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class CheckProfileHpptRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String response = doPostToStr("http://api.app.example/user/check-profile", valuesHashMap);
		if (isResponseOk(response, event)) {
			final CheckProfileBean checkProfileBean = gson.fromJson(response,CheckProfileBean.class);
			event.addReturnParam(checkProfileBean);
			event.setSuccess(true);
		}
	}

}
