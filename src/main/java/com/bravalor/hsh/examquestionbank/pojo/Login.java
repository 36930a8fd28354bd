/*
 * Mutable holder for one user's account record: seventeen string fields, each with a getter and a
 * setter that return or store the value unchanged, with no checks, defaults or conversions. Every
 * value, including flags, levels, times and amounts, is text, so a caller compares flags as
 * strings and parses numbers or times itself. A field that was never set reads as null.
 */
package com.bravalor.hsh.examquestionbank.pojo;


public class Login {
	private String id;
	/**
	 * Compared as text, a check such as "1".equals(getIs_member()) yields false for null, whereas
	 * calling equals on the getter's result throws NullPointerException when the field is unset.
	 */
	private String is_member;
	private String logo;
	private String major;
	private String major_id;
	/**
	 * These times are stored exactly as received with no format enforced, so any comparison works
	 * on whatever text was set.
	 */
	private String member_endtime;
	private String member_level;
	private String name;
	private String nickname;
	private String password;
	private String phone;
	private String province;
	private String province_id;
	private String sex;
	private String update_time;
	private String single_time;
	/**
	 * Arithmetic needs parsing first: new BigDecimal(getMoney()) on "12.50" gives exactly 12.50,
	 * while an unset field throws.
	 */
	private String money;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_member() {
		return is_member;
	}

	public void setIs_member(String is_member) {
		this.is_member = is_member;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getMajor_id() {
		return major_id;
	}

	public void setMajor_id(String major_id) {
		this.major_id = major_id;
	}

	public String getMember_endtime() {
		return member_endtime;
	}

	public void setMember_endtime(String member_endtime) {
		this.member_endtime = member_endtime;
	}

	public String getMember_level() {
		return member_level;
	}

	public void setMember_level(String member_level) {
		this.member_level = member_level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getSingle_time() {
		return single_time;
	}

	public void setSingle_time(String single_time) {
		this.single_time = single_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
