package com.peldevo.msx.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Device helpers of the older program: bitmap sampling, dp to px, the cache folder.
 */
public class SystemUtils {

	/**
	 * Reads the bounds of the image at path and sets options.inSampleSize (a power of 2) so that
	 * the decoded image has no side over maxSide and at most maxPixels pixels; leaves options ready
	 * for the real decode.
	 */
	public static void computeSampleSize(BitmapFactory.Options options, String path, int maxSide, int maxPixels) {
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		int w = options.outWidth;
		int h = options.outHeight;
		int sample = 1;
		if (w > 0 && h > 0) {
			while (Math.max(w / sample, h / sample) > maxSide
					|| (long) (w / sample) * (h / sample) > maxPixels) {
				sample *= 2;
			}
		}
		options.inSampleSize = sample;
	}

	public static int dipToPixel(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The app's cache folder on external storage, or the internal one when there is none. */
	public static String getExternalCachePath(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}
}
