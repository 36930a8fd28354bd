/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "simulation" area
 * (模拟考试 papers: list, purchase, overview, questions, results, ranking), written against Store's
 * shared state. A paper is bought when the user has a paid order (orders, status "1") for it;
 * buying by balance takes the price (vip_price for members, mem_price otherwise, in fen) from the
 * user's money and is refused when that is short. WeChat and Alipay orders start unpaid (status
 * "0"): the billing stand-ins never pay them. A submitted result is a scores row (types "1"), its
 * wrong questions are mistakes rows (type "2", the simulation source, as addStudy's types).
 */
package kstk;

import static kstk.KstkServer.fail;
import static kstk.KstkServer.ok;
import static kstk.KstkServer.row;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimulationApi implements Api {

	@Override
	public void register(KstkServer s) {
		Store st = s.store;
		s.handle("simulexam/getAll", r -> {
			List<Object> out = new ArrayList<>();
			for (Seed.Paper p : st.seed.papers) {
				if (!p.kind.equals("simul") || !p.cid.equals(r.p("cid", ""))) continue;
				out.add(row("id", p.id, "title", p.title, "vip_price", p.vip_price, "mem_price", p.mem_price,
						"is_pay", bought(st, r.aid(), p.id) ? "1" : "0",
						"pay_num", String.valueOf(st.find("orders", "exam_id", p.id, "status", "1").size()),
						"create_date", p.create_date));
			}
			return r.page(out);
		});
		s.handle("simulexam/payExam", r -> {
			Store.User u = r.user();
			Seed.Paper p = st.paper(r.p("sid", ""));
			if (u == null) return fail("请先登录");
			if (p == null) return fail("试卷不存在");
			int price = price(u, p);
			if (!bought(st, u.id, p.id)) {
				int money = Integer.parseInt(u.money);
				if (money < price) return fail("您的账户余额不足，请充值");
				u.money = String.valueOf(money - price);
				st.add("orders", "aid", u.id, "type", r.p("type", "3"), "exam_id", p.id, "tof", String.valueOf(price),
						"status", "1", "info", "余额购买" + p.title);
			}
			return ok("购买成功", List.of(row("order_amount", String.valueOf(price))));
		});
		s.handle("simulexam/getOneById", r -> {
			Seed.Paper p = st.paper(r.p("sid", ""));
			if (p == null) return new ArrayList<>();
			Set<String> takers = new HashSet<>();
			for (Map<String, String> x : st.find("scores", "sid", p.id)) takers.add(x.get("aid"));
			return List.of(row("times", p.times, "all_point", p.all_point, "qualified_point", p.qualified_point,
					"types", "模拟考试", "years", p.years, "create_date", p.create_date, "offer_inst", p.offer_inst,
					"title", p.title, "write_num", String.valueOf(takers.size()), "info", p.info));
		});
		s.handle("simulexam/getQuestion", r -> {
			Seed.Paper p = st.paper(r.p("sid", ""));
			if (p == null || r.cp() > 1) return new ArrayList<>();
			Store.User u = r.user();
			if (price(u, p) > 0 && (u == null || !bought(st, u.id, p.id))) return fail("请先购买该试卷");
			List<Object> out = new ArrayList<>();
			for (String qid : p.qids) out.add(st.questionRow(st.question(qid)));
			return out;
		});
		s.handle("simulexam/getAnalysisByQid", r -> {
			Seed.Question q = st.question(r.p("qid", ""));
			if (q == null || q.analysis == null || q.analysis.isEmpty()) return new ArrayList<>();
			return List.of(row("analysis", q.analysis));
		});
		s.handle("simulexam/addSeOrder", r -> {
			Store.User u = r.user();
			Seed.Paper p = st.paper(r.p("sid", ""));
			if (u == null) return fail("请先登录");
			if (p == null) return fail("试卷不存在");
			st.add("scores", "aid", u.id, "sid", p.id, "types", "1", "po", r.p("po", "0"), "ti", r.p("ti", "0"),
					"allq", r.p("allq", "0"), "wriq", r.p("wriq", "0"), "rigq", r.p("rigq", "0"),
					"points", r.p("po", "0"));
			return ok("提交成功", new ArrayList<>());
		});
		s.handle("simulexam/addErrQueDb", r -> {
			Store.User u = r.user();
			if (u == null) return fail("请先登录");
			for (String qid : r.p("qid", "").split("-")) {
				if (st.question(qid) == null || !st.find("mistakes", "aid", u.id, "qid", qid, "type", "2").isEmpty()) continue;
				st.add("mistakes", "aid", u.id, "mid", r.p("mid", ""), "cid", r.p("cid", ""), "qid", qid, "type", "2");
			}
			return ok("错题已加入错题库", new ArrayList<>());
		});
		s.handle("simulexam/getSeOrder", r -> {
			// Each user's best result on the paper (most points, then least time), best first.
			Map<String, Map<String, String>> best = new LinkedHashMap<>();
			for (Map<String, String> x : st.find("scores", "sid", r.p("sid", ""), "types", "1")) {
				Map<String, String> b = best.get(x.get("aid"));
				if (b == null || better(x, b)) best.put(x.get("aid"), x);
			}
			List<Map<String, String>> sorted = new ArrayList<>(best.values());
			sorted.sort((a, b) -> better(a, b) ? -1 : better(b, a) ? 1 : 0);
			List<Object> out = new ArrayList<>();
			for (Map<String, String> x : sorted) {
				Store.User u = st.user(x.get("aid"));
				out.add(row("nickname", u.nickname.isEmpty() ? u.phone : u.nickname, "points", x.get("points"),
						"times", x.get("ti"), "logo", u.logo));
			}
			return r.page(out);
		});
	}

	/** The price of a paper for a user, in fen: vip_price for members, mem_price otherwise. */
	static int price(Store.User u, Seed.Paper p) {
		return Store.num(u != null && "1".equals(u.is_member) ? p.vip_price : p.mem_price);
	}

	static boolean bought(Store st, String aid, String examId) {
		return aid != null && !st.find("orders", "aid", aid, "exam_id", examId, "status", "1").isEmpty();
	}

	/** An unpaid order for WeChat or Alipay; the app hands out_trade_no to the billing SDK. */
	private static boolean better(Map<String, String> a, Map<String, String> b) {
		int pa = Store.num(a.get("points")), pb = Store.num(b.get("points"));
		return pa != pb ? pa > pb : Store.num(a.get("ti")) < Store.num(b.get("ti"));
	}
}
