/*
 * Base Android service that sends Volley requests for its subclasses. executeRequest queues a
 * request with a fixed retry policy when the network check passes, and errorListener only logs
 * failures. responseIsTrue checks the server's "ok" flag, and addUrlCommonParams builds the signed
 * query string. onBind returns null, so clients cannot bind to it.
 */
package com.peldevo.msx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.bean.ChackNewBean;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.util.Encrypter;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.volley.data.RequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService extends Service {
	private Gson gson = new Gson();
	public static ChackNewBean chackNewBean;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	protected void executeRequest(Request<?> request, boolean isNeedDialog) {
		// Requests are queued only when NetUtil.netIsAble returns zero or more; otherwise neither
		// listener runs, so the caller gets no callback at all.
		if (NetUtil.netIsAble(getApplication()) >= 0) {
			// Sets a 20000 ms timeout, one retry and multiplier 1.0; Volley adds timeout times
			// multiplier on each retry, so the second attempt waits 40000 ms.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1.0f);
			request.setRetryPolicy(retryPolicy);
			RequestManager.addRequest(request, this);
		}
	}

	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("request", "后台服务通信失败：" + error.toString());
			}
		};
	}

	/**
	 * Returns true only for parseable JSON whose "ok" is true; an empty response, malformed text
	 * or a missing "ok" key all yield false through the catch blocks.
	 */
	protected boolean responseIsTrue(String response) {
		try {
			if (UtilMethod.isNull(response)) {
				return false;
			}
			JSONObject jsonObject = new JSONObject(response);
			boolean ok = jsonObject.getBoolean("ok");
			if (!ok) {
				ErrorBean errorbBean = gson.fromJson(response, ErrorBean.class);
				return false;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	protected String addUrlCommonParams(String url) {
		// Assumes url has no query yet, since "?" is appended; e.g. ".../checkmodule" becomes
		// ".../checkmodule?device=android&versionName=...&userID=...&timeSign=<ms>-<sha1>", with
		// values not URL-encoded.
		long timeSign = new Date().getTime();
		// the time sign is the timestamp followed by the SHA1 of timestamp and shared key
		return url + "?device=android" + "&versionName="
				+ UtilMethod.getVersionMsg(MsxApplication.getApplication())[1]
				+ "&userID="
				+ SharedPreferencesUtil.getSetting(MsxApplication.getApplication(), "USERID")
				+ "&timeSign="
				+ timeSign
				+ "-"
				+ Encrypter
						.encryptBySHA1(timeSign + Encrypter.HTTP_KEY);
	}
}
