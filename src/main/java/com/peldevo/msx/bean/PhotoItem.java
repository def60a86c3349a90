/*
 * Serializable handle for one photo: full and thumbnail paths, an id, and a selection flag that
 * starts false.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class PhotoItem implements Serializable {
	private static final long serialVersionUID = -1110486653364851313L;
	public String imagePath;  
    public String thumbnailPath;
    public String imageId;  
    public boolean isSelected = false;  
}
