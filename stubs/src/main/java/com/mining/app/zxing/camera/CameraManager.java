/*
 * Stand-in for the copied QR-scanner's camera manager (camera device): no camera is opened and no
 * preview frames come; the light calls do nothing.
 */
package com.mining.app.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

	private static CameraManager cameraManager;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
	}

	public void closeDriver() {
	}

	public void openLight() {
	}

	public void offLight() {
	}
}
