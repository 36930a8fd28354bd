/*
 * Two-level course tree: each GetCourses is a top course with an id and name, and getSublist
 * returns its child Sublist entries. Those carry only an id and name, with no children of their
 * own.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.util.List;

public class GetCourses {
	private String id;
	private String course_name;
	private List<Sublist> sublist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public List<Sublist> getSublist() {
		return sublist;
	}

	public void setSublist(List<Sublist> sublist) {
		this.sublist = sublist;
	}

	/**
	 * Static nested class, so entries can be created without an outer GetCourses.
	 */
	public static class Sublist {
		private String id;
		private String course_name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCourse_name() {
			return course_name;
		}

		public void setCourse_name(String course_name) {
			this.course_name = course_name;
		}
	}
}
