package com.peldevo.msx.util;

import com.peldevo.msx.MsxApplication;

import java.io.File;

/**
 * Where the older program keeps camera shots, chosen pictures and downloaded files: all in the
 * app's cache folder.
 */
public class FilePaths {

	/** Name (without extension) of the next numbered camera shot; see getCameraSaveFilePatha. */
	public static String path = "";

	private static String base() {
		return SystemUtils.getExternalCachePath(MsxApplication.getApplication()) + File.separator;
	}

	public static String getCameraSaveFilePath() {
		return base() + "camera.jpg";
	}

	/** A camera shot of its own, named by path. */
	public static String getCameraSaveFilePatha() {
		return base() + "camera" + File.separator + path + ".jpg";
	}

	public static String getPictureChooseFilePath() {
		return base() + "choose.jpg";
	}

	/** The file a download of url is saved to. */
	public static String getUrlFileCachePath(String url) {
		return base() + "urlcache" + File.separator + Encrypter.encryptBySHA1(url);
	}
}
