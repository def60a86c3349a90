package com.ralrinex.msx.util;

import java.io.File;

/**
 * File system helpers.
 */
public class FileHelper {

	/** Creates the folder at path with its parents when it is missing; true when it exists afterwards. */
	public static boolean checkOrCreateDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
