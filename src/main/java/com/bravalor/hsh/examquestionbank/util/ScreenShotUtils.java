/*
 * Renders the activity's decor view into a bitmap and writes it as a PNG in the app cache
 * directory. On success it stores the file's path in the static imgPath for later callers to read.
 * The file name is fixed, so each shot replaces the previous one.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a screenshot of the activity's window into a PNG file, whose path is left in imgPath.
 */
public class ScreenShotUtils {
	public static String imgPath = "";

	public static boolean shotBitmap(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// A view that has not been laid out yet has zero size, and Bitmap.createBitmap throws on a
		// zero dimension.
		if (view.getWidth() == 0 || view.getHeight() == 0)
			return false;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(activity.getCacheDir(), "screenshot.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			return false;
		}
		// imgPath changes only after the write succeeds; on failure it keeps its earlier value.
		imgPath = file.getAbsolutePath();
		return true;
	}
}
