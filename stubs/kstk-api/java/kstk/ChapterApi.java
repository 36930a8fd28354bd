/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "chapter" area
 * (chapter practice, random practice, analyses, friends' analyses, error reports), written
 * against Store's shared state. Answers go to "answers" (and wrong ones to "mistakes", type "0"
 * chapter practice, "1" random practice, as addStudy's types), friends' analyses to "notes", the chapter practice log to "records", error reports to
 * "question_errors".
 */
package kstk;

import static kstk.KstkServer.fail;
import static kstk.KstkServer.ok;
import static kstk.KstkServer.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChapterApi implements Api {

	@Override
	public void register(KstkServer s) {
		Store st = s.store;
		s.handle("chapter/getChaptersAndSections", r -> chapters(st, r.p("cid", "")));
		s.handle("chapter/getChaptersYears", r -> {
			Set<String> years = new LinkedHashSet<>();
			for (Seed.Paper p : st.seed.papers)
				if (p.cid.equals(r.p("cid", "")) && p.years != null) years.add(p.years);
			List<Object> out = new ArrayList<>();
			for (String y : years) out.add(row("years", y));
			return out;
		});
		s.handle("chapter/getQuestionByCidSid", r -> {
			String chaid = r.p("chaid", ""), secid = r.p("secid", "0"), qtype = r.p("qtype", "0");
			Store.User u = r.user();
			List<Object> out = new ArrayList<>();
			for (Seed.Chapter c : st.seed.chapters) {
				if (!c.id.equals(chaid)) continue;
				if (u != null) logRecord(st, u.id, c.cid, chaid, secid, qtype);
				for (Seed.Section se : c.sections) {
					if (!secid.equals("0") && !secid.equals(se.id)) continue;
					for (Seed.Question q : st.questionsOfSection(se.id))
						if (ofType(q, qtype)) out.add(st.questionRow(q));
				}
			}
			return r.page(out);
		});
		s.handle("answer/upAnswer", r -> {
			Store.User u = r.user();
			Seed.Question q = st.question(r.p("qid", ""));
			if (u == null) return fail("请先登录");
			if (q == null) return fail("试题不存在");
			boolean right = st.grade(q, r.p("answer", ""));
			answer(st, u.id, r.p("mid", ""), q, right, r.p("answer", ""), r.p("title", "章节练习"), "0");
			return ok("提交成功", new ArrayList<>());
		});
		s.handle("exercises/upAnswer", r -> {
			Store.User u = r.user();
			Seed.Question q = st.question(r.p("qid", ""));
			if (u == null) return fail("请先登录");
			if (q == null) return fail("试题不存在");
			answer(st, u.id, r.p("mid", ""), q, "yes".equals(r.p("isyes")), r.p("isyes", ""), "随机练习", "1");
			return ok("提交成功", new ArrayList<>());
		});
		KstkServer.Handler analysis = r -> {
			Seed.Question q = st.question(r.p("qid", ""));
			if (q == null || q.analysis == null || q.analysis.isEmpty()) return new ArrayList<>();
			return List.of(row("id", q.id, "analysis", q.analysis));
		};
		s.handle("exercises/getAnalysis", analysis);
		s.handle("exercises/getFriendsAnalysis", r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> n : st.find("notes", "qid", r.p("qid", ""))) {
				Store.User u = st.user(n.get("aid"));
				out.add(row("id", n.get("id"), "logo", u == null ? "" : u.logo, "nickname", u == null ? "" : u.nickname,
						"thistime", n.get("thistime"), "content", n.get("content")));
			}
			Collections.reverse(out); // newest first
			return r.page(out);
		});
		s.handle("exercises/upQuestionFriendsAnalysis", r -> {
			Store.User u = r.user();
			if (u == null) return fail("请先登录");
			if (st.question(r.p("qid", "")) == null) return fail("试题不存在");
			if (r.p("content", "").trim().isEmpty()) return fail("请写下您的高见...");
			st.add("notes", "aid", u.id, "qid", r.p("qid"), "content", r.p("content"));
			return ok("提交成功", new ArrayList<>());
		});
		s.handle("ranque/getErrorOption", false, r -> st.table("error_options"));
		s.handle("exercises/upQuestionError", r -> {
			if (st.question(r.p("qid", "")) == null) return fail("试题不存在");
			if (r.p("content", "").trim().isEmpty()) return fail("详细描述不能为空");
			st.add("question_errors", "aid", r.p("aid", ""), "qid", r.p("qid"), "option", r.p("option", ""),
					"content", r.p("content"));
			return ok("提交成功", new ArrayList<>());
		});
		s.handle("exercises/getRanQuestionCount", r -> {
			int n = courseQuestions(st, r.p("cid", "")).size();
			return List.of(row("allCount", String.valueOf(n),
					"allCp", String.valueOf(Math.max(1, (n + Req.PAGE_SIZE - 1) / Req.PAGE_SIZE))));
		});
		s.handle("exercises/getAll", r -> {
			List<Object> out = new ArrayList<>();
			for (Seed.Question q : courseQuestions(st, r.p("cid", ""))) out.add(st.questionRow(q));
			return r.page(out);
		});
	}

	/** Chapters of a leaf course with their sections, as pojo.ModuleExam reads them. */
	private static List<Object> chapters(Store st, String cid) {
		List<Object> out = new ArrayList<>();
		for (Seed.Chapter c : st.seed.chapters)
			if (c.cid.equals(cid)) out.add(row("id", c.id, "sn", c.sn, "chapter_name", c.chapter_name, "sections", c.sections));
		return out;
	}

	/** The chapter-practice questions of a course (its chapters' sections), in seed order. */
	private static List<Seed.Question> courseQuestions(Store st, String cid) {
		List<Seed.Question> out = new ArrayList<>();
		for (Seed.Chapter c : st.seed.chapters)
			if (c.cid.equals(cid))
				for (Seed.Section se : c.sections) out.addAll(st.questionsOfSection(se.id));
		return out;
	}

	/** qtype "0" all, "1" single, "2" multiple, "10" every other type. */
	private static boolean ofType(Seed.Question q, String qtype) {
		switch (qtype) {
			case "0":
				return true;
			case "10":
				return !q.question_type_id.equals("1") && !q.question_type_id.equals("2");
			default:
				return q.question_type_id.equals(qtype);
		}
	}

	/** Records an answer; a wrong one also enters the user's mistakes (once per question and type). */
	private static void answer(Store st, String aid, String mid, Seed.Question q, boolean right, String answer,
			String title, String type) {
		st.addAnswer(aid, q.cid, q.id, right, answer).put("title", title);
		if (!right && st.find("mistakes", "aid", aid, "qid", q.id, "type", type).isEmpty())
			st.add("mistakes", "aid", aid, "mid", mid, "cid", q.cid, "qid", q.id, "type", type);
	}

	/** The chapter practice log: one row per user, chapter, section and qtype, its time the latest. */
	private static void logRecord(Store st, String aid, String cid, String chaid, String secid, String qtype) {
		List<Map<String, String>> had = st.find("records", "aid", aid, "chapter_id", chaid, "section_id", secid, "qtype", qtype);
		if (!had.isEmpty()) st.table("records").removeAll(had);
		st.add("records", "aid", aid, "cid", cid, "chapter_id", chaid, "section_id", secid, "qtype", qtype);
	}
}
