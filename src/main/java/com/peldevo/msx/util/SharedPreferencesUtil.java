package com.peldevo.msx.util;

import android.content.Context;

import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

/**
 * The older program's settings: the same file as util.SharedPreferencesUtil, plus the boolean
 * settings and removal it uses.
 */
public class SharedPreferencesUtil extends com.ralrinex.msx.util.SharedPreferencesUtil {

	public static void setSetting(Context context, String key, boolean value) {
		UtilSharedpreferences.setSetting(context, key, value);
	}

	public static boolean getBooleanSetting(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(UtilSharedpreferences.SHARE_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(key, defValue);
	}

	public static void removeSetting(Context context, String key) {
		context.getSharedPreferences(UtilSharedpreferences.SHARE_FILE_NAME, Context.MODE_PRIVATE)
				.edit().remove(key).commit();
	}
}
