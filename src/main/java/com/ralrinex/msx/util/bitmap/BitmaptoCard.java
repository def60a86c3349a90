package com.ralrinex.msx.util.bitmap;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Writes a bitmap to a file path on the card.
 */
public class BitmaptoCard {

	/** Saves the bitmap as JPEG at quality (0-100) under the full path; returns the path or null. */
	public static String saveBmpToSd(String path, Bitmap bitmap, int quality) {
		File file = new File(path);
		return BitmapSaveUtil.saveBitmap(bitmap, file.getParent(), file.getName(), quality);
	}
}
