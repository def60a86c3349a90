/*
 * Uploads one file as a multipart post and returns the parsed UploadFileBean. Parameters 0 to 3
 * give file, type, make_small and size. The type goes as a plain field and the file goes under
 * "file", with thumbnail settings chosen by size.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.UploadFileBean;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;

import java.util.HashMap;

/**
 * 上传图片/public/upfile
 * @File: UpLoadFile.java
 * @Package com.peldevo.msx.http
 */
public class UpLoadFile extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		String file = (String) event.getParamAtIndex(0);
		String type = (String) event.getParamAtIndex(1);
		String make_small = (String) event.getParamAtIndex(2);
		String size = (String) event.getParamAtIndex(3);

		HashMap<String, String> mapValues = new HashMap<String, String>();
		mapValues.put("type", type);
		// Files travel in a separate map so the three-argument doPostToStr can attach them apart
		// from plain fields.
		HashMap<String, String> mapFiles = new HashMap<String, String>();
		mapFiles.put("file",file);

		// 按 size 选择缩略图尺寸和质量
		if("1".equals(size)) {
			mapValues.put("make_small", make_small);
			mapValues.put("small_width", "50");
			mapValues.put("small_height", "50");
			mapValues.put("quality", "80");
		} else if("2".equals(size)) {
			mapValues.put("make_small", make_small);
			mapValues.put("small_width", "240");
			mapValues.put("small_height", "240");
			mapValues.put("quality", "100");
		} else if(UtilMethod.isNull(type)||"3".equals(size)) {
			mapValues.put("make_small", make_small);
			mapValues.put("small_width", "100");
			mapValues.put("small_height", "100");
			mapValues.put("quality", "100");
		}

		String response = doPostToStr("http://api.app.example/public/upfile", mapValues, mapFiles);
		if (isResponseOk(response, event)) {
			UploadFileBean uploadFileBean = gson.fromJson(response,UploadFileBean.class);
			event.addReturnParam(uploadFileBean);
			event.setSuccess(true);
		}

	}
}
