/*
 * Fetches details for one book by posting the id at index 0 and the isbn at index 1, and returns a
 * BookDetailBean.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.BookDetailBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 * 图书馆获取详情
 * 
 * @ClassName: GetBookDetailHpptRunner
 * @Description: 图书馆获取详情
 */
public class GetBookDetailHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// The casts let a null through, and it is stored as a null map value. A non-String
		// parameter such as an Integer throws ClassCastException here, unlike the toString calls
		// used in some other runners.
		String id = (String) event.getParamAtIndex(0);
		String isbn = (String) event.getParamAtIndex(1);

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		valuesHashMap.put("id", id);
		valuesHashMap.put("isbn", isbn);
		

		String response = doPostToStr("https://api.service.example/book/detail",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			BookDetailBean bookDetailBean = gson.fromJson(response, BookDetailBean.class);
			event.addReturnParam(bookDetailBean);
			event.setSuccess(true);
		}

	}

}
