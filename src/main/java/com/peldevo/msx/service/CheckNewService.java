/*
 * Started service that makes one check-new POST per start. onStart sends it, and a successful
 * reply is parsed into the static chackNewBean and broadcast as ACTION_CHECKNEW. The service stops
 * itself whether the reply succeeded, failed the "ok" check or errored. onEventRunEnd gives the
 * same broadcast-and-stop path for a result delivered through an event.
 */
package com.peldevo.msx.service;

import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.bean.ChackNewBean;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.util.DefaultValues;
import com.google.gson.Gson;

public class CheckNewService extends BaseService implements EventManager.OnEventListener {
	private Gson gson = new Gson();
	/**
	 * Hides BaseService.chackNewBean; the two static fields are separate, and only this one is
	 * written here.
	 */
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
		checkNew();
	}

	private void checkNew() {
		
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("http://api.service.example/user/checkmodule"), responseListener(),
				stopOnError()) {
		}, true);
	}

	/**
	 * Wraps the base logging listener so that a network error also stops the service rather than
	 * leaving it running.
	 */
	private Response.ErrorListener stopOnError() {
		final Response.ErrorListener listener = errorListener();
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
				stopSelf();
			}
		};
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (responseIsTrue(response)) {
					chackNewBean = gson.fromJson(response,
							ChackNewBean.class);
					if (chackNewBean != null) {
						sendBroadCast(chackNewBean);
					}
				} 
				stopSelf();
			}
		};
	}
	private void sendBroadCast(ChackNewBean chackNewBean) {
		Intent intent = new Intent(DefaultValues.ACTION_CHECKNEW);
		intent.putExtra(DefaultValues.ACTION_CHECKNEW_PARAME_KEY, chackNewBean);
		sendBroadcast(intent);
	}

	@Override
	public void onEventRunEnd(Event event) throws Exception {
		
		// Expects a ChackNewBean at return index 0; any other type throws ClassCastException out
		// of this method before stopSelf runs.
		chackNewBean = (ChackNewBean) event.getReturnParamAtIndex(0);
		if(chackNewBean != null){
			sendBroadCast(chackNewBean);
		}
	
		stopSelf();
	}

}
