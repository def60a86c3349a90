/*
 * Fetches the user agreement with an empty form body and puts the parsed AgreementBean on the
 * event when the reply is accepted.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.AgreementBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 用户协议
 * 
 * @ClassName: GetAgreementHpptRunner
 */

public class GetAgreementHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// No event parameters are read, so callers need not supply any.
		String response = doPostToStr("https://api.service.example/user/agreement", valuesHashMap);
		if (isResponseOk(response, event)) {
			AgreementBean agreementBean = gson.fromJson(response, AgreementBean.class);
			event.addReturnParam(agreementBean);
			event.setSuccess(true);
		}
	}
}
