package com.bravalor.hsh.examquestionbank.util;

import android.app.Activity;

import com.bravalor.hsh.examquestionbank.pojo.GetQuestionByCidSid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All chapter state lives in ACache under keys joined by '-'. For zId "3", jId "7" and name "a",
 * the keys are "question-3-7-a", "page-3-7-a", "type-3-7-a" and "pos-3-7-a", plus the saved flag
 * "3-7-a", which has no prefix.
 */
public class ChapterQuestionUtil {

    private static final String TAG = "ChapterQuestionUtil";

    /**
     * 缓存题目
     * @param context
     * @param zId
     * @param jId
     * @param name
     * @param list
     */
    public static void addQuestion(Activity context, String zId, String jId, String name, List<GetQuestionByCidSid> list) {
        ACache chache = ACache.get(context);

        // getQuestion returns a fresh list, so clearing it and adding the new items replaces the
        // cached questions instead of appending to them.
        List<GetQuestionByCidSid> listTemp = getQuestion(context, zId, jId, name);
        listTemp.clear();
        listTemp.addAll(list);
        // The cast holds because getQuestion always returns an ArrayList.
        chache.put("question-" + zId + "-" + jId + "-" + name, (Serializable) listTemp);
    }

    /**
     * 获取题目
     * @param context
     * @param zId
     * @param jId
     * @param name
     * @return
     */
    public static List<GetQuestionByCidSid> getQuestion(Activity context, String zId, String jId, String name) {
        ACache chache = ACache.get(context);
        // The lookup gives null when nothing is cached under this key. The cast is unchecked.
        List<GetQuestionByCidSid> listTemp = (List<GetQuestionByCidSid>) chache.getAsObject("question-" + zId + "-" + jId + "-" + name);
        // The caller always gets a new, possibly empty list. Changing it does not touch the cache
        // until addQuestion stores it again.
        List<GetQuestionByCidSid> list = new ArrayList<>();
        list.clear();
        if (listTemp != null) {
            list.addAll(listTemp);
        }
        return list;
    }

    /**
     * 是否已保存
     * @param context
     * @param zId
     * @param jId
     * @param name
     * @return
     */
    public static boolean isSave(Activity context, String zId, String jId, String name) {
        ACache chache = ACache.get(context);
        String str = chache.getAsString(zId + "-" + jId + "-" + name);
        Log.d(TAG, "isSave---" + zId + "-" + jId + "-" + name);
        Log.d(TAG, "isSave---" + str);
        // Only the exact string "YES" written by save counts as saved. Null, empty or any other
        // value gives false.
        if (StringUtils.isEmpty(str)) {
            return false;
        } else if (str.equals("YES")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存
     * @param context
     * @param zId
     * @param jId
     * @param name
     */
    public static void save(Activity context, String zId, String jId, String name) {
        ACache chache = ACache.get(context);
        // This key has no prefix, unlike the question, page, type and pos keys for the same
        // chapter.
        chache.put(zId + "-" + jId + "-" + name, "YES");
        Log.d(TAG, "save---" + zId + "-" + jId + "-" + name);
    }

    /**
     * 更新此章节显示到第几页的数据
     * @param context
     * @param zId
     * @param jId
     * @param name
     */
    public static void addPage(Activity context, String zId, String jId, String name, String page) {
        ACache chache = ACache.get(context);

        // The page is stored as text, and getPage parses it back.
        chache.put("page-" + zId + "-" + jId + "-" + name, page);
        Log.d(TAG, "addPage---" + zId + "-" + jId + "-" + name);
        Log.d(TAG, "addPage---" + page);
    }

    /**
     * 获取此章节上次显示的页数
     * @param context
     * @param zId
     * @param jId
     * @param name
     * @return
     */
    public static int getPage(Activity context, String zId, String jId, String name) {
        ACache chache = ACache.get(context);

        String str = chache.getAsString("page-" + zId + "-" + jId + "-" + name);

        // A missing or non-numeric page falls back to 1, so the first page is the default. getPos
        // falls back to 0 instead.
        if (!StringUtils.isEmpty(str) && StringUtils.isNum(str)) {
            return Integer.parseInt(str);
        }

        return 1;
    }

    /**
     * 更新此章节做题的类型
     * @param context
     * @param zId
     * @param jId
     * @param name
     * @param type
     */
    public static void addType(Activity context, String zId, String jId, String name, String type) {
        ACache chache = ACache.get(context);

        chache.put("type-" + zId + "-" + jId + "-" + name, type);
        Log.d(TAG, "addPage---" + zId + "-" + jId + "-" + name);
        Log.d(TAG, "addPage---" + type);
    }

    /**
     * 获取此章节做题的类型
     * @param context
     * @param zId
     * @param jId
     * @param name
     * @return
     */
    public static String getType(Activity context, String zId, String jId, String name) {
        ACache chache = ACache.get(context);

        // Returns null when no type has been stored for this chapter.
        return chache.getAsString("type-" + zId + "-" + jId + "-" + name);
    }

    /**
     * 更新此章节做题到哪道题的位置
     * @param context
     * @param zId
     * @param jId
     * @param name
     * @param pos
     */
    public static void addPos(Activity context, String zId, String jId, String name, String pos) {
        ACache chache = ACache.get(context);

        chache.put("pos-" + zId + "-" + jId + "-" + name, pos);
        Log.d(TAG, "addPos---" + zId + "-" + jId + "-" + name);
        Log.d(TAG, "addPos---" + pos);
    }

    /**
     * 获取此章节做题到哪道题的位置
     * @param context
     * @param zId
     * @param jId
     * @param name
     * @return
     */
    public static int getPos(Activity context, String zId, String jId, String name) {
        ACache chache = ACache.get(context);

        String str = chache.getAsString("pos-" + zId + "-" + jId + "-" + name);

        // A missing or non-numeric position falls back to 0, the first question.
        if (!StringUtils.isEmpty(str) && StringUtils.isNum(str)) {
            return Integer.parseInt(str);
        }

        return 0;
    }
}
