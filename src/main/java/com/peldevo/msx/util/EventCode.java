package com.peldevo.msx.util;

/**
 * Event codes that are not HTTP requests of HttpEventCode (which uses 0..78).
 */
public class EventCode {
	public static final int HTTP_DownloadBitmap = 1000;
}
