/*
 * Posts the user name and password from the Event's first two params to the login endpoint and, on
 * an ok reply, hands back the parsed HttpIdNameBean through the Event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpIdNameBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class LoginHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// Both params are cast, so each must be a String or null.
		String user = (String) event.getParamAtIndex(0);
		String pass = (String) event.getParamAtIndex(1);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("user", user);
		valuesHashMap.put("pass", pass);
		String response = doPostToStr("http://api.msx-demo.example/user/login",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpIdNameBean httpIdNameBean = gson.fromJson(response,
					HttpIdNameBean.class);
			event.addReturnParam(httpIdNameBean);
			event.setSuccess(true);
		}
	}
}
