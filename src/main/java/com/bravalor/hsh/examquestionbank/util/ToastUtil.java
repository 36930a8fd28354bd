/*
 * Thin wrapper that builds a Toast and shows it at once; LENGTH_SHORT mirrors the platform
 * constant for callers.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static int LENGTH_SHORT = Toast.LENGTH_SHORT;

	public static void TextToast(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
