/*
 * Registers an account by posting name, phone and password from the Event's first three params to
 * the reg endpoint, and returns an ok reply as HttpIdNameBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpIdNameBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class RegistHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String name = (String) event.getParamAtIndex(0);
		String phone = (String) event.getParamAtIndex(1);
		String passWord = (String) event.getParamAtIndex(2);
		String extraParam = (String) event.getParamAtIndex(3);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("name", name);
		valuesHashMap.put("phone", phone);
		// The password is posted under the key passwd.
		valuesHashMap.put("passwd", passWord);
		String response = doPostToStr("http://api.msx-demo.example/public/reg",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			HttpIdNameBean httpIdNameBean = gson.fromJson(response,
					HttpIdNameBean.class);
			event.addReturnParam(httpIdNameBean);
			event.setSuccess(true);
		}
	}
}
