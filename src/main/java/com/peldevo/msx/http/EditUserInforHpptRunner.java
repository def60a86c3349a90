/*
 * Sends a profile edit to the server and puts the parsed base response on the event. Ten
 * positional event parameters, at indices 0 to 9, become ten form fields, so callers must pass
 * them in exactly this order.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 
 *         修改个人资料
 */
public class EditUserInforHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// Each parameter goes through toString, so a non-String value such as an Integer 12 is
		// sent as "12". A null parameter throws NullPointerException before any request is made.
		String id = event.getParamAtIndex(0).toString();
		String name = event.getParamAtIndex(1).toString();
		String province_id = event.getParamAtIndex(2).toString();
		String city_id = event.getParamAtIndex(3).toString();
		String sex = event.getParamAtIndex(4).toString();
		String pic = event.getParamAtIndex(5).toString();
		String smallPic = event.getParamAtIndex(6).toString();
		String schoolID = event.getParamAtIndex(7).toString();
		String classID = event.getParamAtIndex(8).toString();
		String studentNumber = event.getParamAtIndex(9).toString();
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("id", id);
		valuesHashMap.put("name", name);
		valuesHashMap.put("province_id", province_id);
		valuesHashMap.put("city_id", city_id);
		valuesHashMap.put("sex", sex);
		valuesHashMap.put("pic", pic);
		valuesHashMap.put("smallPic", smallPic);
		valuesHashMap.put("schoolID", schoolID);
		valuesHashMap.put("classID", classID);
		valuesHashMap.put("studentNumber", studentNumber);
		String response = doPostToStr("https://api.service.example/user/editprofile",
				valuesHashMap);
		// The response is parsed, and the event marked successful, only when isResponseOk accepts
		// it; otherwise nothing is added to the event here.
		if (isResponseOk(response, event)) {
			HttpBaseBean httpBaseBean = gson.fromJson(response,
					HttpBaseBean.class);
			event.addReturnParam(httpBaseBean);
			event.setSuccess(true);
		}
		
	}

}
