package com.ralrinex.msx.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings (text size, start-up images, first-run flags, ...) in one preferences file.
 */
public class UtilSharedpreferences {
	public static final String SHARE_FILE_NAME = "MSX_SETTING";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void setSetting(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).apply();
	}

	public static void setSetting(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).apply();
	}

	public static void setSetting(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).apply();
	}

	/** null when the key has no value. */
	public static String getStrSetting(Context context, String key) {
		return getSp(context).getString(key, null);
	}

	public static String getStrSetting(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	/** 0 when the key has no value. */
	public static int getIntSetting(Context context, String key) {
		return getSp(context).getInt(key, 0);
	}

	public static int getIntSetting(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	/** false when the key has no value. */
	public static boolean getBooleanSetting(Context context, String key) {
		return getSp(context).getBoolean(key, false);
	}

	/** Removes every setting. */
	public static void clearSetting(Context context) {
		getSp(context).edit().clear().apply();
	}
}
