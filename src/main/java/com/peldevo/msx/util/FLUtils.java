/*
 * Two static helpers: one writes a Bitmap to a PNG file after creating its parent folders, and one
 * turns a last-seen time in seconds into a short label built from the application context's string
 * resources.
 */
package com.peldevo.msx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.peldevo.msx.MsxApplication;
import com.peldevo.msx.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FLUtils {

	public static void saveBitmapToFile(Bitmap bitmap, String filePath)
			throws IOException {
		BufferedOutputStream os = null;
		try {
			File file = new File(filePath);
			// filePath must contain File.separator, and the parent folder is the text before the
			// last one.
			int end = filePath.lastIndexOf(File.separator);
			String _filePath = filePath.substring(0, end);
			File filePa = new File(_filePath);
			if (!filePa.exists()) {
				filePa.mkdirs();
			}
			file.createNewFile();
			os = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Log.e("system", e.getMessage(), e);
				}
			}
		}
	}

	public static String getTimeShow(long lastTime, boolean bOnline) {
		Context context = MsxApplication.getApplication();
		String time = "";
		// The ternary covers only its two branches, so bOnline gives current_online and otherwise
		// "1" plus minute plus qian; zero, -1 and, at the next check, times not in the past all
		// end here.
		if (lastTime == 0 || lastTime == -1) {
			time = bOnline ? context.getString(R.string.current_online) : "1"
					+ context.getString(R.string.minute)
					+ context.getString(R.string.qian);
			return time;
		}
		long currentTime = System.currentTimeMillis() / 1000;
		long secondTime = currentTime - lastTime;
		if (secondTime <= 0) {
			time = bOnline ? context.getString(R.string.current_online) : "1"
					+ context.getString(R.string.minute)
					+ context.getString(R.string.qian);
			return time;
		}
		// Converts to whole minutes. For example, 7200 seconds ago gives 120 minutes, which
		// becomes 2 hours, below 24, so the result is "2" plus hour plus qian; anything under a
		// minute rounds up to 1.
		secondTime = secondTime / 60;
		if (secondTime == 0) {
			time = "1" + context.getString(R.string.minute)
					+ context.getString(R.string.qian);
		} else {
			if (secondTime < 60) {
				time = secondTime + context.getString(R.string.minute)
						+ context.getString(R.string.qian);
			} else {
				secondTime = secondTime / 60;
				if (secondTime < 24) {
					time = secondTime + context.getString(R.string.hour)
							+ context.getString(R.string.qian);
				} else {
					secondTime = secondTime / 24;
					time = secondTime + context.getString(R.string.day)
							+ context.getString(R.string.qian);
				}
			}
		}
		return time;
	}

}
