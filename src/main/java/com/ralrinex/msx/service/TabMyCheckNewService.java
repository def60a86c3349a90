/*
 * Background service that, on each start, posts one check request and broadcasts the parsed
 * result. onStart calls checkNew, which builds a POST StringRequest on a URL carrying common query
 * parameters and passes it to executeRequest. That method sends the request through RequestManager
 * only when the stored login flag is not "0"; otherwise it stops the service. On a response,
 * responseIsTrue reads the ok flag through ResultBean, then the body is parsed as
 * TabMyChackNewBean and broadcast under MSX.ACTION.CHECKNEW. stopSelf is called only after an ok
 * response or when not logged in.
 */
package com.ralrinex.msx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.activity.tab_my.bean.TabMyChackNewBean;
import com.ralrinex.msx.util.Encrypter;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.volley.RequestManager;

import java.io.Serializable;
import java.util.Date;

public class TabMyCheckNewService extends Service {

	private Gson gson = new Gson();
	public static TabMyChackNewBean chackNewBean;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; returning null means clients can only start the service.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Runs on every start request, so each start issues a new check.
		checkNew();
	}

	/**
	 * The request is dropped, and the service stops, when the login flag is "0" or missing, since
	 * it defaults to "0".
	 */
	public void executeRequest(Request<?> request, boolean isNeedDialog) {
		Log.i("request", "通信请求路径：" + request.getUrl());

		// 仅在已登录时发送请求
		if (!SharedPreferencesUtil.getSetting(
				getApplication(), "s_is_login", "0").equals("0")) {
			// Timeout of 10 seconds and one retry, so at most two attempts; with the default
			// multiplier of 1 the retry waits 10000 + 10000 × 1 = 20000 ms.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(
					10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			request.setRetryPolicy(retryPolicy);
			RequestManager.addRequest(request, TabMyCheckNewService.this);
		} else {
			// Stops the service without sending anything.
			stopSelf();
		}
	}
	/**
	 * Appends the common query string to url, which must carry no query of its own, since "?" is
	 * always added. versionName is element [1] of getVersionMsg, and userID falls back to an empty
	 * string when unset.
	 */
	protected String addUrlCommonParams(String url) {
		// One time value feeds both the plain stamp and the hash. timeSign is that millisecond
		// time, a hyphen, then the SHA-1 of the time with HTTP_KEY appended.
		long time = new Date().getTime();
		return new StringBuilder(String.valueOf(url)).append("?device=android")
				.append("&versionName=")
				.append(UtilMethod.getVersionMsg(getApplication())[1])
				.append("&userID=")
				.append(SharedPreferencesUtil.getSetting(getApplication(),
						"s_user_id", ""))
				.append("&timeSign=")
				.append(time)
				.append("-")
				.append(Encrypter.encryptBySHA1(new StringBuilder().append(time)
						.append(Encrypter.HTTP_KEY).toString()))
				.append("&deviceuuid=")
				.append(MsxApplication.getInstance().getTokenID())
				.append("&longitude=")
				.append(MsxApplication.longitude)
				.append("&latitude=")
				.append(MsxApplication.latitude)
				.toString();
	}
	/**
	 * Errors are only logged; the service is not stopped here.
	 */
	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("request", "后台服务通信失败：" + error.toString());
			}
		};
	}
	/**
	 * Returns true only when the body is not empty per UtilMethod.isNull and parses with ok true.
	 * Malformed JSON is printed and yields false.
	 */
	protected boolean responseIsTrue(String string) {
		boolean isTrue = false;
		try {
			if (UtilMethod.isNull(string)) {
				return false;
			}
			ResultBean resultBean = gson.fromJson(string, ResultBean.class);
			if (!resultBean.ok) {
				if (!UtilMethod.isNull(resultBean.errorMsg)) {
				}
			} else {
				isTrue = true;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return isTrue;
	}
	
	private void checkNew() {
		// Fixed endpoint; the common parameters travel in the query string.
		String httpUrl = "https://api.app.example/user/checkmodule";
		// The anonymous subclass overrides nothing, so the request acts as a plain StringRequest
		// with no body parameters.
		StringRequest request = new StringRequest(Request.Method.POST,
				addUrlCommonParams(httpUrl), responseListener(),
				errorListener()) {
		};
		executeRequest(request, true);
	}
	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A response without ok true is neither broadcast nor followed by stopSelf.
				if (responseIsTrue(response)) {
					// The body is parsed a second time, into the full bean, once the ok check
					// passes.
					TabMyChackNewBean chackNewBean = gson.fromJson(response, TabMyChackNewBean.class);
					// When parsing gives null, nothing is broadcast, but the service still stops.
					if (chackNewBean!=null) {
						sendBroadCast(chackNewBean);
					}
					stopSelf();
				}
			}
		};
	}
	/**
	 * Receivers register for this action string and read the bean from the CHECKNEW_KEY extra;
	 * this putExtra call needs TabMyChackNewBean to be Serializable or Parcelable.
	 */
	private void sendBroadCast(TabMyChackNewBean tabMyChackNewBean){
		Intent mIntent = new Intent("MSX.ACTION.CHECKNEW");  
        mIntent.putExtra("CHECKNEW_KEY", tabMyChackNewBean);  
        sendBroadcast(mIntent);  
	}
	/**
	 * Minimal view of the response envelope used only for the ok check; Gson fills the matching
	 * fields and ignores the others.
	 */
	private class ResultBean implements Serializable {

		private static final long serialVersionUID = -2227442626215702437L;

		public String errorId;
		public String errorMsg;
		public boolean ok;
		public String serverTime;
	}
}
