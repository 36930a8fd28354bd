/*
 * Groups majors under one department. dep_name names the group and getMajors lists its Majors,
 * each with an id and major_name; the department itself carries only its name, no id.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.util.List;

public class GetDepAndMajor {
	private String dep_name;
	private List<Majors> majors;

	public String getDep_name() {
		return dep_name;
	}

	public void setDep_name(String dep_name) {
		this.dep_name = dep_name;
	}

	public List<Majors> getMajors() {
		return majors;
	}

	public void setMajors(List<Majors> majors) {
		this.majors = majors;
	}

	public static class Majors {
		private String id;
		private String major_name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMajor_name() {
			return major_name;
		}

		public void setMajor_name(String major_name) {
			this.major_name = major_name;
		}
	}
}
