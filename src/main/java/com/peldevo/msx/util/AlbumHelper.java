/*
 * Reads every external image from MediaStore in one query, newest first, and groups the rows into
 * albums keyed by bucket id. A single shared instance holds the ContentResolver that init sets and
 * a cached map that getImagesBucketList rebuilds or reuses.
 */
package com.peldevo.msx.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.peldevo.msx.bean.PhotoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from MediaStore, grouped by album (bucket).
 */
public class AlbumHelper {
	private static AlbumHelper instance;

	private ContentResolver cr;
	/**
	 * Keyed by bucket id. Insertion order keeps the albums in the order their newest picture
	 * appears in the query.
	 */
	private final LinkedHashMap<String, PhotoBucket> bucketList = new LinkedHashMap<String, PhotoBucket>();
	private boolean hasBuildImagesBucketList = false;

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context's resolver is kept. init must run before any listing, because the
		// query uses cr.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/** The albums with their pictures; read again when refresh is true or not read yet. */
	public List<PhotoBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Each call returns a new list, so callers can reorder it without touching the cache, but
		// the buckets inside are shared.
		return new ArrayList<PhotoBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// Clearing first keeps a refresh from merging old albums with new rows.
		bucketList.clear();
		String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					String id = cur.getString(0);
					String bucketId = cur.getString(1);
					String path = cur.getString(2);
					String bucketName = cur.getString(3);
					// For example, rows A (bucket 7), B (bucket 9) and C (bucket 7) give two
					// buckets: 7 holds A and C with count 2, and 9 holds B with count 1.
					PhotoBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new PhotoBucket();
						bucket.bucketName = bucketName;
						bucket.imageList = new ArrayList<PhotoItem>();
						bucketList.put(bucketId, bucket);
					}
					PhotoItem item = new PhotoItem();
					item.imageId = id;
					item.imagePath = path;
					// The full picture's path also serves as its thumbnail.
					item.thumbnailPath = path;
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cur.close();
			}
		}
		// This is set even when the query returns no cursor, so an empty result is not read again
		// unless refresh is asked for.
		hasBuildImagesBucketList = true;
	}
}
