package com.ralrinex.msx.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reading drawables as bitmaps and scaling bitmaps.
 */
public class BitmapScale {

	/** A drawable resource as a bitmap, at the size it has on this screen. */
	public static Bitmap ReadBitmapById(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** The bitmap stretched to newWidth x newHeight; the input when a size is not positive. */
	public static Bitmap scaleImage(Bitmap bitmap, int newWidth, int newHeight) {
		if (bitmap == null || newWidth <= 0 || newHeight <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	/**
	 * A square of edgeLength pixels cut from the middle of the bitmap after scaling its shorter
	 * side to edgeLength.
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		if (bitmap == null || edgeLength <= 0) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int shortSide = Math.min(w, h);
		int scaledW = Math.max(edgeLength, w * edgeLength / shortSide);
		int scaledH = Math.max(edgeLength, h * edgeLength / shortSide);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true);
		int x = (scaledW - edgeLength) / 2;
		int y = (scaledH - edgeLength) / 2;
		return Bitmap.createBitmap(scaled, x, y, edgeLength, edgeLength);
	}
}
