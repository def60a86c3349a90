/*
 * Wraps android.util.Log behind the isShowLog switch, and while that switch is false every method
 * returns without logging. The one-argument forms pass the fixed tag "MSX" to the two-argument
 * forms, which test the switch again before calling Log.
 */
package com.ralrinex.msx.util;

import android.util.Log;

public class LogUtil {

    private static boolean isShowLog = false;

    public static void e(String msg) {
        if (isShowLog) {
            e("MSX", msg);
        }
    }

    public static void i(String msg) {
        if (isShowLog) {
            i("MSX", msg);
        }
    }

    public static void d(String msg) {
        if (isShowLog) {
        	d("MSX", msg);
        }
    }
    
    public static void e(String key, String msg) {
        if (isShowLog) {
            Log.e(key, msg);
        }
    }

    public static void i(String key, String msg) {
        if (isShowLog) {
            Log.i(key, msg);
        }
    }

    public static void d(String key, String msg) {
        if (isShowLog) {
            Log.d(key, msg);
        }
    }
}
