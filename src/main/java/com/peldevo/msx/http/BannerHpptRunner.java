/*
 * Posts an empty form to the banner endpoint, and once isResponseOk accepts the reply, returns it
 * parsed as a BannerListBean and marks success.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.BannerListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

public class BannerHpptRunner extends HttpRunner{
	
	@Override
	public void onEventRun(Event event) throws Exception {

		// No event parameters are read, so the event may carry none.
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		String response = doPostToStr("http://api.app.example/public/banner", valuesHashMap);
		if (isResponseOk(response, event)) {
			final BannerListBean bannerListBean = gson.fromJson(response,BannerListBean.class);
			event.addReturnParam(bannerListBean);
			event.setSuccess(true);
		}
	}

}
