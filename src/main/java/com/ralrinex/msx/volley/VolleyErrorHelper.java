package com.ralrinex.msx.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrinex.msx.util.UtilMethod;

import java.util.Map;

public class VolleyErrorHelper {

	/**
	 * Determines the type of error and returns a user friendly string
	 */
	public static String getMessage(Object error, Context context) {

		// Checked in order: timeout, then server, then network, otherwise a generic message; each
		// message is prefixed with UtilMethod.getLineInfo().
		if (error instanceof TimeoutError) {
			return UtilMethod.getLineInfo() + ":"
					+ context.getResources().getString(R.string.generic_server_down);
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			return UtilMethod.getLineInfo() + ":"
					+ context.getResources().getString(R.string.no_internet);
		}
		return UtilMethod.getLineInfo() + ":"
				+ context.getResources().getString(R.string.generic_error);
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Handles the server error, tries to determine whether to show a stock
	 * message or to show a message retrieved from the server.
	 */
	private static String handleServerError(Object err, Context context) {
		// The cast holds because only ServerError or AuthFailureError reach here.
		VolleyError error = (VolleyError) err;
		String msg = "";
		NetworkResponse response = error.networkResponse;
		// Without a network response there is no status code, so the generic error text is used.
		if (response != null) {
			switch (response.statusCode) {

			// For these codes the body is read as a JSON object of strings and its "error" value
			// is shown; a missing key or a parse failure falls back to the exception's own
			// message.
			case 404:
			case 422:
			case 401:
				try {
					// new String(byte[]) decodes with the platform default charset.
					Map<String, String> map = new Gson().fromJson(new String(response.data), new TypeToken<Map<String, String>>() {}.getType());
					
					if(map != null && map.containsKey("error")){
						msg = map.get("error");
					}else{
						msg = error.getMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg = error.getMessage();
				}
				break;
			default:
				// Other codes put the status in the text, e.g. "<line info>:500:" followed by the
				// server-down string.
				msg = UtilMethod.getLineInfo() + ":" + response.statusCode + ":"
						+ context.getResources().getString(R.string.generic_server_down);
			}
		}else{
			msg = UtilMethod.getLineInfo() + ":"
					+ context.getResources().getString(R.string.generic_error);
		}
		return msg;
	}

}
