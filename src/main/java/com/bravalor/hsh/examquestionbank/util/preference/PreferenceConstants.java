/*
 * Defines the key strings for stored settings, user fields and guide flags; each constant's value
 * equals its own name, so the constant and the stored key string are interchangeable.
 */
package com.bravalor.hsh.examquestionbank.util.preference;

public class PreferenceConstants {

	/**
	 * Keys for reading-display settings; only the key strings are fixed here, not the value type,
	 * so a reader must use the same typed getter that the writer used.
	 */
	public static final String screenLight = "screenLight";//亮度调节
	public static final String topColor = "topColor";//顶部文字颜色
	public static final String bottomColor = "bottomColor";//底部文字颜色
	public static final String fontColor = "fontColor";//文字颜色
	public static final String contentBgColor = "contentBgColor";//主内容背景颜色
	public static final String optionBgColor = "optionBgColor";//选项背景颜色
	public static final String fontSize = "fontSize";//字体大小
	/**
	 * Keys for user, course and membership fields, stored exactly as spelled, so changing a value
	 * string leaves data saved under the old string unreadable.
	 */
	public static final String name="name";
	public static final String major_id="major_id";
	public static final String province_id="province_id";
	public static final String is_member="is_member";
	public static final String member_endtime="member_endtime";
	public static final String id="id";
	public static final String course_name="course_name";
	public static final String sex="sex";
	public static final String major="major";
	public static final String money="money";
	public static final String phone="phone";
	public static final String course_id="course_id";
	public static final String logo="logo";
	
	public static final String nickname="nickname";
	public static final String province="province";
	public static final String password="password";
	public static final String update_time="update_time";
	public static final String member_level="member_level";
	public static final String single_time="single_time";
	
	/**
	 * Keys for first-run state and for the separate guides.
	 */
	public static final String isFirst="isFirst";
	public static final String guideKM="guideKM";
	public static final String guideKS="guideKS";
	public static final String guideLX="guideLX";
	
	/**
	 * Keys for user toggles.
	 */
	public static final String isKeep="isKeep";
	public static final String isAutoTurn="isAutoTurn";
	public static final String isShow="isShow";
}
