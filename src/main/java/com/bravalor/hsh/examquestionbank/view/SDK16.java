/*
 * Posts a Runnable to run on the view's next animation frame via View.postOnAnimation, available
 * from API 16.
 */
package com.bravalor.hsh.examquestionbank.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

	@SuppressLint("NewApi")
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
