/*
 * Mutable holder of a version string, its info text and a download URL, each stored and returned
 * unchanged; comparing versions means parsing the string, which nothing here does.
 */
package com.bravalor.hsh.examquestionbank.pojo;


public class VersionUpdate {
	private String version;
	private String info;
	private String downurl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
}
