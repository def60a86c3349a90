/*
 * Keeps a list of animated images and their key frames, and fills in each image's pixel size by
 * reading only the bounds of the drawable resource named by that image. caculateImagesOriginalSize
 * asks every entry in turn to look up its resource and store the width and height as decimal
 * strings.
 */
package com.ralrinex.msx.start.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AnimationListBean {
	public List<AnimationBean> objectList = new ArrayList<AnimationBean>();
	
	public void caculateImagesOriginalSize(Context context) {
		for(AnimationBean animationBean : objectList) {
			animationBean.caculateOriginalSize(context);
		}
	}
	
	public class AnimationBean {
		String imageName = "";
		String originalWidth = "";
		String originalHeight = "";
		List<KeyBean> keyNodeList = new ArrayList<KeyBean>();
		
		void caculateOriginalSize(Context context) {
			// When no drawable has this name, the id is 0 and openRawResource throws
			// Resources.NotFoundException.
			int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
			// Only the bounds are decoded, to read the image's original size
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			InputStream is = context.getResources().openRawResource(resId);
			try {
				// With bounds-only decoding the call returns null, so only the sizes written into
				// options are used.
				BitmapFactory.decodeStream(is, null, options);
			} finally {
				// The stream is closed even when decoding throws, and a failure to close is
				// ignored.
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			// A 320 by 240 drawable gives "320" and "240".
			originalWidth = options.outWidth + "";
			originalHeight = options.outHeight + "";
		}
	}
	class KeyBean {
		String exist = "";
		String progress = "";
		String width = "";
		String height = "";
		String horizontal = "";
		String vertical = "";
		String alpha = "";
	}
}
