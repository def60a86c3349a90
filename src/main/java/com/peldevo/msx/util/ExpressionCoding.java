package com.peldevo.msx.util;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns a post's text into what its TextView shows. The tree holds no emoji images to put in place
 * of emoji codes, so the text comes back as it is (scale and the last argument size those images).
 */
public class ExpressionCoding {

	public static CharSequence spanMessage(Context context, String text, float scale, int offset) {
		return new SpannableString(text == null ? "" : text);
	}
}
