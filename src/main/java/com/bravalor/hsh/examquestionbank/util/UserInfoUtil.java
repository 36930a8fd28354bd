/*
 * Writes each field of a Login into string preferences through PreferenceUtils, under keys that
 * match the field names. It also sets an isKeep flag, so one call records the signed-in user,
 * including the password, for later reads by key.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.content.Context;

import com.bravalor.hsh.examquestionbank.pojo.Login;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

public class UserInfoUtil {
	
	public static void saveInfo(Context context,Login info){
		PreferenceUtils.setPrefString(context, "id", info.getId());
		PreferenceUtils.setPrefString(context, "is_member", info.getIs_member());
		// isKeep does not come from Login; each save sets it to "1".
		PreferenceUtils.setPrefString(context, "isKeep", "1");
		PreferenceUtils.setPrefString(context, "logo", info.getLogo());
		PreferenceUtils.setPrefString(context, "major", info.getMajor());
		PreferenceUtils.setPrefString(context, "major_id", info.getMajor_id());
		PreferenceUtils.setPrefString(context, "member_endtime", info.getMember_endtime());
		PreferenceUtils.setPrefString(context, "member_level", info.getMember_level());
		PreferenceUtils.setPrefString(context, "name", info.getName());
		PreferenceUtils.setPrefString(context, "nickname", info.getNickname());
		PreferenceUtils.setPrefString(context, "password", info.getPassword());
		PreferenceUtils.setPrefString(context, "phone", info.getPhone());
		PreferenceUtils.setPrefString(context, "province", info.getProvince());
		PreferenceUtils.setPrefString(context, "province_id", info.getProvince_id());
		PreferenceUtils.setPrefString(context, "sex", info.getSex());
		PreferenceUtils.setPrefString(context, "update_time", info.getUpdate_time());
		PreferenceUtils.setPrefString(context, "single_time", info.getSingle_time());
		PreferenceUtils.setPrefString(context, "money", info.getMoney());
	}
}
