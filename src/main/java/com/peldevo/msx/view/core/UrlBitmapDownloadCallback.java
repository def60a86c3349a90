package com.peldevo.msx.view.core;

/**
 * Told when the picture at url has been downloaded.
 */
public interface UrlBitmapDownloadCallback {
	void onBitmapDownloadSuccess(String url);
}
