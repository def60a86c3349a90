/*
 * Stand-in for the copied QR-scanner's decode handler (camera device): with no camera there are no
 * frames, so no decode ever fires and the activity's handleDecode is never called from here.
 */
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

	public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
	}

	public void restartPreviewAndDecode() {
	}

	public void quitSynchronously() {
	}
}
