/*
 * A HashMap of string request parameters that is filled by chained with() calls. addCommonParams
 * adds the action name, a Base64 form of that name behind a fixed prefix, and the TelephonyManager
 * device ID, using an empty string when the ID is null.
 */
package com.ralrinex.msx.volley;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.ralrinex.msx.util.UtilMethod;

import java.util.HashMap;

/**
 * Post请求参数
 * 
 */
public class ApiParams extends HashMap<String, String> {

	private static final long serialVersionUID = 8112047472727256876L;

	/**
	 * Logs the pair, turns a value that UtilMethod.isNull flags into an empty string and returns
	 * this so calls can chain. A repeated key keeps the latest value.
	 */
	public ApiParams with(String key, String value) {
		
		Log.i("request", "通信请求参数：" + key + ":" + value);
		if(UtilMethod.isNull(value)){
			value = "";
		}
		put(key, value);
		return this;
	}
	
	private ApiParams addCommonParams(String actionName, Activity activity){
		put("action", actionName);
		put("key", Base64.encodeToString(("yj_app_" + actionName).getBytes(),
				Base64.DEFAULT));
		TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String machineCode = telephonyManager.getDeviceId();
		put("MachineCode", machineCode == null ? "" : machineCode);
		
		Log.i("request", "通信请求参数：" + "action:" + actionName);
		Log.i("request", "通信请求参数：" + "key:" + Base64.encodeToString(("yj_app_" + actionName).getBytes(),
				Base64.DEFAULT));
		Log.i("request", "通信请求参数：" + "MachineCode:" + machineCode);
		return this;
	}
}
