/*
 * Stand-in for the Umeng analytics configuration: nothing is sent, so the setting is a no-op.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
