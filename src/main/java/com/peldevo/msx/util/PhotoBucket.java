/*
 * Groups photo items under one bucket name, with count kept as a separate field.
 */
package com.peldevo.msx.util;

import com.peldevo.msx.bean.PhotoItem;

import java.util.List;

public class PhotoBucket {

	public int count = 0;
	public String bucketName;
	public List<PhotoItem> imageList;
}
