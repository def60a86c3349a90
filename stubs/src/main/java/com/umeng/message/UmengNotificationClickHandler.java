/*
 * Stand-in for the Umeng push notification click handler: the base the app extends; the base
 * ignores the custom action. No push service calls it here; a test may call the app's handler.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
