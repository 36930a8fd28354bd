/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "offline" area,
 * written against Store's shared state. Offline papers are the seed papers of kind "offline";
 * each download is a row of the table "offline_downs" (aid, olid), counted as the paper's
 * write_num ("N人已下载") and as its is_down for that user.
 */
package kstk;

import static kstk.KstkServer.fail;
import static kstk.KstkServer.row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class OfflineApi implements Api {
	@Override
	public void register(KstkServer s) {
		Store st = s.store;
		// The years the current course's papers come from, newest first.
		s.handle("outline/getExeYears", r -> {
			TreeSet<String> years = new TreeSet<>();
			for (Seed.Paper p : papers(st, r)) years.add(p.years);
			List<Object> out = new ArrayList<>();
			for (String y : years.descendingSet()) out.add(row("years", y));
			return out;
		});
		// One page of the course's papers; years "0" (or none) means every year.
		s.handle("outline/getExeList", r -> {
			String years = r.p("years", "0");
			List<Object> out = new ArrayList<>();
			for (Seed.Paper p : papers(st, r)) {
				if (!years.equals("0") && !years.equals(p.years)) continue;
				out.add(row("id", p.id, "title", p.title, "create_date", p.create_date, "times", p.times,
						"qualified_point", p.qualified_point, "all_point", p.all_point,
						"is_down", st.find("offline_downs", "olid", p.id, "aid", r.p("aid", "")).isEmpty() ? "0" : "1",
						"years", p.years, "offer_inst", p.offer_inst,
						"write_num", String.valueOf(st.find("offline_downs", "olid", p.id).size()), "info", p.info));
			}
			return r.page(out);
		});
		// The questions of one paper, with options and analysis, in the paper's order.
		s.handle("outline/downOutLineQuestion", r -> {
			Seed.Paper p = st.paper(r.p("olid", ""));
			if (p == null || !p.kind.equals("offline")) return fail("试卷不存在");
			if (st.find("offline_downs", "olid", p.id, "aid", r.p("aid", "")).isEmpty())
				st.add("offline_downs", "aid", r.p("aid", ""), "olid", p.id);
			List<Object> out = new ArrayList<>();
			for (String qid : p.qids) {
				Seed.Question q = st.question(qid);
				Map<String, Object> q1 = st.questionRow(q);
				q1.put("analysis", row("analysis", q.analysis));
				out.add(q1);
			}
			return out;
		});
	}

	/** The offline papers of the request's major and course, in seed order. */
	private static List<Seed.Paper> papers(Store st, Req r) {
		List<Seed.Paper> out = new ArrayList<>();
		for (Seed.Paper p : st.seed.papers)
			if (p.kind.equals("offline") && p.mid.equals(r.p("mid", "")) && p.cid.equals(r.p("cid", ""))) out.add(p);
		return out;
	}
}
