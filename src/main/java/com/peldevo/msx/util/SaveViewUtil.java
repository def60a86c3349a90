/*
 * Captures a View's drawing cache as a bitmap and either returns it or writes it as a JPEG into
 * the DCIM folder on external storage. The static path holds the last saved file name, and the
 * next saveScreen deletes that file before writing, so each save replaces the one before it in the
 * same run.
 */
package com.peldevo.msx.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveViewUtil {

	public static String path;
	public static final File rootDir = new File(
			Environment.getExternalStorageDirectory() + File.separator
					+ "DCIM/");

	/**
	 * 保存截图，并删除之前的图片文件
	 * 
	 * @param view
	 *            控件
	 * @return
	 */
	public static boolean saveScreen(View view) {
		// Returns false without writing anything when external storage is not mounted.
		boolean bSave = false;
		String sdcardDir = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardDir)) {
			if (!rootDir.exists()) {
				rootDir.mkdir();
			} else {
				File[] files = rootDir.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.getName().equals(path)) {
							file.delete();
						}
					}
				}
			}
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap bitmap = view.getDrawingCache();
			FileOutputStream out = null;
			try {
				// Names the file by the current time in milliseconds plus ".jpg" and keeps that
				// name in path for the next call.
				path = System.currentTimeMillis() + ".jpg";
				out = new FileOutputStream(new File(rootDir, path));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				FileHelper.deleteFile(path);
				bSave = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Turns the drawing cache off even when writing fails.
				view.setDrawingCacheEnabled(false);
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bSave;

	}

	/**
	 * 获得组件截图Bitmap对象
	 * 
	 * @param view
	 *            被截图的组件对象
	 * @return
	 */
	public static Bitmap getBitmap(View view) {
		// Leaves the drawing cache enabled, and the returned bitmap is the view's own cache.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();

	}
}
