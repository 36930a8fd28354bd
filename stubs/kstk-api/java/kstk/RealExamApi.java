/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "realexam" area,
 * written against Store's shared state: the paper list and details, the whole paper in page 1,
 * analyses, submitted results (scores, types "2"), wrong questions (mistakes type "3" and wrong
 * answers), a paper's ranking (each user's best) and the score
 * board per course (other/getRankingList, each user's best score over the course's papers).
 */
package kstk;

import static kstk.KstkServer.fail;
import static kstk.KstkServer.ok;
import static kstk.KstkServer.row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealExamApi implements Api {
	/** Names of the scores' types, as the score board shows them. */
	private static final Map<String, String> TYPE_NAMES = Map.of("1", "模拟考试", "2", "历年真题", "3", "随机组卷");

	@Override
	public void register(KstkServer s) {
		Store st = s.store;
		// Earlier results of the other seed users, so the rankings are not empty on a fresh server.
		st.add("scores", "aid", "2", "sid", "4001", "cid", "1011", "types", "2", "po", "8", "points", "8", "ti", "1500",
				"allq", "8", "wriq", "8", "rigq", "6", "title", st.paper("4001").title, "thistime", "2016-06-01 10:00:00");
		st.add("scores", "aid", "3", "sid", "4001", "cid", "1011", "types", "2", "po", "5", "points", "5", "ti", "2400",
				"allq", "8", "wriq", "7", "rigq", "4", "title", st.paper("4001").title, "thistime", "2016-06-02 10:00:00");
		s.handle("realexam/getAll", false, r -> {
			List<Object> out = new ArrayList<>();
			for (Seed.Paper p : st.seed.papers)
				if (p.kind.equals("real") && p.cid.equals(r.p("cid", "")))
					out.add(row("id", p.id, "title", p.title, "create_date", p.create_date, "write_num", writeNum(st, p.id)));
			return r.page(out);
		});
		s.handle("realexam/getOneById", false, r -> {
			Seed.Paper p = realPaper(st, r.p("sid"));
			if (p == null) return new ArrayList<>();
			return List.of(row("id", p.id, "times", p.times, "all_point", p.all_point, "qualified_point", p.qualified_point,
					"types", TYPE_NAMES.get(p.types), "years", p.years, "create_date", p.create_date, "offer_inst", p.offer_inst,
					"title", p.title, "write_num", writeNum(st, p.id), "info", p.info));
		});
		s.handle("realexam/getQuestion", false, r -> {
			Seed.Paper p = realPaper(st, r.p("sid"));
			List<Object> out = new ArrayList<>();
			if (p == null || r.cp() > 1) return out; // the whole paper comes in page 1
			for (String qid : p.qids) out.add(st.questionRow(st.question(qid)));
			return out;
		});
		s.handle("realexam/getAnalysisByQid", false, r -> {
			Seed.Question q = st.question(r.p("qid", ""));
			if (q == null || q.analysis == null || q.analysis.isEmpty()) return new ArrayList<>();
			return List.of(row("analysis", q.analysis));
		});
		s.handle("realexam/addSeOrder", r -> {
			Seed.Paper p = realPaper(st, r.p("sid"));
			if (p == null) return fail("试卷不存在");
			if (r.user() == null) return ok("游客成绩不计入排名", new ArrayList<>());
			st.add("scores", "aid", r.aid(), "sid", p.id, "cid", p.cid, "types", "2", "po", r.p("po", "0"),
					"points", r.p("po", "0"), "ti", r.p("ti", "0"), "allq", r.p("allq", "0"), "wriq", r.p("wriq", "0"),
					"rigq", r.p("rigq", "0"), "title", p.title);
			return ok("交卷成功", new ArrayList<>());
		});
		s.handle("realexam/addErrQueDb", r -> {
			Seed.Paper p = realPaper(st, r.p("sid"));
			if (p == null) return fail("试卷不存在");
			if (r.user() == null) return ok("游客不记录错题", new ArrayList<>());
			for (String qid : r.p("qid", "").split("-")) {
				Seed.Question q = st.question(qid);
				if (q == null) continue;
				st.addAnswer(r.aid(), q.cid, qid, false, "");
				if (st.find("mistakes", "aid", r.aid(), "qid", qid, "type", "3").isEmpty())
					st.add("mistakes", "aid", r.aid(), "mid", r.p("mid", ""), "cid", q.cid, "qid", qid, "type", "3", "sid", p.id);
			}
			return ok("已加入错题本", new ArrayList<>());
		});
		// by paper id alone: the random exam screens open this ranking for their papers too
		s.handle("realexam/getSeOrder", false, r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> b : best(st, st.find("scores", "sid", r.p("sid", "")))) {
				Store.User u = st.user(b.get("aid"));
				out.add(row("nickname", u.nickname, "points", b.get("points"), "times", b.get("ti"), "logo", u.logo));
			}
			return r.page(out);
		});
		s.handle("other/getRankingList", false, r -> {
			List<Map<String, String>> scores = new ArrayList<>();
			for (Map<String, String> x : st.table("scores")) {
				Seed.Paper p = st.paper(x.get("sid"));
				if (p != null && p.cid.equals(r.p("cid", ""))) scores.add(x);
			}
			List<Object> out = new ArrayList<>();
			for (Map<String, String> b : best(st, scores)) {
				Store.User u = st.user(b.get("aid"));
				out.add(row("logo", u.logo, "nickname", u.nickname, "title", st.paper(b.get("sid")).title,
						"points", b.get("points"), "thistime", b.get("thistime"), "typet", TYPE_NAMES.getOrDefault(b.get("types"), "")));
			}
			return out;
		});
	}

	private static Seed.Paper realPaper(Store st, String sid) {
		Seed.Paper p = st.paper(sid == null ? "" : sid);
		return p != null && p.kind.equals("real") ? p : null;
	}

	/** The number of users who handed in this paper. */
	private static String writeNum(Store st, String sid) {
		Set<String> users = new HashSet<>();
		for (Map<String, String> x : st.find("scores", "sid", sid)) users.add(x.get("aid"));
		return String.valueOf(users.size());
	}

	/** Each known user's best result (most points, then least time), best first. */
	private static List<Map<String, String>> best(Store st, List<Map<String, String>> scores) {
		Comparator<Map<String, String>> order = Comparator.<Map<String, String>>comparingInt(x -> -Store.num(x.get("points")))
				.thenComparingInt(x -> Store.num(x.get("ti")));
		Map<String, Map<String, String>> byUser = new LinkedHashMap<>();
		for (Map<String, String> x : scores) {
			Map<String, String> had = byUser.get(x.get("aid"));
			if (st.user(x.get("aid")) != null && (had == null || order.compare(x, had) < 0)) byUser.put(x.get("aid"), x);
		}
		List<Map<String, String>> out = new ArrayList<>(byUser.values());
		out.sort(order);
		return out;
	}
}
