/*
 * Stand-in for the copied QR-scanner screen (camera device): there is no camera here, so the
 * screen scans nothing; it closes at once with RESULT_CANCELED.
 */
package com.mining.app.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, MipcaActivityCapture.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
