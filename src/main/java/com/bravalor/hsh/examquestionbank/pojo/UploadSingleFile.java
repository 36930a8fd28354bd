/*
 * Mutable holder of one url string, stored and returned unchanged.
 */
package com.bravalor.hsh.examquestionbank.pojo;


public class UploadSingleFile {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
