/*
 * Stand-in for the kstk-api backend's catalogue tables (test code only): the rows read from
 * resources/kstk/seed.json with Gson. Field names are the JSON names of the seed file; most
 * match the app's pojo names, so a row can often be sent as it is. Filters use mid (major id)
 * and cid (course id: a leaf course, i.e. a sublist entry, or a top course with an empty sublist).
 */
package kstk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Seed {
	public Version version;
	public List<Dep> deps;
	public List<Province> provinces;
	/** Top-level courses with their sublist (never null). */
	public List<Course> courses;
	/** Chapter-practice chapters of a leaf course, each with its sections. */
	public List<Chapter> chapters;
	/** Every question of every module: one id space (chapter, VIP, hard, papers all point here). */
	public List<Question> questions;
	/** VIP ("vip") and difficulty ("hard") packages, each with its own chapters and sections. */
	public List<Pack> packages;
	/** Exam papers: kind "simul", "real", "random" or "offline". */
	public List<Paper> papers;
	public List<Article> articles;
	public List<Teacher> teachers;
	public List<Slide> slides;
	public List<Countdown> countdowns;
	public List<Store.User> users;
	/** Initial rows of Store's runtime tables (posts, answers, addresses, ...). */
	public Map<String, List<Map<String, String>>> tables;

	public static class Version {
		public String version, info, downurl;
	}

	public static class Dep {
		public String id, dep_name;
		public List<Major> majors;
	}

	public static class Major {
		public String id, major_name;
	}

	public static class Province {
		public String id, province_name;
	}

	public static class Course {
		/** mid is set on top-level courses only. */
		public String id, mid, course_name;
		public List<Course> sublist;
	}

	public static class Chapter {
		public String id, cid, sn, chapter_name;
		public List<Section> sections;
	}

	public static class Section {
		public String id, sn, section_name;
	}

	public static class Question {
		/** cid = leaf course; se_id = a chapter section, a VIP or a hard section. */
		public String id, cid, se_id, question_type_id, question_type_name, question, question_url;
		/** Correct letters for types 1/2 ("A", "AC"), "yes"/"no" for type 3. */
		public String answer, score, analysis;
		public List<Option> options = new ArrayList<>();
	}

	public static class Option {
		public String id, is_real, answer, answer_url;
	}

	public static class Paper {
		/** types: "1" simul, "2" real, "3" random, "4" offline. Prices in fen. */
		public String id, kind, types, mid, cid, title, create_date, years, times, all_point, qualified_point,
				offer_inst, info, vip_price, mem_price;
		public List<String> qids;
	}

	public static class Pack {
		public String id, kind, mid, dep_id, cid, title, vip_price, mem_price, order_id, status;
		public List<PackChapter> chapters;
	}

	public static class PackChapter {
		public String id, sn, order_id, status, title;
		public List<PackSection> sections;
	}

	public static class PackSection {
		public String id, title;
	}

	public static class Article {
		/** type: "1" news, "2" notices, "3" industry, "4" laws, "5" exam tips. */
		public String id, type, mid, title, intro, thisdate, pic_url, content;
	}

	public static class Teacher {
		public String id, mid, cid, logo, name, nick, sex, course, info, fengge, content, books;
	}

	public static class Slide {
		/** mid "" = every major; type "1" home, "2" information. */
		public String id, mid, type, pic_url, goto_url, goto_type;
	}

	public static class Countdown {
		/** The exam is exam_in_days from now, the score query score_after_days after it (may be negative). */
		public String id, mid, name, status, address_selectcore;
		public int exam_in_days, score_after_days;
	}
}
