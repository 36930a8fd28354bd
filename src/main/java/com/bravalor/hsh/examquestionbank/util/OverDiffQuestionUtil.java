/*
 * Persists per-section practice state in ACache, keyed by zId, jId and name joined with hyphens.
 * The key prefixes "question-", "page-", "type-" and "pos-" keep the question list, page, type and
 * position apart, and the unprefixed key holds a "YES" saved flag. Most getters fall back to a
 * default when nothing is stored: an empty list, page 1, position 0, or false for the flag.
 * getType returns the stored value with no default.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.app.Activity;

import com.bravalor.hsh.examquestionbank.pojo.OverDiffPracticeMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 超难题库
 *
 */
public class OverDiffQuestionUtil {
	
	private static final String TAG="VipQuestionUtil";

	/**
	 * Replaces the cached list with the given one.
	 */
	public static void addQuestion(Activity context, String zId, String jId,
			String name, List<OverDiffPracticeMode> list) {
		ACache chache = ACache.get(context);
		// getQuestion always returns a fresh ArrayList, so clearing it cannot touch the cached
		// object. The cast to Serializable holds because that list is an ArrayList.
		List<OverDiffPracticeMode> listTemp = getQuestion(context, zId, jId, name);
		listTemp.clear();
		listTemp.addAll(list);
		chache.put("question-" + zId + "-" + jId + "-" + name,
				(Serializable) listTemp);
	}

	public static List<OverDiffPracticeMode> getQuestion(Activity context, String zId,
			String jId, String name) {
		ACache chache = ACache.get(context);
		// The cached object is cast unchecked. A missing entry yields an empty list rather than
		// null, and a copy is returned so callers cannot alter the cached object.
		List<OverDiffPracticeMode> listTemp = (List<OverDiffPracticeMode>) chache.getAsObject("question-"
				+ zId + "-" + jId + "-" + name);
		List<OverDiffPracticeMode> list = new ArrayList<OverDiffPracticeMode>();
		if (listTemp != null)
			list.addAll(listTemp);
		return list;
	}

	public static boolean isSave(Activity context, String zId, String jId,
			String name) {
		ACache chache = ACache.get(context);
		// The flag key has no prefix, and only the exact string "YES" counts as saved.
		String value = chache.getAsString(zId + "-" + jId + "-" + name);
		Log.d(TAG, "isSave---"+zId + "-" + jId + "-" + name);
		Log.d(TAG, "isSave---"+value);
		if (StringUtils.isEmpty(value) || !value.equals("YES"))
			return false;
		return true;
	}

	public static void save(Activity context, String zId, String jId, String name) {
		ACache chache = ACache.get(context);
		chache.put(zId + "-" + jId + "-" + name, "YES");
		Log.d(TAG, "save---"+zId + "-" + jId + "-" + name);
	}

	public static void addPage(Activity context, String zId, String jId,
			String name, String page) {
		ACache chache = ACache.get(context);
		chache.put("page-" + zId + "-" + jId + "-" + name, page);
		Log.d(TAG, "addPage---"+zId + "-" + jId + "-" + name);
		Log.d(TAG, "addPage---"+page);
		
	}

	public static int getPage(Activity context, String zId, String jId,
			String name) {
		ACache chache = ACache.get(context);
		String value = chache.getAsString("page-" + zId + "-" + jId + "-"
				+ name);
		// Page numbering starts at 1, which is returned when the value is absent or fails
		// StringUtils.isNum.
		int page = 1;
		if (!StringUtils.isEmpty(value) && StringUtils.isNum(value))
			page = Integer.parseInt(value);
		return page;
	}

	public static void addType(Activity context, String zId, String jId,
			String name, String type) {
		ACache chache = ACache.get(context);
		chache.put("type-" + zId + "-" + jId + "-" + name, type);
		Log.d(TAG, "addPage---"+zId + "-" + jId + "-" + name);
	}

	public static String getType(Activity context, String zId, String jId,
			String name) {
		ACache chache = ACache.get(context);
		String value = chache.getAsString("type-" + zId + "-" + jId + "-"
				+ name);
		// Unlike the page and position getters, no default is applied, so callers must handle an
		// absent entry themselves.
		return value;
	}
	
	public static void addPos(Activity context, String zId, String jId,
			String name,String pos) {
		ACache chache = ACache.get(context);
		chache.put("pos-" + zId + "-" + jId + "-" + name,pos);
		Log.d(TAG, "addPos---"+zId + "-" + jId+ "-" + name);
		Log.d(TAG, "addPos---"+pos);
	}
	
	public static int getPos(Activity context, String zId, String jId,
			String name) {
		ACache chache = ACache.get(context);
		String value=chache.getAsString("pos-" + zId + "-" + jId + "-"+ name);
		// Position defaults to 0, unlike page, which defaults to 1.
		int pos = 0;
		if (!StringUtils.isEmpty(value) && StringUtils.isNum(value))
			pos = Integer.parseInt(value);
		return pos;
	}
}
