/*
 * Fetches a user profile for the id at parameter index 0 and returns it as a UserDetailInforBean
 * when isResponseOk accepts the reply.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.UserDetailInforBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 
 *         获取个人资料
 */
public class GetUserDetailHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// A cast is used rather than toString, so a null id is passed on as a null map value
		// instead of throwing here.
		String id = (String) event.getParamAtIndex(0);
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("id", id);

		String response = doPostToStr("https://api.service.example/user/profile",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			UserDetailInforBean userDetailInforBean = gson.fromJson(response,
					UserDetailInforBean.class);
			event.addReturnParam(userDetailInforBean);
			event.setSuccess(true);
		}
	}

}
