/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "vipdiff" area, written
 * against Store's shared state. VIP packages (vipquestion/*) and difficulty packages (hard/*) are
 * seed packages of kind "vip" / "hard". A package is held when it is free (both prices 0) or the
 * user has a paid order for it (orders: type = kind, exam_id = package id, status "1"); the
 * questions of a package not held are refused. Prices are stored in fen and sent in yuan, as the
 * package list shows them. The shared question calls of this area's screens (answer upload,
 * collect, analyses, the note list that leads to 试题详情) are served by the other areas.
 */
package kstk;

import static kstk.KstkServer.fail;
import static kstk.KstkServer.ok;
import static kstk.KstkServer.row;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VipDiffApi implements Api {

	@Override
	public void register(KstkServer s) {
		Store st = s.store;
		for (String kind : new String[] {"vip", "hard"}) {
			String base = kind.equals("vip") ? "vipquestion/" : "hard/";
			s.handle(base + "getExamList", r -> {
				List<Object> out = new ArrayList<>();
				for (Seed.Pack p : st.seed.packages) {
					if (!p.kind.equals(kind) || !p.mid.equals(r.p("mid", p.mid)) || !p.cid.equals(r.p("cid", p.cid))) continue;
					out.add(row("id", p.id, "course_id", p.cid, "dep_id", p.dep_id, "is_pay", held(st, p, r.aid()) ? "1" : "0",
							"major_id", p.mid, "mem_price", yuan(p.mem_price), "order_id", p.order_id,
							"pay_num", String.valueOf(st.find("orders", "type", kind, "exam_id", p.id, "status", "1").size()),
							"status", p.status, "title", p.title, "vip_price", yuan(p.vip_price)));
				}
				return out;
			});
			s.handle(base + "getChapterByEid", r -> {
				List<Object> out = new ArrayList<>();
				Seed.Pack p = pack(st, kind, r.p("eid", ""));
				if (p != null)
					for (Seed.PackChapter c : p.chapters)
						out.add(row("id", c.id, "order_id", c.order_id, "sn", c.sn, "status", c.status, "title", c.title,
								"vip_exam_id", p.id, "sections", c.sections));
				return out;
			});
			s.handle(base + "getQuestionByCidSid", r -> {
				for (Seed.Pack p : st.seed.packages) {
					if (!p.kind.equals(kind)) continue;
					for (Seed.PackChapter c : p.chapters) {
						if (!c.id.equals(r.p("cid"))) continue;
						if (!held(st, p, r.aid())) return fail("您尚未购买该题库，请先购买");
						List<Object> qs = new ArrayList<>();
						for (Seed.PackSection se : c.sections)
							if (se.id.equals(r.p("sid")) || "0".equals(r.p("sid")))
								for (Seed.Question q : st.questionsOfSection(se.id)) qs.add(st.questionRow(q));
						return r.page(qs);
					}
				}
				return fail("章节不存在");
			});
			s.handle(base + "getQuestionAnalysis", r -> analysis(st, r));
			s.handle(base + "payVipExam", r -> {
				Store.User u = r.user();
				Seed.Pack p = pack(st, kind, r.p("eid", r.p("sid", "")));
				if (u == null) return fail("请先登录");
				if (p == null) return fail("题库不存在");
				if (held(st, p, u.id)) return ok("您已购买该题库", new ArrayList<>());
				int price = Integer.parseInt("1".equals(u.is_member) ? p.vip_price : p.mem_price);
				if (Integer.parseInt(u.money) < price) return fail("余额不足，请先充值");
				u.money = String.valueOf(Integer.parseInt(u.money) - price);
				st.add("orders", "aid", u.id, "type", kind, "exam_id", p.id, "tof", String.valueOf(price), "status", "1",
						"info", "购买" + p.title);
				return ok("购买成功", new ArrayList<>());
			});
		}
		s.handle("other/getSingleQuestion", r -> {
			Seed.Question q = st.question(r.p("qid", ""));
			return q == null ? new ArrayList<>() : List.of(st.questionRow(q));
		});
	}

	private static Seed.Pack pack(Store st, String kind, String id) {
		for (Seed.Pack p : st.seed.packages)
			if (p.kind.equals(kind) && p.id.equals(id)) return p;
		return null;
	}

	/** Whether user aid may practise package p: it is free, or aid has a paid order for it. */
	private static boolean held(Store st, Seed.Pack p, String aid) {
		if ("0".equals(p.vip_price) && "0".equals(p.mem_price)) return true;
		return aid != null && !st.find("orders", "aid", aid, "type", p.kind, "exam_id", p.id, "status", "1").isEmpty();
	}

	private static String yuan(String fen) {
		return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
	}

	private static Object analysis(Store st, Req r) {
		Seed.Question q = st.question(r.p("qid", ""));
		return q == null || q.analysis == null || q.analysis.isEmpty() ? new ArrayList<>() : List.of(row("analysis", q.analysis));
	}
}
