/*
 * Stand-in for the Umeng push message handler: the base the app extends. No push service delivers
 * messages here; a test may call the app's handler itself. The base ignores custom messages and
 * builds a plain notification with the app's icon and name and the message text.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(msg.text)
				.build();
	}
}
