/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "records" area,
 * written against Store's shared state. They read what the practice and exam screens upload:
 * scores (exam records), records (chapter practice log), collections, notes (the user's own
 * analyses) and mistakes (grouped by their type; a mistake answered right again is deleted).
 */
package kstk;

import static kstk.KstkServer.ok;
import static kstk.KstkServer.row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecordsApi implements Api {
	/**
	 * Names of the mistake groups by the mistakes' type, the module that recorded them, numbered as
	 * the app numbers study/addStudy's types: chapter, practice (random, VIP, hard), simulated exam,
	 * real exam, random exam.
	 */
	static final Map<String, String> MISTAKE_GROUPS = Map.of("0", "章节练习错题", "1", "专项练习错题", "2", "模拟考试错题",
			"3", "历年真题错题", "4", "随机组卷错题");

	@Override
	public void register(KstkServer s) {
		Store st = s.store;
		s.handle("study/getMyExamRecord", r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> x : r.page(mine(st, r, "scores"))) {
				Seed.Paper p = st.paper(x.get("sid"));
				if (p == null) continue;
				Set<String> wrote = new HashSet<>();
				for (Map<String, String> y : st.find("scores", "sid", x.get("sid"))) wrote.add(y.get("aid"));
				out.add(row("types", x.get("types"), "thistime", x.get("thistime"), "simul", row("id", p.id, "title", p.title,
						"create_date", p.create_date, "write_num", String.valueOf(wrote.size()))));
			}
			return out;
		});
		s.handle("study/getMyTiKuRecord", r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> x : r.page(mine(st, r, "records")))
				out.add(row("chapter_id", x.get("chapter_id"), "section_id", x.get("section_id"), "qtype", x.get("qtype"),
						"thistime", x.get("thistime"), "sub", row("section_name", sectionName(st, x.get("section_id")))));
			return out;
		});
		s.handle("study/getMyStudyColl", r -> {
			Map<String, Set<String>> byCourse = new LinkedHashMap<>();
			for (Map<String, String> x : st.find("collections", "aid", r.p("aid", "-1")))
				if (r.p("mid", "").isEmpty() || r.p("mid").equals(x.get("mid")))
					byCourse.computeIfAbsent(x.get("cid"), k -> new LinkedHashSet<>()).add(x.get("qid"));
			List<Object> out = new ArrayList<>();
			for (Map.Entry<String, Set<String>> e : byCourse.entrySet()) {
				Seed.Course c = st.course(e.getKey());
				out.add(row("course_id", e.getKey(), "course_name", c == null ? "" : c.course_name, "cou",
						String.valueOf(e.getValue().size())));
			}
			return out;
		});
		s.handle("study/getMyStudyCollQuestions", r -> {
			List<Object> out = new ArrayList<>();
			Set<String> seen = new HashSet<>();
			for (Map<String, String> x : st.find("collections", "aid", r.p("aid", "-1"), "cid", r.p("cid", "")))
				if (seen.add(x.get("qid")) && st.question(x.get("qid")) != null)
					out.add(row("question", st.questionRow(st.question(x.get("qid")))));
			return out;
		});
		s.handle("question/getAnalysis", r -> {
			Seed.Question q = st.question(r.p("qid", ""));
			return q == null || q.analysis == null || q.analysis.isEmpty() ? List.of() : List.of(row("analysis", q.analysis));
		});
		s.handle("study/getMyQuestionAnalysis", r -> {
			Map<String, List<Object>> byQuestion = new LinkedHashMap<>();
			Store.User u = r.user();
			for (Map<String, String> x : mine(st, r, "notes"))
				if (st.question(x.get("qid")) != null)
					byQuestion.computeIfAbsent(x.get("qid"), k -> new ArrayList<>()).add(row("logo", u.logo, "nickname",
							u.nickname.isEmpty() ? u.phone : u.nickname, "thistime", x.get("thistime"), "content", x.get("content")));
			List<Object> out = new ArrayList<>();
			for (Map.Entry<String, List<Object>> e : byQuestion.entrySet()) {
				Seed.Question q = st.question(e.getKey());
				out.add(row("id", q.id, "type", q.question_type_id, "question", q.question.replaceAll("<[^>]*>", ""), "myanalysis", e.getValue()));
			}
			return r.page(out);
		});
		s.handle("other/getMyErrQueCou", r -> {
			Map<String, Set<String>> byType = new LinkedHashMap<>();
			for (Map<String, String> x : mistakes(st, r)) byType.computeIfAbsent(x.get("type"), k -> new HashSet<>()).add(x.get("qid"));
			List<Object> out = new ArrayList<>();
			for (Map.Entry<String, Set<String>> e : byType.entrySet())
				out.add(row("name", MISTAKE_GROUPS.getOrDefault(e.getKey(), "其他错题"), "cou", String.valueOf(e.getValue().size()),
						"type", e.getKey()));
			return out;
		});
		s.handle("other/getMyErrQuestions", r -> {
			List<Object> out = new ArrayList<>();
			Set<String> seen = new HashSet<>();
			for (Map<String, String> x : mistakes(st, r))
				if (x.get("type").equals(r.p("type", "")) && seen.add(x.get("qid")) && st.question(x.get("qid")) != null)
					out.add(row("id", x.get("id"), "question", st.questionRow(st.question(x.get("qid")))));
			return out;
		});
		// Answered right on the redo screen: the entry tkid leaves the book, with any duplicate of
		// its question in the same group. Deleting again is a no-op.
		s.handle("other/delMyErrQuestions", r -> {
			for (Map<String, String> x : st.find("mistakes", "aid", r.p("aid", "-1"), "id", r.p("tkid", "")))
				st.table("mistakes").removeAll(st.find("mistakes", "aid", x.get("aid"), "qid", x.get("qid"), "type", x.get("type")));
			return ok("删除成功", new ArrayList<>());
		});
	}

	/** Rows of a table for the user aid (and the course cid when sent), newest first. */
	private static List<Map<String, String>> mine(Store st, Req r, String table) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> x : st.find(table, "aid", r.p("aid", "-1")))
			if (r.p("cid", "").isEmpty() || cid(st, table, x) == null || r.p("cid").equals(cid(st, table, x))) out.add(x);
		out.sort(Comparator.comparing((Map<String, String> m) -> m.get("thistime"))
				.thenComparing(m -> Integer.parseInt(m.get("id"))).reversed());
		return out;
	}

	/** The course of a row: its cid column, for a score the course of its paper; null for none (notes). */
	private static String cid(Store st, String table, Map<String, String> x) {
		if (!"scores".equals(table)) return x.get("cid");
		Seed.Paper p = st.paper(x.get("sid"));
		return p == null ? "" : p.cid;
	}

	/** The user's mistakes of the course cid (every course when cid is empty), oldest first. */
	private static List<Map<String, String>> mistakes(Store st, Req r) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> x : st.find("mistakes", "aid", r.p("aid", "-1")))
			if (r.p("cid", "").isEmpty() || r.p("cid").equals(x.get("cid"))) out.add(x);
		return out;
	}

	private static String sectionName(Store st, String sectionId) {
		for (Seed.Chapter c : st.seed.chapters)
			for (Seed.Section x : c.sections)
				if (x.id.equals(sectionId)) return x.section_name;
		return "";
	}
}
