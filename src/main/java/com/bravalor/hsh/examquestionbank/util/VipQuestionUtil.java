/*
 * Keeps per-set practice state in ACache, keyed by the tuple _id-cid-cname, with a prefix for each
 * kind of value. "question-" holds the serialized question list, "page-" and "pos-" hold the
 * current page and position as strings, and "type-" holds a type string. The bare key holds a
 * "YES" mark. For example, _id "5", cid "12" and cname "A" give the keys "page-5-12-A" and
 * "5-12-A".
 */
package com.bravalor.hsh.examquestionbank.util;

import android.app.Activity;

import com.bravalor.hsh.examquestionbank.pojo.VipPracticeMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipQuestionUtil {
	private static final String TAG="VipQuestionUtil";

	/**
	 * 缓存题目（替换已保存的试题）
	 * @param context
	 * @param _id
	 * @param cid
	 * @param cname
	 * @param list
	 */
	public static void addQuestion(Activity context, String _id, String cid, String cname, List<VipPracticeMode> list) {
		ACache chache=ACache.get(context);
		// getQuestion always returns a fresh ArrayList, so clearing it and adding the new list
		// replaces the cache contents rather than appending to them, and the stored object is
		// serializable.
		List<VipPracticeMode> list_temp=getQuestion(context,_id,cid,cname);
		list_temp.clear();
		list_temp.addAll(list);
		chache.put("question-"+_id+"-"+cid+"-"+cname, (Serializable) list_temp);
	}
	
	/**
	 * 返回保存的试题
	 * @param context
	 * @param _id
	 * @param cid
	 * @param cname
	 * @return
	 */
	public static List<VipPracticeMode> getQuestion(Activity context, String _id, String cid, String cname) {
		ACache chache=ACache.get(context);
		@SuppressWarnings("unchecked")
		List<VipPracticeMode> list_temp=(List<VipPracticeMode>) chache.getAsObject("question-"+_id+"-"+cid+"-"+cname);
    	// A copy is returned, so callers can change it without touching the cached object; when
    	// nothing is cached, the list is empty rather than null.
    	List<VipPracticeMode> list=new ArrayList<VipPracticeMode>();
		if(list_temp!=null){
			list.addAll(list_temp);
		}
		return list;
	}

	public static boolean isSave(Activity context, String _id, String cid, String cname) {
		ACache chache=ACache.get(context);
		String mark=chache.getAsString(_id+"-"+cid+"-"+cname);
		Log.d(TAG, "isSave---"+_id+"-"+cid+"-"+cname);
		Log.d(TAG, "isSave---"+mark);
		// Only the exact string "YES" counts as saved; a missing entry or any other value gives
		// false.
		if(!StringUtils.isEmpty(mark)&&mark.equals("YES")){
			return true;
		}else{
			return false;
		}
	}

	public static void save(Activity context, String _id, String cid, String cname) {
		ACache chache=ACache.get(context);
		chache.put(_id+"-"+cid+"-"+cname,"YES");
		Log.d(TAG, "save---"+_id+"-"+cid+"-"+cname);
	}

	public static void addPage(Activity context, String _id, String cid, String cname,String page) {
		ACache chache=ACache.get(context);
		chache.put("page-"+_id+"-"+cid+"-"+cname,page);
		Log.d(TAG, "addPage---"+_id+"-"+cid+"-"+cname);
		Log.d(TAG, "addPage---"+page);
	}
	
	public static int getPage(Activity context, String _id, String cid, String cname){
		ACache chache=ACache.get(context);
		String page_s=chache.getAsString("page-"+_id+"-"+cid+"-"+cname);
		int page;
		// A missing or non-numeric entry falls back to page 1.
		if(StringUtils.isEmpty(page_s)||!StringUtils.isNum(page_s)){
			page=1;
		}else{
			page=Integer.parseInt(page_s);
		}
		return page;
	}
	
	public static void addType(Activity context, String _id, String cid, String cname, String type) {
		ACache chache=ACache.get(context);
		chache.put("type-"+_id+"-"+cid+"-"+cname,type);
		Log.d(TAG, "addPage---"+_id+"-"+cid+"-"+cname);
	}

	public static String getType(Activity context, String _id, String cid, String cname) {
		ACache chache=ACache.get(context);
		return chache.getAsString("type-"+_id+"-"+cid+"-"+cname);
	}
	
	public static void addPos(Activity context, String _id, String cid, String cname,String pos){
		ACache chache=ACache.get(context);
		chache.put("pos-"+_id+"-"+cid+"-"+cname,pos);
		Log.d(TAG, "addPos---"+_id+"-"+cid+"-"+cname);
		Log.d(TAG, "addPos---"+pos);
	}
	
	public static int getPos(Activity context, String _id, String cid, String cname){
		ACache chache=ACache.get(context);
		String pos_s=chache.getAsString("pos-"+_id+"-"+cid+"-"+cname);
		int pos;
		// A missing or non-numeric entry falls back to position 0, while pages start at 1.
		if(StringUtils.isEmpty(pos_s)||!StringUtils.isNum(pos_s)){
			pos=0;
		}else{
			pos=Integer.parseInt(pos_s);
		}
		return pos;
	}
}
