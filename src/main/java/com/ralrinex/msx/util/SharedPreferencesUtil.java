package com.ralrinex.msx.util;

import android.content.Context;

import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

/**
 * The middle generation's settings access; it reads and writes the same file as
 * UtilSharedpreferences, so keys like "s_user_id" are shared by both generations.
 */
public class SharedPreferencesUtil {

	public static void setSetting(Context context, String key, String value) {
		UtilSharedpreferences.setSetting(context, key, value);
	}

	/** null when the key has no value. */
	public static String getSetting(Context context, String key) {
		return UtilSharedpreferences.getStrSetting(context, key);
	}

	public static String getSetting(Context context, String key, String defValue) {
		return UtilSharedpreferences.getStrSetting(context, key, defValue);
	}

	public static void clearSetting(Context context) {
		UtilSharedpreferences.clearSetting(context);
	}
}
