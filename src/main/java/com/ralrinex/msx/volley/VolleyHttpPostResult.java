/*
 * Builds form POST requests for Volley and handles the progress dialog and toasts itself, so
 * callers see only the outcome. addUrlCommonParams extends every URL with the shared query string,
 * and the body comes from a getParams override built in httpPost or httpPostMap. On success
 * responseIsTrue screens the body, and only bodies it passes reach the callback. Call
 * setPostResult before any request completes, because both listeners use postResult without a null
 * check.
 */
package com.ralrinex.msx.volley;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.activity.tab_my.bean.ErrorBean;
import com.ralrinex.msx.util.Encrypter;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.HttpProgressDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form data with Volley through the shared RequestManager and reports through one
 * PostResult callback.
 */
public class VolleyHttpPostResult {
	private Context context;
	protected Gson gson = new Gson();
	private PostResult postResult;
	/**
	 * Created lazily by showProgressDialog and reused; it is dismissed on a response, on an error
	 * or in onStop.
	 */
	private HttpProgressDialog progressDialog;

	public interface PostResult {
		void responseListener(String response);
		void responseErrorListener(VolleyError error);
	}

	// 回调接口
	public void setPostResult(PostResult s) {
		// A null argument is ignored, so the earlier callback stays in place.
		if (s != null) {
			this.postResult = s;
		}
	}

	// Volley 提交
	public VolleyHttpPostResult(Context context) {
		this.context = context;

	}

	/**
	 * Pairs parameter[i] as the key with params[i] as the value: params {"a","b"} with parameter
	 * {"name","pwd"} posts name=a and pwd=b. parameter must be at least as long as params, and a
	 * repeated key keeps the last value.
	 */
	public void httpPost(final String[] params, final String[] parameter,
			String httpUrl) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				addUrlCommonParams(httpUrl), responseListener(),
				responseErrorListener()) {

			// Volley calls this while it builds the request body, so the arrays are read at that
			// time, not when httpPost runs.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				int index = 0;
				for (String s : params) {
					map.put(parameter[index++], s);
				}
				return map;
			}

		};
		RequestManager.addRequest(stringRequest, this);
	}

	/**
	 * Posts the caller's map as the body and returns the queued request so the caller can keep a
	 * handle on it.
	 */
	public Request<?> httpPostMap(final Map<String, String> map, String httpUrl) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				addUrlCommonParams(httpUrl), responseListener(), responseErrorListener()) {

			@Override
			protected Map<String, String> getParams() {
				return map;
			}
		};
		RequestManager.addRequest(stringRequest, this);
		return stringRequest;
	}

	/**
	 * Passes this object to cancelAll, the same object each request was added with in httpPost and
	 * httpPostMap.
	 */
	public void onStop() {
		if (progressDialog != null && progressDialog.isShowing()) {// 取消数据加载
			progressDialog.dismiss();
		}
		RequestManager.cancelAll(this);// 取消网络请求
	}
	
	private Response.Listener<String> responseListener(){
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A rejected body has already shown its toast inside responseIsTrue, and the
				// callback is not told about it.
				if(responseIsTrue(response)){
					postResult.responseListener(response);
				}
			}

		};
	}
	
	/**
	 * Returns false after a toast for a body that UtilMethod.isNull flags or one whose "ok" is
	 * false, showing errorMsg when present and errorId otherwise. Every other body returns true,
	 * including one that is not JSON or has no "ok" field, because those exceptions are caught.
	 */
	protected boolean responseIsTrue(String response){
		Log.d("request", "通信请求返回：" + response);
		try {
			if(UtilMethod.isNull(response)){
				Toast.makeText(context, R.string.str_connect_servier_fail, Toast.LENGTH_SHORT).show();
				return false;
			}else{
				JSONObject jsonObject = new JSONObject(response);
				if(! jsonObject.getBoolean("ok")){
					ErrorBean e = gson.fromJson(response, ErrorBean.class);
					if (!UtilMethod.isNull(e.errorMsg)) {
						Toast.makeText(context, e.errorMsg, Toast.LENGTH_SHORT).show();
						return false;
					}else {
						Toast.makeText(context, e.errorId 
								, Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
		
	}
	

	protected Response.ErrorListener responseErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("request", "通信异常：" + error.toString());
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Unlike success, every error reaches the callback, and the callback runs before
				// the generic network toast.
				postResult.responseErrorListener(error);
				Toast.makeText(context, R.string.str_net_unable, Toast.LENGTH_SHORT).show();
			}

		};
	}

	/*
	 * 上传路径添加通用参数 device //设备名 android/ios userID //用户ID xxxx/0
	 * timeSign //时间戳 xxxx versionName //当前版本号 x.x.x timeSignSign //验证签名
	 * SHA1(timeSign + 一串固定字符串)
	 */
	private String addUrlCommonParams(String httpUrl) {
		// For httpUrl "api/login", user 0 and time 1000, this gives
		// api/login?device=android&versionName=V&userID=0&timeSign=1000-H, where H is the
		// Encrypter hash of "1000" plus HTTP_KEY. The "?" is always added, so httpUrl must not
		// carry a query string of its own.
		String versionName = UtilMethod.getVersionMsg(MsxApplication.getInstance())[1];
		String userID = SharedPreferencesUtil.getSetting(MsxApplication.getInstance(), "s_user_id", "0");
		long longS = new Date().getTime();
		String timeSign = longS + "";
		String timeSignSign = Encrypter.encryptBySHA1(longS + Encrypter.HTTP_KEY);
		
		return httpUrl + "?device=android&versionName="
				+ versionName + "&userID=" + userID + "&timeSign=" + timeSign
				+ "-" + timeSignSign;
	}

	// 进度条弹窗
	public void showProgressDialog() {
		// The dialog is created once per instance and shown again on later calls.
		if (progressDialog == null) {
			progressDialog = HttpProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}
}
