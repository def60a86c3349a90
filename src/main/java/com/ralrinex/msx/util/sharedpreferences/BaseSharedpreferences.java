package com.ralrinex.msx.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrinex.msx.MsxApplication;

/**
 * String values in one preferences file of the application, named by the subclass.
 */
public class BaseSharedpreferences {
	private final String mFileName;

	public BaseSharedpreferences(String fileName) {
		mFileName = fileName;
	}

	private SharedPreferences getSharedPreferences() {
		return MsxApplication.getInstance().getSharedPreferences(mFileName, Context.MODE_PRIVATE);
	}

	public void setSetting(String key, String value) {
		getSharedPreferences().edit().putString(key, value).apply();
	}

	/** null when the key has no value. */
	public String getStrSetting(String key) {
		return getSharedPreferences().getString(key, null);
	}

	/** Removes every value of this file. */
	public void clearSetting() {
		getSharedPreferences().edit().clear().apply();
	}
}
