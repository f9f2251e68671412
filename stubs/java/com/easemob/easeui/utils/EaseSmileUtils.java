/*
 * Stand-in for the EaseUI kit's EaseSmileUtils; the kit can't be had here. It has no smiley
 * images, so the text comes back as it is, as a Spannable.
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return new SpannableString(text);
	}
}
