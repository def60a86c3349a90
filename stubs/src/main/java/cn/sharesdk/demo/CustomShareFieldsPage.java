/*
 * Stand-in for the ShareSDK demo's CustomShareFieldsPage: the demo page where a tester could
 * override share fields. Nothing is overridden here, so every lookup returns the default.
 */
package cn.sharesdk.demo;

public class CustomShareFieldsPage {

	public static String getString(String key, String def) {
		return def;
	}

	public static boolean getBoolean(String key, boolean def) {
		return def;
	}
}
