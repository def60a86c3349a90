package com.peldevo.msx.http;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Blocking HTTP calls for the event runners: GET returning the body, and POST of form values, or of
 * a multipart form when files are given. Run them on a worker thread.
 */
public class HttpUtils {

	private static final int TIMEOUT = 20 * 1000;

	/** Told how many bytes of the files went out so far, on the given Handler's thread. */
	public interface ProgressRunnable {
		void onProgress(long sent, long total);
	}

	/** The body of a 200 answer, else null. */
	public static String doGetString(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Posts values (and the files named by path in mapFiles, as multipart parts). Returns the body of
	 * a 200 answer, else null; null too when cancel is set before the answer is read.
	 */
	public static String doPost(String url, HashMap<String, String> values,
			HashMap<String, String> mapFiles, final ProgressRunnable pr,
			Handler handler, AtomicBoolean cancel) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			if (mapFiles == null || mapFiles.isEmpty()) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> e : values.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.toString().getBytes("UTF-8"));
				os.close();
			} else {
				String boundary = "----msx" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				long total = 0;
				for (String path : mapFiles.values()) {
					total += new File(path).length();
				}
				// The value parts and each file's part head are built first, so the body streams
				// with the same Content-Length as before: their sizes, the files' and the tail.
				ByteArrayOutputStream valueParts = new ByteArrayOutputStream();
				DataOutputStream vs = new DataOutputStream(valueParts);
				for (Map.Entry<String, String> e : values.entrySet()) {
					vs.writeBytes("--" + boundary + "\r\n");
					vs.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
					vs.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
					vs.writeBytes("\r\n");
				}
				List<byte[]> fileHeads = new ArrayList<byte[]>();
				for (Map.Entry<String, String> e : mapFiles.entrySet()) {
					ByteArrayOutputStream head = new ByteArrayOutputStream();
					DataOutputStream hs = new DataOutputStream(head);
					hs.writeBytes("--" + boundary + "\r\n");
					hs.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
							+ new File(e.getValue()).getName() + "\"\r\n").getBytes("UTF-8"));
					hs.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
					fileHeads.add(head.toByteArray());
				}
				String tail = "--" + boundary + "--\r\n";
				long length = valueParts.size() + total + tail.length();
				for (byte[] head : fileHeads) {
					length += head.length + 2;
				}
				conn.setFixedLengthStreamingMode(length);
				DataOutputStream os = new DataOutputStream(conn.getOutputStream());
				valueParts.writeTo(os);
				long sent = 0;
				int part = 0;
				for (Map.Entry<String, String> e : mapFiles.entrySet()) {
					File file = new File(e.getValue());
					os.write(fileHeads.get(part++));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) > 0) {
							if (cancel != null && cancel.get()) {
								return null;
							}
							os.write(buf, 0, n);
							sent += n;
							if (pr != null && handler != null) {
								final long s = sent;
								final long t = total;
								handler.post(new Runnable() {
									@Override
									public void run() {
										pr.onProgress(s, t);
									}
								});
							}
						}
					} finally {
						in.close();
					}
					os.writeBytes("\r\n");
				}
				os.writeBytes(tail);
				os.close();
			}
			if (cancel != null && cancel.get()) {
				return null;
			}
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
