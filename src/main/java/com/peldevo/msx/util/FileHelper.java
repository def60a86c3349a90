package com.peldevo.msx.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the older program. Its callers pass the path of a file to be written, so
 * checkOrCreateDirectory makes the folder that file goes in.
 */
public class FileHelper {

	/** Makes the folder of the file at path (everything before the last '/'); true when it exists. */
	public static boolean checkOrCreateDirectory(String path) {
		int index = path.lastIndexOf(File.separator);
		if (index <= 0) {
			return true;
		}
		File dir = new File(path.substring(0, index));
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/** Copies the file at src to dst (first the destination, then the source). */
	public static boolean copyFile(String dst, String src) {
		InputStream in = null;
		OutputStream out = null;
		try {
			checkOrCreateDirectory(dst);
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** Writes bmp as a JPEG to path. */
	public static boolean saveBitmapToFile(String path, Bitmap bmp) {
		OutputStream out = null;
		try {
			checkOrCreateDirectory(path);
			out = new FileOutputStream(path);
			return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
