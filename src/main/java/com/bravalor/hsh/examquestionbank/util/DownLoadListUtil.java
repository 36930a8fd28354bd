/*
 * Keeps a JSON list of downloaded exam-paper records under the ACache key "questionList", and each
 * paper's content under "question" plus its id. getDownLoadList decodes that list, yielding an
 * empty list when nothing is stored. Both setDownLoadList overloads read the list, toggle the
 * entry with the given id, and write the whole list back. isSave checks membership by id. setData
 * toggles the stored content in the same way, but nothing here links the two toggles, so the list
 * and the content stay in step only when both are called.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalor.hsh.examquestionbank.pojo.ExeList;
import com.bravalor.hsh.examquestionbank.pojo.GetMyExeList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownLoadListUtil {
    /**
     * 获取下载列表
     *
     * @param ctx
     * @return
     */
    public static List<GetMyExeList> getDownLoadList(Context ctx) {
        ACache chache = ACache.get(ctx);
        String questionList = chache.getAsString("questionList");
        android.util.Log.d("test", "getDownLoadList---" + questionList);
        List<GetMyExeList> data = new ArrayList<GetMyExeList>();
        // An absent or empty cache value leaves data as a new empty ArrayList, so callers can
        // iterate and call size() without a null check.
        if (!StringUtils.isEmpty(questionList)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // GetMyExeList objects instead of generic maps.
            data = gson.fromJson(questionList, new TypeToken<List<GetMyExeList>>() {
            }.getType());
        }
        android.util.Log.d("test", "getDownLoadList---" + data.size());
        return data;
    }

    /**
     * 获取下载列表单个
     *
     * @param ctx
     * @param olid
     * @return
     */
    public static GetMyExeList getDownLoadList(Context ctx, String olid) {
        ACache chache = ACache.get(ctx);
        String questionList = chache.getAsString("questionList");
        android.util.Log.d("test", "getDownLoadList---" + questionList);
        List<GetMyExeList> data = new ArrayList<GetMyExeList>();
        if (!StringUtils.isEmpty(questionList)) {
            Gson gson = new Gson();
            data = gson.fromJson(questionList, new TypeToken<List<GetMyExeList>>() {
            }.getType());
        }
        // When no stored entry matches, the caller gets this fresh empty record, not null. When
        // several match, the last one wins, because the loop does not stop at the first match.
        GetMyExeList getMyExeList = new GetMyExeList();
        Iterator<GetMyExeList> it = data.iterator();
        while (it.hasNext()) {
            GetMyExeList temp = it.next();
            // Calling equals on olid means olid must be non-null, while stored entries with a null
            // id simply do not match.
            if (olid.equals(temp.getId())) {
                android.util.Log.d("test", "下载过" + data.size());
                getMyExeList = temp;
            }
        }
        android.util.Log.d("test", "getInfo---" + getMyExeList.getInfo());
        return getMyExeList;
    }

    /**
     * 操作下载列表
     *
     * @param ctx
     */
    public static void setDownLoadList(Activity ctx, ExeList exeList) {
        // The eleven fields of the ExeList are copied into a GetMyExeList, so the new entry
        // serializes with the same shape as the entries already stored.
        GetMyExeList getMyExeList = new GetMyExeList();

        getMyExeList.setAll_point(exeList.getAll_point());
        getMyExeList.setCreate_date(exeList.getCreate_date());
        getMyExeList.setId(exeList.getId());
        getMyExeList.setInfo(exeList.getInfo());
        getMyExeList.setIs_down(exeList.getIs_down());
        getMyExeList.setOffer_inst(exeList.getOffer_inst());
        getMyExeList.setQualified_point(exeList.getQualified_point());
        getMyExeList.setTimes(exeList.getTimes());
        getMyExeList.setTitle(exeList.getTitle());
        getMyExeList.setWrite_num(exeList.getWrite_num());
        getMyExeList.setYears(exeList.getYears());

        android.util.Log.d("test", "setDownLoadList---" + getMyExeList.toString());

        ACache chache = ACache.get(ctx);

        // The list is parsed again from the cache on every call; there is no in-memory copy shared
        // between calls.
        List<GetMyExeList> data = getDownLoadList(ctx);

        if (data.size() == 0) {
            data.add(getMyExeList);
        } else {
            // Matches are collected first and removed afterwards with removeAll, so the list is
            // not changed while the iterator is walking it.
            List<GetMyExeList> tempDelete = new ArrayList<GetMyExeList>();
            Iterator<GetMyExeList> it = data.iterator();
            while (it.hasNext()) {
                GetMyExeList temp = it.next();
                if (getMyExeList.getId().equals(temp.getId())) {
                    android.util.Log.d("test", "下载过" + data.size());
                    tempDelete.add(temp);
                } else {
                    android.util.Log.d("test", "未下载" + data.size());
                }
            }

            // The method works as a toggle. If any entry has the same id, every such entry is
            // removed and the new record is not added; otherwise the record is appended. For
            // example, [A, B] with B becomes [A], and calling again with B gives [A, B].
            if (tempDelete.size() > 0) {
                data.removeAll(tempDelete);// 删除下载过的
                android.util.Log.d("test", "下载过-" + data.size());
            } else {
                android.util.Log.d("test", "未下载-" + data.size());
                data.add(getMyExeList);
            }

        }

        Gson gson = new Gson();
        // The whole list is serialized again and replaces the previous "questionList" value, so
        // what is stored always mirrors the in-memory result of the toggle.
        String str = gson.toJson(data);

        android.util.Log.d("test", "setDownLoadList---" + str);

        chache.put("questionList", str);
    }

    /**
     * 操作下载列表
     *
     * @param ctx
     */
    public static void setDownLoadList(Activity ctx, GetMyExeList getMyExeList) {

        // Same toggle as the ExeList overload, except the record is stored exactly as it was
        // passed in. getMyExeList.getId() must be non-null, because equals is called on it.
        android.util.Log.d("test", "setDownLoadList---" + getMyExeList.toString());

        ACache chache = ACache.get(ctx);

        List<GetMyExeList> data = getDownLoadList(ctx);

        if (data.size() == 0) {
            data.add(getMyExeList);
        } else {
            List<GetMyExeList> tempDelete = new ArrayList<GetMyExeList>();
            Iterator<GetMyExeList> it = data.iterator();
            while (it.hasNext()) {
                GetMyExeList temp = it.next();
                if (getMyExeList.getId().equals(temp.getId())) {
                    android.util.Log.d("test", "下载过" + data.size());
                    tempDelete.add(temp);
                } else {
                    android.util.Log.d("test", "未下载" + data.size());
                }
            }

            if (tempDelete.size() > 0) {
                data.removeAll(tempDelete);// 删除下载过的
                android.util.Log.d("test", "下载过-" + data.size());
            } else {
                android.util.Log.d("test", "未下载-" + data.size());
                data.add(getMyExeList);
            }

        }

        Gson gson = new Gson();
        String str = gson.toJson(data);

        android.util.Log.d("test", "setDownLoadList---" + str);

        chache.put("questionList", str);
    }

    /**
     * 是否保存
     */
    public static boolean isSave(Activity ctx, GetMyExeList getMyExeList) {
        // b becomes true as soon as any stored entry shares the id. The loop keeps going after a
        // match only to log the remaining entries.
        boolean b = false;

        ACache.get(ctx);

        List<GetMyExeList> data = getDownLoadList(ctx);
        Iterator<GetMyExeList> it = data.iterator();
        while (it.hasNext()) {
            GetMyExeList temp = it.next();
            if (getMyExeList.getId().equals(temp.getId())) {
                android.util.Log.d("test", "下载过" + data.size());
                b = true;
            } else {
                android.util.Log.d("test", "未下载" + data.size());
            }
        }

        return b;
    }

    /**
     * 是否保存
     */
    public static boolean isSave(Activity ctx, ExeList exeList) {
        boolean b = false;

        // Only the id of this copy is used in the comparison below, so the result matches checking
        // exeList.getId() directly.
        GetMyExeList getMyExeList = new GetMyExeList();

        getMyExeList.setAll_point(exeList.getAll_point());
        getMyExeList.setCreate_date(exeList.getCreate_date());
        getMyExeList.setId(exeList.getId());
        getMyExeList.setInfo(exeList.getInfo());
        getMyExeList.setIs_down(exeList.getIs_down());
        getMyExeList.setOffer_inst(exeList.getOffer_inst());
        getMyExeList.setQualified_point(exeList.getQualified_point());
        getMyExeList.setTimes(exeList.getTimes());
        getMyExeList.setTitle(exeList.getTitle());
        getMyExeList.setWrite_num(exeList.getWrite_num());
        getMyExeList.setYears(exeList.getYears());

        ACache.get(ctx);

        List<GetMyExeList> data = getDownLoadList(ctx);
        Iterator<GetMyExeList> it = data.iterator();
        while (it.hasNext()) {
            GetMyExeList temp = it.next();
            if (getMyExeList.getId().equals(temp.getId())) {
                android.util.Log.d("test", "下载过" + data.size());
                b = true;
            } else {
                android.util.Log.d("test", "未下载" + data.size());
            }
        }

        return b;
    }

    /**
     * 下载或删除试卷
     *
     * @param ctx
     * @param result
     * @param olid
     */
    public static void setData(Activity ctx, String result, String olid) {
        ACache chache = ACache.get(ctx);

        // The key is "question" joined directly to olid with no separator, so olid "12" gives
        // "question12".
        String str = chache.getAsString("question" + olid);

        // If no content is stored yet, result is saved; otherwise the stored content is removed
        // and result is ignored. Two calls with the same olid therefore save and then delete.
        if (StringUtils.isEmpty(str)) {// 没有下载
            chache.put("question" + olid, result);
            ToastUtil.TextToast(ctx, "下载成功", ToastUtil.LENGTH_SHORT);
        } else {
            chache.remove("question" + olid);
            ToastUtil.TextToast(ctx, "删除成功", ToastUtil.LENGTH_SHORT);
        }
    }

    /**
     * 获取试卷
     *
     * @param ctx
     * @param olid
     * @return
     */
    public static String getData(Activity ctx, String olid) {
        ACache chache = ACache.get(ctx);

        // Reads the string that setData stored under the same "question" + olid key.
        String result = chache.getAsString("question" + olid);
        android.util.Log.d("test", "------------------" + result);

        return result;
    }
}
