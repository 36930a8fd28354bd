package com.bravalor.hsh.examquestionbank.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts a picture under a screenshot for sharing, and saves the result.
 */
public class PictureMergeUtils {
	/**
	 * A width x height picture: the screenshot on top, the bottom picture (scaled to the width)
	 * below it.
	 */
	public static Bitmap toConformBitmap(int width, int height, Bitmap top, Bitmap bottom) {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		int bottomHeight = bottom == null ? 0 : bottom.getHeight() * width / Math.max(1, bottom.getWidth());
		if (top != null)
			canvas.drawBitmap(top, null, new Rect(0, 0, width, height - bottomHeight), null);
		if (bottom != null)
			canvas.drawBitmap(bottom, null, new Rect(0, height - bottomHeight, width, height), null);
		return result;
	}

	/**
	 * Saves the bitmap as <external storage>/Image/<name>.jpg and returns the path, or "" on failure.
	 */
	public static String saveMyBitmap(String name, Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Image");
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			return "";
		}
		return file.getAbsolutePath();
	}
}
