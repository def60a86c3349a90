/*
 * A SquareImageView that also holds a photo path and a flag for whether a photo is set; callers
 * set and read both as plain fields, and this class never reads either one.
 */
package com.ralrinex.msx.view;

import android.content.Context;
import android.util.AttributeSet;

public class SquareImagePhotoButtonView extends SquareImageView{

	private boolean hasPhoto;
	private String path;
	
	
	public SquareImagePhotoButtonView(Context context) {
		super(context);
	}

	public SquareImagePhotoButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isHasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}
	
	
}
