package com.ralrinex.msx.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signatures: timeSign is "millis-" + SHA1(millis + HTTP_KEY), and sign covers the sorted
 * request parameters.
 */
public class Encrypter {
	/**
	 * The key the real server checks signatures with is a server-side secret that is not part of
	 * this source tree; the stand-in server checks no signatures, so it stays empty here.
	 */
	public static final String HTTP_KEY = "";

	/** Lower-case hex SHA-1 of the UTF-8 text; "" for null. */
	public static String encryptBySHA1(String text) {
		if (text == null) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * SHA-1 of "k1=v1&k2=v2..." over the parameters sorted by name (empty values and an existing
	 * "sign" left out), followed by HTTP_KEY.
	 */
	public static String getSign(Map<String, Object> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder text = new StringBuilder();
		for (String key : keys) {
			Object value = params.get(key);
			if ("sign".equals(key) || value == null || String.valueOf(value).length() == 0) {
				continue;
			}
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(key).append('=').append(value);
		}
		text.append(HTTP_KEY);
		return encryptBySHA1(text.toString());
	}
}
