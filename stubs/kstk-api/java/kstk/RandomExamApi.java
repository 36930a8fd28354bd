/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "randomexam" area
 * (考前预测 papers, kind "random" in the seed), written against Store's shared state: a purchase is
 * an "orders" row (type "5", exam_id, status "1" paid), a submitted exam a "scores" row (types "3"),
 * wrong questions "mistakes" rows (type "4").
 */
package kstk;

import static kstk.KstkServer.fail;
import static kstk.KstkServer.ok;
import static kstk.KstkServer.row;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RandomExamApi implements Api {
	/** orders.type of a random paper, as TestPredictionActivity sends it. */
	static final String ORDER_TYPE = "5";

	@Override
	public void register(KstkServer s) {
		Store st = s.store;
		s.handle("randomexam/getAll", r -> {
			List<Seed.Paper> papers = new ArrayList<>();
			for (Seed.Paper p : st.seed.papers)
				if (p.kind.equals("random") && (r.p("cid", "").isEmpty() ? p.mid.equals(r.p("mid")) : p.cid.equals(r.p("cid"))))
					papers.add(p);
			List<Object> out = new ArrayList<>();
			for (Seed.Paper p : r.page(papers))
				out.add(row("id", p.id, "title", p.title, "mem_price", p.mem_price, "vip_price", p.vip_price,
						"pay_num", String.valueOf(buyers(st, p.id).size()), "is_pay", paid(st, r.aid(), p.id) ? "1" : "0"));
			return out;
		});
		s.handle("randomexam/payExam", r -> {
			Store.User u = r.user();
			Seed.Paper p = paper(st, r.p("sid"));
			if (u == null) return fail("请先登录");
			if (p == null) return fail("试卷不存在");
			String price = paid(st, u.id, p.id) ? "0" : price(u, p);
			long money = Long.parseLong(u.money);
			if (Long.parseLong(price) > money) return fail("您的账户余额不足，请充值");
			if (!paid(st, u.id, p.id)) {
				u.money = String.valueOf(money - Long.parseLong(price));
				st.add("orders", "aid", u.id, "type", ORDER_TYPE, "exam_id", p.id, "tof", price, "status", "1",
						"info", "余额购买" + p.title);
			}
			return ok("购买成功", List.of(row("order_amount", price)));
		});
		s.handle("randomexam/getOneById", r -> {
			Seed.Paper p = paper(st, r.p("sid"));
			if (p == null) return new ArrayList<>();
			Set<String> takers = new HashSet<>();
			for (Map<String, String> x : st.find("scores", "sid", p.id, "types", "3")) takers.add(x.get("aid"));
			return List.of(row("times", p.times, "all_point", p.all_point, "qualified_point", p.qualified_point,
					"types", "考前预测", "years", p.years, "create_date", p.create_date, "offer_inst", p.offer_inst,
					"title", p.title, "write_num", String.valueOf(takers.size()), "info", p.info));
		});
		s.handle("randomexam/getQuestion", r -> {
			Seed.Paper p = paper(st, r.p("sid"));
			if (p == null) return new ArrayList<>();
			Store.User u = r.user();
			if (!"0".equals(price(u, p)) && (u == null || !paid(st, u.id, p.id))) return fail("请先购买该试卷");
			List<Object> out = new ArrayList<>();
			for (String qid : p.qids) out.add(st.questionRow(st.question(qid)));
			return out;
		});
		s.handle("randomexam/getAnalysisByQid", false, r -> {
			Seed.Question q = st.question(r.p("qid", ""));
			return q == null || q.analysis == null ? new ArrayList<>() : List.of(row("analysis", q.analysis));
		});
		s.handle("randomexam/addSeOrder", r -> {
			Store.User u = r.user();
			Seed.Paper p = paper(st, r.p("sid"));
			if (u == null) return fail("请先登录");
			if (p == null) return fail("试卷不存在");
			st.add("scores", "aid", u.id, "sid", p.id, "types", "3", "po", r.p("po", "0"), "ti", r.p("ti", "0"),
					"allq", r.p("allq", "0"), "wriq", r.p("wriq", "0"), "rigq", r.p("rigq", "0"),
					"points", r.p("po", "0"));
			return ok("提交成功", new ArrayList<>());
		});
		s.handle("randomexam/addErrQueDb", r -> {
			Store.User u = r.user();
			if (u == null) return fail("请先登录");
			for (String qid : r.p("qid", "").split("-")) {
				if (st.question(qid) == null || !st.find("mistakes", "aid", u.id, "qid", qid, "type", "4").isEmpty()) continue;
				st.add("mistakes", "aid", u.id, "mid", r.p("mid", ""), "cid", r.p("cid", ""), "qid", qid, "type", "4",
						"sid", r.p("sid", ""));
			}
			return ok("已加入错题库", new ArrayList<>());
		});
		s.handle("randomexam/getSeOrder", false, r -> {
			List<Map<String, String>> rows = st.find("scores", "sid", r.p("sid", ""), "types", "3");
			rows.sort((a, b) -> a.get("points").equals(b.get("points"))
					? Integer.compare(Integer.parseInt(a.get("ti")), Integer.parseInt(b.get("ti")))
					: Integer.compare(Integer.parseInt(b.get("points")), Integer.parseInt(a.get("points"))));
			List<Object> out = new ArrayList<>();
			Set<String> seen = new HashSet<>();
			for (Map<String, String> x : rows) {
				Store.User u = st.user(x.get("aid"));
				if (u != null && seen.add(u.id))
					out.add(row("nickname", u.nickname, "points", x.get("points"), "times", x.get("ti"), "logo", u.logo));
			}
			return r.page(out);
		});
	}

	static Seed.Paper paper(Store st, String id) {
		Seed.Paper p = id == null ? null : st.paper(id);
		return p != null && p.kind.equals("random") ? p : null;
	}

	/** The price of a paper for this user, in fen: the member price for members. */
	static String price(Store.User u, Seed.Paper p) {
		return u != null && "1".equals(u.is_member) ? p.vip_price : p.mem_price;
	}

	static boolean paid(Store st, String aid, String paperId) {
		return aid != null && !st.find("orders", "aid", aid, "type", ORDER_TYPE, "exam_id", paperId, "status", "1").isEmpty();
	}

	static Set<String> buyers(Store st, String paperId) {
		Set<String> out = new HashSet<>();
		for (Map<String, String> o : st.find("orders", "type", ORDER_TYPE, "exam_id", paperId, "status", "1")) out.add(o.get("aid"));
		return out;
	}
}
