package com.peldevo.msx.view.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.display.Displayer;

/**
 * Puts FinalBitmap's loaded (or failure) bitmap on the view: as the picture of an ImageView, as
 * the background of any other view.
 */
public class XBitmapDisplayer implements Displayer {

	@Override
	public void loadCompletedisplay(View imageView, Bitmap bitmap) {
		show(imageView, bitmap);
	}

	@Override
	public void loadFailDisplay(View imageView, Bitmap bitmap) {
		if (bitmap != null) {
			show(imageView, bitmap);
		}
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
