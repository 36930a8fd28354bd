/*
 * Reads and writes typed values in one private SharedPreferences file, opened by name on every
 * call, so any Context in the app sees the same values. Getters return the given default when the
 * key is absent. Setters and clearPreference write through commit(), which blocks the calling
 * thread until the write finishes; its boolean result is dropped.
 */
package com.bravalor.hsh.examquestionbank.util.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtils {

	/**
	 * Name of the preferences file; changing it makes all values saved under the old name
	 * unreachable.
	 */
	private static final String PreferenceName = "ExamQuestionBank";

	public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PreferenceName, Activity.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PreferenceName, Activity.MODE_PRIVATE);
		// commit() writes synchronously, so a call on the UI thread waits for disk.
		settings.edit().putBoolean(key, value).commit();
	}

	public static int getPrefInt(Context context, String key, int defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PreferenceName, Activity.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}

	public static void setPrefInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(PreferenceName, Activity.MODE_PRIVATE);
		settings.edit().putInt(key, value).commit();
	}

	public static float getPrefFloat(Context context, String key, float defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PreferenceName, Activity.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException if the key holds a value of another type, so
		// keys must not be shared across types.
		return settings.getFloat(key, defaultValue);
	}

	/**
	 * Despite the parameter name, this stores any float.
	 */
	public static void setPrefFloat(Context context, String key, float scrBright) {
		SharedPreferences settings = context.getSharedPreferences(PreferenceName, Activity.MODE_PRIVATE);
		settings.edit().putFloat(key, scrBright).commit();
		
	}

	public static String getPrefString(Context context, String key, String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PreferenceName, Activity.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PreferenceName, Activity.MODE_PRIVATE);
		settings.edit().putString(key, value).commit();
	}

	public static void clearPreference(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PreferenceName, Activity.MODE_PRIVATE);
		final Editor editor = settings.edit();
		// Removes every key in this file, both settings and user fields.
		editor.clear();
		editor.commit();
	}
}
