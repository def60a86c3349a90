package com.peldevo.msx.activity;

import android.app.Activity;

import com.ralrinex.msx.tab_set.activity.TabMyAboutActivity;

/**
 * "About": the newer program's about screen.
 */
public class AboutActivity {

	public static void launchActivity(Activity activity) {
		TabMyAboutActivity.launchActivity(activity);
	}
}
