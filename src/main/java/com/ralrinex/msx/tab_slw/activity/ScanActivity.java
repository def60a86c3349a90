/*
 * Opens the scan screen through SYSActivity.launch; the Context passed in must be an Activity.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.app.Activity;
import android.content.Context;

public class ScanActivity {

    public static void launch(Context activity) {
        SYSActivity.launch((Activity) activity, "booknet_Scan", 1);
    }
}
