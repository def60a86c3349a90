/*
 * Sends one broadcast carrying the count and this app's package name. It also adds the class name
 * of the app's launch activity when one is found.
 */
package com.ralrinex.msx.util.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon. Launchers that show counts listen for the
 * BADGE_COUNT_UPDATE broadcast; others ignore it.
 */
public class CreatIconNum {
	private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	public static void setBadgeCount(Context context, int count) {
		// A negative count is sent as 0.
		if (count < 0) {
			count = 0;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// When there is no launch intent, the class-name extra is left out.
		ComponentName component = launch == null ? null : launch.getComponent();
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		if (component != null) {
			intent.putExtra("badge_count_class_name", component.getClassName());
		}
		context.sendBroadcast(intent);
	}

	/**
	 * This is the same as sending a count of 0.
	 */
	public static void resetBadgeCount(Context context) {
		setBadgeCount(context, 0);
	}
}
