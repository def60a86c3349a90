package com.ralrinex.msx.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.LoginViewPagerActivity;
import com.ralrinex.msx.start.activity.LoginForPhoneActivity;
import com.ralrinex.msx.util.bitmap.BitmapSaveUtil;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: sizes, dates, checks, bitmaps and login state.
 * Timestamps from the server are in seconds unless a method says otherwise.
 */
public class UtilMethod {

	/** Presses closer than this (ms) to the last accepted one count as a double click. */
	private static final long FAST_CLICK_INTERVAL = 500;
	private static long lastClickTime;

	/*************************** 字符串 ***************************/

	/**
	 * null, blank text and the text "null" all count as empty.
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/** Only null and "" count as empty. */
	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}

	/** Digits only, at least one. */
	public static boolean isNum(String str) {
		return str != null && Pattern.matches("[0-9]+", str);
	}

	/** Mainland mobile number: 11 digits starting with 1 and 3-9. */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/** Digits, letters and Chinese characters only, at least one. */
	public static boolean isMatchingNumLettersChinese(String str) {
		return str != null && Pattern.matches("^[0-9a-zA-Z\\u4e00-\\u9fa5]+$", str);
	}

	/** Digits, letters, Chinese characters and spaces, at least one. */
	public static boolean isMatchingNumLettersChineseSpace(String str) {
		return str != null && Pattern.matches("^[0-9a-zA-Z\\u4e00-\\u9fa5 ]+$", str);
	}

	/**
	 * Full-width brackets and punctuation become their half-width forms, which keeps long texts
	 * from breaking lines early in a TextView.
	 */
	public static String stringFilter(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":");
	}

	/** Joins the items as "[a, b, c]"; an empty list gives "[]". */
	public static String listToString(List<?> list) {
		return list == null ? "[]" : list.toString();
	}

	/** The non-empty pieces of text between separators, in order; null for null text. */
	public static List<String> setDigitalSplit(String text, String separator) {
		if (text == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (String piece : text.split(Pattern.quote(separator))) {
			if (piece.trim().length() > 0) {
				list.add(piece);
			}
		}
		return list;
	}

	/** "w:h", for example "272:396", split into an ItemMeasure. */
	public static ItemMeasure sizeSplit(String size) {
		String[] wh = size.split(":");
		int w = (int) Float.parseFloat(wh[0].trim());
		int h = (int) Float.parseFloat(wh[1].trim());
		return new ItemMeasure(w, h);
	}

	/** A score without a needless ".0": 95.0 gives "95", 95.5 gives "95.5". */
	public static String getScore(float score) {
		if (score == (long) score) {
			return String.valueOf((long) score);
		}
		return String.valueOf(score);
	}

	/** File and line of the calling code, for log messages. */
	public static String getLineInfo() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length < 2) {
			return "";
		}
		StackTraceElement caller = trace[1];
		return caller.getFileName() + ":" + caller.getLineNumber();
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/*************************** 尺寸 ***************************/

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPixel(Context context, float dip) {
		return dp2px(context, dip);
	}

	public static int px2dp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The font size in pixels that requests send as "fontsize". */
	public static int dip2pxForHttp(Context context, int dip) {
		return dp2px(context, dip);
	}

	public static int dip2pxForAppself(Context context, int dip) {
		return dp2px(context, dip);
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[]{dm.widthPixels, dm.heightPixels};
	}

	public static int getScreenWidth(Context context) {
		return getScreenWH(context)[0];
	}

	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * {x, y} of the view inside the activity's content area, the frame that overlays are added
	 * to. Without an activity the status bar height is taken off the screen position.
	 */
	public static int[] getViewXY(Context context, View view) {
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		if (context instanceof Activity) {
			View content = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
			if (content != null) {
				int[] contentXY = new int[2];
				content.getLocationOnScreen(contentXY);
				return new int[]{xy[0] - contentXY[0], xy[1] - contentXY[1]};
			}
		}
		return new int[]{xy[0], xy[1] - getStatusBarHeight(context)};
	}

	/** Width in pixels of text drawn at sp size. */
	public static float getTextWidth(Context context, String text, int sp) {
		Paint paint = new Paint();
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics()));
		return paint.measureText(text == null ? "" : text);
	}

	/** Hides the soft keyboard opened for the window that holds view. */
	public static void hiddenSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Drawable id by name, 0 when there is none. */
	public static int getResID(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/*************************** 时间 ***************************/

	/** seconds → text in format, in the device time zone. */
	public static String getStrTimeForStyle(long seconds, String format) {
		return getStrTimeForStyle(seconds, format, null);
	}

	/** The seconds are given as text; text that is no number gives "". */
	public static String getStrTimeForStyle(String seconds, String format) {
		return getStrTimeForStyle(seconds, format, null);
	}

	public static String getStrTimeForStyle(String seconds, String format, String timeZone) {
		try {
			return getStrTimeForStyle(Long.parseLong(seconds.trim()), format, timeZone);
		} catch (NumberFormatException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		}
	}

	/**
	 * timeZone, for example "GMT+00:00", formats a duration in seconds as a clock time; null
	 * uses the device time zone.
	 */
	public static String getStrTimeForStyle(long seconds, String format, String timeZone) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		if (timeZone != null) {
			sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		return sdf.format(new Date(seconds * 1000L));
	}

	/** seconds (as text) → "yyyy-MM-dd HH:mm:ss". */
	public static String getStrTime(String seconds) {
		return getStrTimeForStyle(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	/** seconds (as text) → "HH:mm:ss". */
	public static String getHMSTime(String seconds) {
		return getStrTimeForStyle(seconds, "HH:mm:ss");
	}

	/**
	 * "今天", "昨天" or "前天" for the last three calendar days, otherwise "yyyy年MM月dd日".
	 * seconds after today also give "今天".
	 */
	public static String parseTimeYMD(long seconds) {
		long endOfToday = Long.parseLong(getParseTime(
				new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + " 23:59:59"));
		long diff = endOfToday - seconds;
		if (diff < 24 * 3600) {
			return "今天";
		} else if (diff < 2 * 24 * 3600) {
			return "昨天";
		} else if (diff < 3 * 24 * 3600) {
			return "前天";
		}
		return getStrTimeForStyle(seconds, "yyyy年MM月dd日");
	}

	/**
	 * The school year of a time in milliseconds, for example "2016-2017"; a year starts in
	 * September.
	 */
	public static String parseTimeGetYear(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		int year = c.get(Calendar.YEAR);
		if (c.get(Calendar.MONTH) >= Calendar.SEPTEMBER) {
			return year + "-" + (year + 1);
		}
		return (year - 1) + "-" + year;
	}

	/** "上次更新" text for a pull-to-refresh header; millis 0 (never updated) gives "". */
	public static String parseTime(long millis) {
		if (millis <= 0) {
			return "";
		}
		long diff = (System.currentTimeMillis() - millis) / 1000;
		String text;
		if (diff < 60) {
			text = "刚刚";
		} else if (diff < 3600) {
			text = (diff / 60) + "分钟前";
		} else if (diff < 24 * 3600) {
			text = (diff / 3600) + "小时前";
		} else {
			text = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
		}
		return "上次更新：" + text;
	}

	/**
	 * Days left until the deadline (seconds): 1 while it is still within the next 24 hours, 0 or
	 * less once it has passed.
	 */
	public static int parseTimeNum(long endSeconds) {
		long left = endSeconds - System.currentTimeMillis() / 1000;
		if (left <= 0) {
			return (int) (left / (24 * 3600));
		}
		return (int) ((left + 24 * 3600 - 1) / (24 * 3600));
	}

	/** A countdown in seconds as {"N天", "HH:mm"}. */
	public static String[] parseDJS_DHM(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		long day = seconds / (24 * 3600);
		long hour = seconds % (24 * 3600) / 3600;
		long minute = seconds % 3600 / 60;
		return new String[]{day + "天", String.format(Locale.getDefault(), "%02d:%02d", hour, minute)};
	}

	/** Whole minutes of a count of seconds, two digits. */
	public static String getFenString(int second) {
		return String.format(Locale.getDefault(), "%02d", second / 60);
	}

	/** Seconds past the whole minute, two digits. */
	public static String getSecondString(int second) {
		return String.format(Locale.getDefault(), "%02d", second % 60);
	}

	/** Day of the week of a "yyyy-MM-dd..." date: Monday 1 to Sunday 7, 0 when unreadable. */
	public static int dayForWeek(String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
			int day = c.get(Calendar.DAY_OF_WEEK) - 1;
			return day == 0 ? 7 : day;
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" → seconds as text; null when unreadable. */
	public static String getParseTime(String date) {
		return parseToSeconds(date, "yyyy-MM-dd HH:mm:ss");
	}

	/** "yyyy年MM月dd日HH时mm分ss秒" → seconds as text; null when unreadable. */
	public static String getTime(String date) {
		return parseToSeconds(date, "yyyy年MM月dd日HH时mm分ss秒");
	}

	/** date in format → milliseconds; 0 when unreadable. */
	public static long getTime(String date, String format) {
		try {
			return new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	private static String parseToSeconds(String date, String format) {
		long millis = getTime(date, format);
		return millis == 0 ? null : String.valueOf(millis / 1000);
	}

	/** Current time in milliseconds, as text. */
	public static String getNetTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/*************************** 状态 ***************************/

	/**
	 * true for a press within 500 ms of the last accepted one; a rejected press does not move
	 * the mark.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 <= timeD && timeD <= FAST_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** true when a user is logged in; otherwise opens the log-in of the caller's generation and returns false. */
	public static boolean judgeWhetherLogin(Activity activity) {
		if (!isNull(AppMsgSharedpreferences.getInstance().getUserID())) {
			return true;
		}
		if (activity instanceof BaseActivity) { // a middle-generation screen: its own log-in pager
			LoginViewPagerActivity.launch(activity);
		} else {
			LoginForPhoneActivity.launch(activity);
		}
		return false;
	}

	/** true when the stored user detail has a school, class and student number (none "0"). */
	public static boolean checkUserInfor() {
		String detailMsg = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
		if (isNull(detailMsg)) {
			return false;
		}
		try {
			JSONObject detail = new JSONObject(detailMsg);
			String[] keys = {"schoolID", "classID", "studentNumber"};
			for (String key : keys) {
				String value = detail.optString(key);
				if (isNull(value) || "0".equals(value)) {
					return false;
				}
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** {versionCode, versionName} of this app; {"", ""} when unknown. */
	public static String[] getVersionMsg(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return new String[]{String.valueOf(info.versionCode), info.versionName};
		} catch (PackageManager.NameNotFoundException e) {
			return new String[]{"", ""};
		}
	}

	/*************************** 图片与文件 ***************************/

	public static byte[] getBytesFromFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The file path behind a file:// or content:// uri; null when there is none. */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || "file".equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		if ("content".equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}

	/** Saves the bitmap as a new JPEG file and returns its path (null when saving failed). */
	public static String getPath(Bitmap bitmap) {
		return BitmapSaveUtil.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg", 100);
	}

	/** Decodes the file scaled down by a power of two so that it stays near reqWidth x reqHeight. */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picture at path cut and scaled to width x height from its centre; null when unreadable. */
	public static Bitmap getImageThumbnail(String path, int width, int height) {
		Bitmap bitmap = decodeSampledBitmapFromResource(path, width, height);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** A black-on-white QR code of content; null for empty content. */
	public static Bitmap generateBitmap(String content, int width, int height) {
		if (isNull(content) || width <= 0 || height <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A picture of the activity's whole window as it is shown now. */
	public static Bitmap convertViewToBitmap(Context context) {
		View view = ((Activity) context).getWindow().getDecorView();
		int w = Math.max(1, view.getWidth());
		int h = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
