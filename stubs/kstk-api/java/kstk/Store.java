/*
 * Stand-in for the kstk-api backend's database (test code only): everything lives in memory and
 * a new Store starts from resources/kstk/seed.json. KstkServer runs every handler while holding
 * this Store's lock, so handlers need no synchronization of their own; code outside a handler
 * (tests) goes through the synchronized methods.
 *
 * Runtime tables are lists of String rows (table(name)); rows are sent to the app as they are.
 * Shared tables and their columns (other columns may be added freely):
 *   answers     aid, cid, qid, right ("1"/"0"), answer, title, thistime   (addAnswer)
 *   mistakes    id, aid, mid, cid, qid, type, thistime
 *   collections id, aid, mid, cid, qid, types, an, thistime
 *   notes       id, aid, qid, content, thistime                  (friends' analyses / my notes)
 *   records     id, aid, cid, chapter_id, section_id, qtype, thistime  (chapter practice log)
 *   scores      id, aid, sid, types ("1" simul, "2" real, "3" random), po, ti, allq, wriq, rigq, points, thistime
 *   orders      id, aid, type, exam_id, tof (fen), status ("1" paid), info, thistime
 *   posts, replies (ttrid), praises (ttrid), addresses, feedback, sysmessages, error_options,
 *   guides, problems, certificates
 */
package kstk;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

	/** A user; the fields are exactly pojo.Login's, so a User is sent as the Login row. */
	public static class User {
		public String id, is_member, logo, major, major_id, member_endtime, member_level, name, nickname,
				password, phone, province, province_id, sex, update_time, single_time;
		/** Balance in fen. */
		public String money;
	}

	/** An uploaded file, served back at /kstk-api/files/&lt;name&gt;. */
	public static class Upload {
		public String name, contentType;
		public byte[] data;
	}

	public final Seed seed;
	public final List<User> users = new ArrayList<>();
	public final Map<String, Upload> uploads = new LinkedHashMap<>();
	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private final Map<String, Integer> lastIds = new HashMap<>();
	private long lastSingleTime;

	public Store() {
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/kstk/seed.json"), StandardCharsets.UTF_8)) {
			seed = new Gson().fromJson(in, Seed.class);
		} catch (Exception e) {
			throw new IllegalStateException("kstk/seed.json", e);
		}
		users.addAll(seed.users);
		for (Map.Entry<String, List<Map<String, String>>> t : seed.tables.entrySet())
			for (Map<String, String> row : t.getValue())
				table(t.getKey()).add(new LinkedHashMap<>(row));
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- users

	/** The user with this id, or null (also for "" and "-1"). */
	public synchronized User user(String aid) {
		for (User u : users)
			if (u.id.equals(aid)) return u;
		return null;
	}

	public synchronized User userByPhone(String phone) {
		for (User u : users)
			if (u.phone.equals(phone)) return u;
		return null;
	}

	/** Creates a user with the defaults of a fresh registration. */
	public synchronized User addUser(String phone, String password) {
		User u = new User();
		u.id = nextId("users");
		u.phone = phone;
		u.password = password;
		u.name = u.nickname = u.sex = u.logo = u.member_endtime = u.single_time = "";
		u.province = u.province_id = u.major = u.major_id = "";
		u.is_member = u.member_level = u.money = "0";
		u.update_time = now();
		users.add(u);
		return u;
	}

	/** A new single_time, different from every earlier one. */
	public synchronized String newSingleTime() {
		lastSingleTime = Math.max(lastSingleTime + 1, System.currentTimeMillis());
		return String.valueOf(lastSingleTime);
	}

	// ---- runtime tables

	/** The live list of a table, created empty on first use. */
	public synchronized List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Next numeric id of a table ("users" counts the users), above every id it holds. */
	public synchronized String nextId(String table) {
		Integer last = lastIds.get(table);
		if (last == null) {
			last = 0;
			if (table.equals("users")) {
				for (User u : users) last = Math.max(last, num(u.id));
			} else {
				for (Map<String, String> r : table(table)) last = Math.max(last, num(r.get("id")));
			}
		}
		lastIds.put(table, ++last);
		return String.valueOf(last);
	}

	/** Adds a row given as key, value, key, value...; sets "id" and "thistime" when not given. */
	public synchronized Map<String, String> add(String table, String... keyValues) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("id", null);
		for (int i = 0; i + 1 < keyValues.length; i += 2) row.put(keyValues[i], keyValues[i + 1]);
		if (row.get("id") == null) row.put("id", nextId(table));
		row.putIfAbsent("thistime", now());
		table(table).add(row);
		return row;
	}

	/** Rows of a table whose columns equal the given key, value pairs. */
	public synchronized List<Map<String, String>> find(String table, String... keyValues) {
		List<Map<String, String>> out = new ArrayList<>();
		rows:
		for (Map<String, String> r : table(table)) {
			for (int i = 0; i + 1 < keyValues.length; i += 2)
				if (!keyValues[i + 1].equals(r.get(keyValues[i]))) continue rows;
			out.add(r);
		}
		return out;
	}

	/** A whole number, 0 when the text is none. */
	static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	// ---- catalogue look-ups

	public synchronized String majorName(String mid) {
		for (Seed.Dep d : seed.deps)
			for (Seed.Major m : d.majors)
				if (m.id.equals(mid)) return m.major_name;
		return null;
	}

	public synchronized String provinceName(String id) {
		for (Seed.Province p : seed.provinces)
			if (p.id.equals(id)) return p.province_name;
		return null;
	}

	/** A top-level or leaf course by id, or null. */
	public synchronized Seed.Course course(String cid) {
		for (Seed.Course c : seed.courses) {
			if (c.id.equals(cid)) return c;
			for (Seed.Course s : c.sublist)
				if (s.id.equals(cid)) return s;
		}
		return null;
	}

	public synchronized Seed.Question question(String qid) {
		for (Seed.Question q : seed.questions)
			if (q.id.equals(qid)) return q;
		return null;
	}

	/** The question an option id belongs to, or null. */
	public synchronized Seed.Question questionOfOption(String optionId) {
		for (Seed.Question q : seed.questions)
			for (Seed.Option o : q.options)
				if (o.id.equals(optionId)) return q;
		return null;
	}

	/** Questions of one section (chapter, VIP or hard), in seed order. */
	public synchronized List<Seed.Question> questionsOfSection(String seId) {
		List<Seed.Question> out = new ArrayList<>();
		for (Seed.Question q : seed.questions)
			if (q.se_id.equals(seId)) out.add(q);
		return out;
	}

	public synchronized Seed.Paper paper(String id) {
		for (Seed.Paper p : seed.papers)
			if (p.id.equals(id)) return p;
		return null;
	}

	// ---- answers

	/**
	 * Whether an answer is right. Accepted forms: an option id or option ids joined by "-"
	 * (answer/upAnswer), "yes"/"no" (true/false), or letters such as "AC".
	 */
	public synchronized boolean grade(Seed.Question q, String answer) {
		if (answer == null || answer.isEmpty()) return false;
		if ("3".equals(q.question_type_id) || answer.equals("yes") || answer.equals("no"))
			return answer.equals(q.answer);
		Set<String> right = new HashSet<>(), rightLetters = new HashSet<>();
		for (int i = 0; i < q.options.size(); i++) {
			if ("1".equals(q.options.get(i).is_real)) {
				right.add(q.options.get(i).id);
				rightLetters.add(String.valueOf((char) ('A' + i)));
			}
		}
		if (answer.matches("[A-Za-z]+")) {
			Set<String> given = new HashSet<>();
			for (char c : answer.toUpperCase().toCharArray()) given.add(String.valueOf(c));
			return given.equals(rightLetters);
		}
		return new HashSet<>(Arrays.asList(answer.split("-"))).equals(right);
	}

	/** Records one answer of a user; the latest answer per (user, question) is the one that counts. */
	public synchronized Map<String, String> addAnswer(String aid, String cid, String qid, boolean right, String answer) {
		return add("answers", "aid", aid, "cid", cid, "qid", qid, "right", right ? "1" : "0", "answer", answer);
	}

	/** qid -> latest right ("1"/"0") of one user, for one course (cid null = all courses). */
	public synchronized Map<String, String> latestAnswers(String aid, String cid) {
		Map<String, String> out = new LinkedHashMap<>();
		for (Map<String, String> r : table("answers"))
			if (r.get("aid").equals(aid) && (cid == null || cid.equals(r.get("cid")))) out.put(r.get("qid"), r.get("right"));
		return out;
	}

	/**
	 * A question as the app's question pojos read it (GetQuestion, GetQuestionByCidSid,
	 * VipPracticeMode, ...): answer_num / answer_right count the users whose latest answer to it
	 * exists / is right. No analysis (fetched apart, and shaped differently by the offline area).
	 */
	public synchronized Map<String, Object> questionRow(Seed.Question q) {
		Map<String, String> latest = new HashMap<>();
		for (Map<String, String> r : table("answers"))
			if (q.id.equals(r.get("qid"))) latest.put(r.get("aid"), r.get("right"));
		int right = 0;
		for (String v : latest.values()) if ("1".equals(v)) right++;
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", q.id);
		row.put("se_id", q.se_id);
		row.put("question_type_id", q.question_type_id);
		row.put("question_type_name", q.question_type_name);
		row.put("question", q.question);
		row.put("question_url", q.question_url);
		row.put("answer", q.answer);
		row.put("score", q.score);
		row.put("answer_num", String.valueOf(latest.size()));
		row.put("answer_right", String.valueOf(right));
		row.put("options", q.options);
		return row;
	}

	// ---- uploads

	public synchronized Upload addUpload(String ext, String contentType, byte[] data) {
		Upload u = new Upload();
		u.name = "u" + nextId("uploads") + "." + ext;
		u.contentType = contentType;
		u.data = data;
		uploads.put(u.name, u);
		return u;
	}
}
