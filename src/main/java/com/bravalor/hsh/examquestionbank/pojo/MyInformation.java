/*
 * Mutable holder of seven profile strings, each with a getter and a setter that store and return
 * the value unchanged. Every field also appears by the same name in Login, but the two classes
 * share no state, so copying between them is up to the caller.
 */
package com.bravalor.hsh.examquestionbank.pojo;


public class MyInformation {
	private String member_level;
	private String logo;
	private String nickname;
	private String sex;
	private String major;
	private String is_member;
	private String money;

	public String getMember_level() {
		return member_level;
	}

	public void setMember_level(String member_level) {
		this.member_level = member_level;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getIs_member() {
		return is_member;
	}

	public void setIs_member(String is_member) {
		this.is_member = is_member;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
