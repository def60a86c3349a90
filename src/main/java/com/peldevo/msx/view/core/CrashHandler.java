/*
 * Installs itself as the process-wide default handler and remembers the one it replaces. On a
 * crash it builds an error record from the stack trace, device memory and stored user settings. It
 * sends the record through the event manager on a separate thread, then passes the exception on.
 * init must run before any crash so that mContext is set.
 */
package com.peldevo.msx.view.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.peldevo.msx.bean.ErrorLogBean;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.AndroidEventManager;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's handler of uncaught exceptions: it sends the stack trace with the device and user
 * (HTTP_SENDCRASHLOG, waiting at most 3 s for the answer), then lets the handler that was there
 * before end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// The identity check keeps a second init from storing this handler as its own predecessor,
		// which would make it call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught", ex);
		try {
			final ErrorLogBean bean = buildLog(ex);
			// The send runs on its own thread so that the wait below can be capped.
			Thread sender = new Thread() {
				@Override
				public void run() {
					AndroidEventManager.getInstance().runEvent(HttpEventCode.HTTP_SENDCRASHLOG, bean);
				}
			};
			sender.start();
			// Waits at most 3000 ms. If the send is still running after that, handling goes on
			// without it.
			sender.join(3000);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// When no handler was installed before, the method just returns after logging.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private ErrorLogBean buildLog(Throwable ex) {
		StringWriter sw = new StringWriter();
		// The full trace, causes included, becomes the message text.
		ex.printStackTrace(new PrintWriter(sw));
		ErrorLogBean bean = new ErrorLogBean();
		bean.errorMsg = sw.toString();
		bean.MobileType = Build.MANUFACTURER;
		bean.MobileModel = Build.MODEL;
		bean.MobileVersion = Build.VERSION.RELEASE;
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			// Total and available memory in bytes, stored as decimal strings.
			bean.MobileAllRam = String.valueOf(info.totalMem);
			bean.MobileCurrentRam = String.valueOf(info.availMem);
		}
		bean.UserID = SharedPreferencesUtil.getSetting(mContext, "USERID");
		bean.UserName = SharedPreferencesUtil.getSetting(mContext, "USER_NAME");
		// Element 1 of the version info array is what gets stored as the app version.
		bean.UserAppVersion = UtilMethod.getVersionMsg(mContext)[1];
		return bean;
	}
}
