package com.peldevo.msx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture slot of a post: the ImageView remembers the path of the picture it shows and whether it
 * holds one yet (an empty slot shows the "add" picture).
 */
public class PhotoButton extends ImageView {

	private String mPath;
	private boolean mHasPhoto;

	public PhotoButton(Context context) {
		super(context);
	}

	public PhotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPath(String path) {
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}

	public void setHasPhoto(boolean hasPhoto) {
		mHasPhoto = hasPhoto;
	}

	public boolean isHasPhoto() {
		return mHasPhoto;
	}
}
