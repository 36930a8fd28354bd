/*
 * Mutable holder of three strings, flag, type and score, with getters and setters. Being
 * Serializable, it can be put into an Intent or Bundle as an extra.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;

public class ExamCardBean implements Serializable {
	private String flag;
	private String type;
	private String score;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
