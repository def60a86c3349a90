/*
 * Base for request runners: each subclass's onEventRun gathers values from an Event, sends them,
 * and reports the outcome back on that Event. Every request URL first passes through
 * addUrlCommonParams, which appends the device, app version, stored user id and a time-based
 * signature as the query string, so any extra GET parameters are joined with an ampersand.
 * Responses are JSON objects whose ok field marks success. The doGet and doPost forms parse and
 * check that field and throw on failure. The doPostToStr forms return raw text, which isResponseOk
 * then checks, recording any error on the Event.
 */
package com.peldevo.msx.http;

import android.os.Handler;
import android.text.TextUtils;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.exception.StringIdException;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.util.Encrypter;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRunner implements EventManager.OnEventRunner {
	/**
	 * One Gson instance per runner, used by isResponseOk for the error bean and by subclasses for
	 * their result beans.
	 */
	public Gson gson = new Gson();

	/**
	 * 获取URL中的参数
	 * 
	 * @param strUrl 解析的URL
	 * @param strParamName 参数的key
	 * @return 参数值，找不到时为空字符串
	 */
	public String getUrlParam(String strUrl, String strParamName) {
		String strRet = "";
		// The first query key follows the question mark and later keys follow an ampersand, so
		// both forms are tried in that order.
		int nIndexStart = strUrl.indexOf("?" + strParamName);
		if (nIndexStart < 0) {
			nIndexStart = strUrl.indexOf("&" + strParamName);
		}
		if (nIndexStart >= 0) {
			// Moves to just past the next equals sign; for "a?x=1&y=2" and key y this starts at 2
			// and, with no later ampersand, ends at the string's end, giving "2".
			nIndexStart = strUrl.indexOf("=", nIndexStart) + 1;
			int nEnd = strUrl.indexOf("&", nIndexStart);
			if (nEnd == -1) {
				nEnd = strUrl.length();
			}
			strRet = strUrl.substring(nIndexStart, nEnd);
		}
		return strRet;
	}

	/**
	 * check the request result
	 * 
	 * @param jo
	 * @return false means failed, non-false means successfully
	 */
	public boolean checkRequestSuccess(JSONObject jo) {
		boolean success = false;
		// getString also returns the text "true" for a JSON boolean true, so both {ok:true} and
		// {ok:"true"} pass; a missing ok key throws and is reported as false.
		try {
			// {ok: true, error: ""}
			success = "true".equals(jo.getString("ok"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * check the request result
	 * 
	 * @param result JSON text of the response
	 * @return false means failed, non-false means successfully
	 */
	public boolean checkRequestSuccess(String result) {
		boolean success = false;
		// Text that is not valid JSON fails here and is reported as false, the same as a missing
		// ok key.
		try {
			// {ok: true, error: ""}
			JSONObject jo = new JSONObject(result);
			success = "true".equals(jo.getString("ok"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Sends only the common parameters and returns the parsed reply once onHandleHttpRet accepts
	 * it.
	 */
	public JSONObject doGet(String url) throws Exception {
		String fixUrl = addUrlCommonParams(url);
		String ret = HttpUtils.doGetString(fixUrl);

		return onHandleHttpRet(ret);
	}

	public JSONObject doGet(String url, HashMap<String, String> mapValues)
			throws Exception {
		String fixUrl = addUrlCommonParams(url);
		StringBuffer sb = new StringBuffer(fixUrl);
		Set<String> keySet = mapValues.keySet();
		// Joined with & because addUrlCommonParams has already opened the query with ?; values are
		// URL-encoded as UTF-8 while keys are sent as given, and a null value becomes the text
		// null.
		for (String key : keySet) {
			sb.append("&" + key + "=" + URLEncoder.encode(String.valueOf(mapValues.get(key)), "UTF-8"));
		}

		String ret = HttpUtils.doGetString(sb.toString());

		return onHandleHttpRet(ret);
	}

	/**
	 * Same request as doGet with values, but the parsed reply is returned even when ok is not
	 * true, so the caller must read ok and error itself.
	 */
	public JSONObject doGet_needErrorMsg(String url,
			HashMap<String, String> mapValues) throws Exception {
		String fixUrl = addUrlCommonParams(url);
		StringBuffer sb = new StringBuffer(fixUrl);
		Set<String> keySet = mapValues.keySet();
		for (String key : keySet) {
			sb.append("&" + key + "=" + URLEncoder.encode(String.valueOf(mapValues.get(key)), "UTF-8"));
		}

		String ret = HttpUtils.doGetString(sb.toString());

		return onHandleHttpRet_needErrorMsg(ret);
	}

	public JSONObject doPost(String url, HashMap<String, String> mapValues)
			throws Exception {
		return doPost(url, mapValues, null);
	}

	public String doPostToStr(String url, HashMap<String, String> mapValues)
			throws Exception {
		return doPostToStr(url, mapValues, null);
	}

	public JSONObject doPost(String url, HashMap<String, String> mapValues,
			HashMap<String, String> mapFiles) throws Exception {
		return doPost(url, mapValues, mapFiles, null, null, null);
	}

	public String doPostToStr(String url,
			HashMap<String, String> mapValues,
			HashMap<String, String> mapFiles) throws Exception {
		return doPostToStr(url, mapValues, mapFiles, null, null, null);
	}

	/**
	 * A null mapValues is replaced by an empty map so only the common URL parameters are posted;
	 * pr, handler and cancel are passed straight to HttpUtils.doPost.
	 */
	public JSONObject doPost(String url, HashMap<String, String> mapValues,
			HashMap<String, String> mapFiles, HttpUtils.ProgressRunnable pr,
			Handler handler, AtomicBoolean cancel) throws Exception {
		String fixUrl = addUrlCommonParams(url);
		String ret = HttpUtils.doPost(fixUrl,
				mapValues == null ? new HashMap<String, String>() : mapValues,
				mapFiles, pr, handler, cancel);

		return onHandleHttpRet(ret);
	}

	/**
	 * Returns the body unparsed and unchecked, so callers such as the runners below check ok
	 * themselves through isResponseOk.
	 */
	public String doPostToStr(String url,
			HashMap<String, String> mapValues,
			HashMap<String, String> mapFiles, HttpUtils.ProgressRunnable pr,
			Handler handler, AtomicBoolean cancel) throws Exception {
		String fixUrl = addUrlCommonParams(url);
		return HttpUtils.doPost(fixUrl,
				mapValues == null ? new HashMap<String, String>() : mapValues,
				mapFiles, pr, handler, cancel);
	}

	/**
	 * Posts without files or progress reporting and, like doGet_needErrorMsg, leaves the ok check
	 * to the caller.
	 */
	public JSONObject doPost_needErrorMsg(String url,
			HashMap<String, String> mapValues) throws Exception {
		String fixUrl = addUrlCommonParams(url);
		String ret = HttpUtils.doPost(fixUrl,
				mapValues == null ? new HashMap<String, String>() : mapValues,
				null, null, null, null);
		return onHandleHttpRet_needErrorMsg(ret);
	}

	public JSONObject onHandleHttpRet(String ret) throws Exception {
		// A null or empty body is treated as a lost connection and raised with the disconnect
		// string resource.
		if (TextUtils.isEmpty(ret)) {
			throw new StringIdException(R.string.toast_disconnect);
		}
		JSONObject jo = new JSONObject(ret);
		if (!checkRequestSuccess(jo)) {
			// The exception message is the server's error text, or empty when the reply has no
			// error key.
			String error = "";
			if (jo.has("error")) {
				error = jo.getString("error");
			}
			throw new Exception(error);
		}
		return jo;
	}

	/**
	 * Rejects only an empty body; a reply whose ok is false is still returned as parsed.
	 */
	public JSONObject onHandleHttpRet_needErrorMsg(String ret)
			throws Exception {
		if (TextUtils.isEmpty(ret)) {
			throw new StringIdException(R.string.toast_disconnect);
		}
		return new JSONObject(ret);
	}

	public String addUrlCommonParams(String url) {
		// Builds ?device=android&versionName=…&userID=…&timeSign=T-H, where T is the current time
		// in milliseconds and H is the SHA-1 of T followed by Encrypter.HTTP_KEY; for T=1000 the
		// signed text is "1000" plus that key. The time is read once so both uses of T match.
		long time = new Date().getTime();
		return url + "?device=android&versionName="
				+ UtilMethod.getVersionMsg(MsxApplication.getApplication())[1]
				+ "&userID="
				+ SharedPreferencesUtil.getSetting(
						MsxApplication.getApplication(), "USERID")
				+ "&timeSign="
				+ time
				+ "-"
				+ Encrypter.encryptBySHA1(String.valueOf(time)
						+ Encrypter.HTTP_KEY);
	}

	/**
	 * Unlike checkRequestSuccess, an ok field that is missing or not a boolean makes getBoolean
	 * throw a JSONException, as does text that is not JSON, including an empty body.
	 */
	public boolean isResponseOk(String str, Event e) throws JSONException {
		JSONObject jobj = new JSONObject(str);
		boolean isOk = jobj.getBoolean("ok");
		if (!isOk) {
			// On failure the whole reply is read into an ErrorBean and added as the Event's return
			// param with success false, so callers find either that bean or the subclass's result
			// bean there.
			ErrorBean error = gson.fromJson(str, ErrorBean.class);
			e.addReturnParam(error);
			e.setSuccess(false);
		}
		return isOk;
	}
}
