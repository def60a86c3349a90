/*
 * Queries the book list with optional sorting, paging, keyword and isbn filters, and returns the
 * parsed BookListBean on the event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.BookListBean;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;

import java.util.HashMap;

/**
 * 图书列表
 * 
 * @ClassName: GetBookListHpptRunner
 */
public class GetBookListHpptRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// All five positions must still be filled, in this order, even when a filter is unused;
		// the caller passes null, or a value UtilMethod.isNull treats as empty, at that index.
		String sortType = (String) event.getParamAtIndex(0);// 排序
		String pageNum = (String) event.getParamAtIndex(1);
		String pageAmount = (String) event.getParamAtIndex(2);
		String key = (String) event.getParamAtIndex(3);
		String isbn = (String) event.getParamAtIndex(4);

		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		// 只提交非空的参数
		if (!UtilMethod.isNull(sortType)) {
			valuesHashMap.put("sortType", sortType);
		}
		if (!UtilMethod.isNull(pageNum)) {
			valuesHashMap.put("pageNum", pageNum);
		}
		if (!UtilMethod.isNull(pageAmount)) {
			valuesHashMap.put("pageAmount", pageAmount);
		}
		if (!UtilMethod.isNull(key)) {
			valuesHashMap.put("key", key);
		}
		if (!UtilMethod.isNull(isbn)) {
			valuesHashMap.put("isbn", isbn);
		}

		String response = doPostToStr("https://api.service.example/book",
				valuesHashMap);
		if (isResponseOk(response, event)) {
			BookListBean bookListBean = gson.fromJson(response, BookListBean.class);
			event.addReturnParam(bookListBean);
			event.setSuccess(true);
		}

	}

}
