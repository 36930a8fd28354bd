/*
 * Builds xUtils RequestParams for three request shapes: query-string pairs, a JSON body, and a
 * body carrying files. The string-map builders first pass the map through getGeneralParameters,
 * which mutates the caller's map by filling in common ids from preferences.
 */
package com.bravalor.hsh.examquestionbank.net;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class ParamUtil {
	public static RequestParams setParams(Activity context,Map<String, String> map) {
		map=ParamUtil.getGeneralParameters(context,map);

		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		Iterator<Map.Entry<String, String>> mEntries = map.entrySet().iterator();
		while (mEntries.hasNext()) {
			Map.Entry<String, String> entry = mEntries.next();
			String key = entry.getKey().toString();
			// A null key or value in the map would throw here via toString.
			String value = entry.getValue().toString();
			nameValuePairs.add(new BasicNameValuePair(key, value));
		}
		params.addQueryStringParameter(nameValuePairs);

		Log.d("qwe", "请求参数---" + nameValuePairs.toString());
		return params;
	}

	public static<T> RequestParams setParamsJson(T t) {
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		try {
			// If building the entity throws, the exception is swallowed and the params are
			// returned without a body or content type.
			params.setBodyEntity(new StringEntity(gson.toJson(t, new TypeToken<T>() {}.getType()),"UTF-8"));
			params.setContentType("application/json");
		} catch (Exception e) {
		}

		Log.d("qwe", "请求参数---" + gson.toJson(t));
		return params;
	}


	public static RequestParams setParamsFile(Activity context,Map<String, String> mapStr,Map<String, File> mapFile) {
		mapStr=ParamUtil.getGeneralParameters(context,mapStr);

		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		Iterator<Map.Entry<String, String>> itStr = mapStr.entrySet().iterator();
		while (itStr.hasNext()) {
			Map.Entry<String, String> entryStr = itStr.next();
			String key = entryStr.getKey().toString();
			String value = entryStr.getValue().toString();	
			nameValuePairs.add(new BasicNameValuePair(key, value));
		}
		// Strings and files are both added as body parameters, so everything travels in the
		// request body rather than the query string.
		params.addBodyParameter(nameValuePairs);

		Iterator<Map.Entry<String, File>> itFile = mapFile.entrySet().iterator();
		while (itFile.hasNext()) {
			Map.Entry<String, File> entryFile= itFile.next();
			params.addBodyParameter(entryFile.getKey().toString(), entryFile.getValue());
		}

		Log.d("qwe", "请求参数---" + mapStr.toString()+"---"+mapFile.toString());
		return params;
	}
	
	//每个请求都携带基本参数信息
	private static Map<String, String> getGeneralParameters(Activity context,Map<String, String> map){
		// Each default fills a key only when absent, so a caller's value wins: a map with aid 5
		// keeps 5, while an empty map gets the stored id, or -1 if none is saved.
		String id= PreferenceUtils.getPrefString(context,"id","-1");
		if(!map.containsKey("aid"))
			map.put("aid", id);
		
		// mid, cid and st default to an empty string when the preference is missing, so those keys
		// are still sent, just empty.
		String mid= PreferenceUtils.getPrefString(context,"major_id","");
		if(!map.containsKey("mid"))
			map.put("mid", mid);	
		
		String cid= PreferenceUtils.getPrefString(context,"course_id","");
		if(!map.containsKey("cid"))
			map.put("cid", cid);		
		
		String st= PreferenceUtils.getPrefString(context,"single_time","");
		if(!map.containsKey("st"))
			map.put("st", st);
		
		return map;
	}

}
