/*
 * Mutable holder for one home slide: a picture address, a goto_url target and a goto_type string,
 * each with a getter and setter.
 */
package com.bravalor.hsh.examquestionbank.pojo;


public class GetHomeSlides {
	private String pic_url;
	private String goto_url;
	private String goto_type;

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getGoto_url() {
		return goto_url;
	}

	public void setGoto_url(String goto_url) {
		this.goto_url = goto_url;
	}

	public String getGoto_type() {
		return goto_type;
	}

	public void setGoto_type(String goto_type) {
		this.goto_type = goto_type;
	}
}
