package com.ralrinex.msx.util.bitmap;

import android.graphics.Bitmap;

import com.ralrinex.msx.util.DefaultValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writing bitmaps to JPEG files and removing them again.
 */
public class BitmapSaveUtil {

	/** Saves into the app's picture folder at full quality; returns the path or null. */
	public static String saveBitmap(Bitmap bitmap, String fileName) {
		return saveBitmap(bitmap, DefaultValues.MSX_IMG_TMP_PATH, fileName, 100);
	}

	/** Saves into the app's picture folder; returns the path or null. */
	public static String saveBitmap(Bitmap bitmap, String fileName, int quality) {
		return saveBitmap(bitmap, DefaultValues.MSX_IMG_TMP_PATH, fileName, quality);
	}

	/**
	 * Saves the bitmap as dir/fileName in JPEG at quality (0-100), creating dir when needed.
	 * Returns the file path, or null when there is no bitmap or writing failed.
	 */
	public static String saveBitmap(Bitmap bitmap, String dir, String fileName, int quality) {
		if (bitmap == null) {
			return null;
		}
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		File file = new File(folder, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Removes the file at path when there is one; true when it is gone afterwards. */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
