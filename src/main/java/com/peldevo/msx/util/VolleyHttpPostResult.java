/*
 * Sends form POST requests through one shared Volley queue, adds common query parameters to each
 * URL, and routes results to a PostResult callback. A successful response reaches the callback
 * only when responseIsTrue finds its JSON "ok" field true; otherwise it shows a toast and drops
 * the response. Network errors reach the callback and also show a toast. The optional progress
 * dialog is dismissed when any response or error arrives, and in onStop.
 */
package com.peldevo.msx.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.dialog.CustomProgressDialog;
import com.peldevo.volley.data.RequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyHttpPostResult {

	protected Gson gson = new Gson();
	private CustomProgressDialog progressDialog;

	private PostResult postResult;
	private Context context;

	private static RequestQueue sharedQueue;

	/**
	 * Lazy creation is synchronized so all instances share one queue, built on the application
	 * context rather than the passed one.
	 */
	private static synchronized RequestQueue getSharedQueue(Context ctx) {
		if (sharedQueue == null) {
			sharedQueue = Volley.newRequestQueue(ctx.getApplicationContext());
		}
		return sharedQueue;
	}

	public VolleyHttpPostResult(Context _context) {
		context = _context;
	}

	/**
	 * 通过Volley进行POST请求
	 * 
	 * @param params
	 *            app端提交请求的参数
	 * @param parameter
	 *            服务器接收参数的键
	 * @param httpUrl
	 */
	public void httpPost(final String[] params, final String[] parameter,
			String httpUrl) {
		RequestQueue requestQueue = getSharedQueue(context);
		StringRequest request = new StringRequest(Request.Method.POST,
				addUrlCommonParams(httpUrl), responseListener(),
				responseErrorListener()) {
			// Pairs params[i] with the key parameter[i], so parameter must be at least as long as
			// params; a repeated key keeps the later value.
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				int i = 0;
				for (String param : params) {
					map.put(parameter[i], param);
					i++;
				}
				return map;
			};
		};

		requestQueue.add(request);
	}

	/**
	 * 通过Volley进行POST请求
	 * 
	 * @param paramsMap
	 *            key：服务器接收参数的键 value：app端提交请求的参数
	 * @param httpUrl
	 */
	public Request<?> httpPostMap(final Map<String, String> paramsMap,
			String httpUrl) {

		RequestQueue requestQueue = getSharedQueue(context);
		StringRequest request = new StringRequest(Request.Method.POST,
				addUrlCommonParams(httpUrl), responseListener(),
				responseErrorListener()) {
			protected Map<String, String> getParams() {
				return paramsMap;
			};
		};
		return requestQueue.add(request);
	}

	public void onStop() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		RequestManager.cancelAll(this);
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Dismisses the dialog before checking the body, so it closes even for rejected
				// responses; setPostResult must have been called before a response arrives.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					postResult.responseListener(response);
				}
			}
		};
	}

	/**
	 * 接口回调
	 * 
	 * @param s
	 */
	public void setPostResult(PostResult s) {
		// Null is ignored, so a callback that is already set stays in place.
		if (s != null) {
			postResult = s;
		}
	}

	public interface PostResult {
		void responseErrorListener(VolleyError error);

		void responseListener(String response);
	}

	/**
	 * 判断POST请求是否返回成功
	 * 
	 * @return
	 */
	protected boolean responseIsTrue(String response) {
		Log.d("request", "通信请求返回：" + response);
		try {
			// A body that is not JSON, or lacks an "ok" field readable as a boolean, throws
			// JSONException and counts as failure with no toast.
			if (UtilMethod.isNull(response)) {
				Toast.makeText(context, R.string.toast_server_fail,
						Toast.LENGTH_SHORT).show();
				return false;
			}
			JSONObject jsonObject = new JSONObject(response);
			boolean bSuccess = jsonObject.getBoolean("ok");
			if (!bSuccess) {
				// On failure, shows errorMsg from the ErrorBean and falls back to errorId when
				// errorMsg is empty.
				ErrorBean bean = gson.fromJson(response, ErrorBean.class);
				if (!UtilMethod.isNull(bean.errorMsg)) {
					Toast.makeText(context, bean.errorMsg, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(context, bean.errorId, Toast.LENGTH_SHORT)
							.show();
				}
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

	/**
	 * 请求失败的返回信息
	 * 
	 * @return
	 */
	protected Response.ErrorListener responseErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("request", "通信异常：" + error.toString());
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				postResult.responseErrorListener(error);
				Toast.makeText(context, R.string.net_unable,
						Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	 * 给http的url添加公共参数
	 * 
	 * @param action
	 * @return
	 */
	private String addUrlCommonParams(String action) {
		long currenttimestamp = new Date().getTime();
		// Builds action?device=android&versionName=<name>&userID=<saved
		// USERID>&timeSign=<millis>-<hash>. The hash is Encrypter.encryptBySHA1 of the millis
		// followed by Encrypter.HTTP_KEY, and the name is index 1 of UtilMethod.getVersionMsg.
		return String.format("%s?device=%s&versionName=%s&userID=%s&timeSign=",
				action, "android", UtilMethod
						.getVersionMsg(MsxApplication.getApplication())[1]
				, SharedPreferencesUtil.getSetting(MsxApplication
						.getApplication(), "USERID"))
				+ currenttimestamp
				+ "-"
				+ Encrypter
						.encryptBySHA1(currenttimestamp + Encrypter.HTTP_KEY);
	}

	public void showProgressDialog() {

		// Creates the dialog once and reuses it on later calls.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}

}
