/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "information" area,
 * written against Store's shared state: articles (seed), exam guides, common problems and
 * certificate entries (tables guides, problems, certificates), experience posts with their
 * replies and praises (tables posts, replies, praises), teachers (seed).
 */
package kstk;

import static kstk.KstkServer.fail;
import static kstk.KstkServer.ok;
import static kstk.KstkServer.row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class InformationApi implements Api {
	@Override
	public void register(KstkServer s) {
		Store st = s.store;
		s.handle("infomation/getHomeInfomation", false, r -> {
			List<Object> out = new ArrayList<>();
			for (Seed.Article a : st.seed.articles)
				if (a.type.equals(r.p("type", "1")) && a.mid.equals(r.p("mid")))
					out.add(row("id", a.id, "title", a.title, "intro", a.intro, "thisdate", a.thisdate, "pic_url", a.pic_url));
			return r.page(out);
		});
		s.handle("infomation/getInfomationContent", false, r -> {
			for (Seed.Article a : st.seed.articles)
				if (a.id.equals(r.p("zid")))
					return List.of(row("title", a.title, "intro", a.intro, "thisdate", a.thisdate, "content", a.content));
			return fail("该资讯不存在");
		});
		s.handle("infomation/getExamGuide", false, r -> st.find("guides", "mid", r.p("mid", "")));
		s.handle("infomation/getCommonProblems", false, r -> st.find("problems", "mid", r.p("mid", "")));
		s.handle("infomation/getRegCertificate", false, r -> st.find("certificates", "mid", r.p("mid", "")));

		s.handle("infomation/getTestResult", r -> {
			List<Map<String, String>> posts = newestFirst(st.table("posts"));
			List<Object> out = new ArrayList<>();
			for (Map<String, String> p : r.page(posts)) {
				Store.User u = st.user(p.get("aid"));
				boolean praised = !st.find("praises", "ttrid", p.get("id"), "aid", r.p("aid", "-1")).isEmpty();
				out.add(row("id", p.get("id"), "logo", logo(u), "nickname", nick(u), "thistime", p.get("thistime"),
						"content", p.get("content"), "re_num", String.valueOf(st.find("replies", "ttrid", p.get("id")).size()),
						"praise", String.valueOf(st.find("praises", "ttrid", p.get("id")).size()),
						"is_praise", String.valueOf(praised)));
			}
			return out;
		});
		s.handle("infomation/addTestResult", r -> {
			if (r.user() == null) return fail("请先登录");
			if (r.p("content", "").trim().isEmpty()) return fail("请输入发表内容");
			st.add("posts", "aid", r.aid(), "content", r.p("content"));
			return ok("发表成功", new ArrayList<>());
		});
		s.handle("infomation/getReTestResult", r -> people(st, r, "replies"));
		s.handle("infomation/addReTestResult", r -> {
			if (r.user() == null) return fail("请先登录");
			if (st.find("posts", "id", r.p("ttrid", "")).isEmpty()) return fail("该心得不存在");
			if (r.p("content", "").trim().isEmpty()) return fail("请输入发表内容");
			st.add("replies", "ttrid", r.p("ttrid"), "aid", r.aid(), "content", r.p("content"));
			return ok("发表成功", new ArrayList<>());
		});
		s.handle("infomation/getTestResultPraiseUser", r -> people(st, r, "praises"));
		s.handle("infomation/addTestResultPraise", r -> {
			if (r.user() == null) return fail("请先登录");
			if (st.find("posts", "id", r.p("ttrid", "")).isEmpty()) return fail("该心得不存在");
			if (!st.find("praises", "ttrid", r.p("ttrid"), "aid", r.aid()).isEmpty()) return fail("你已赞过");
			st.add("praises", "ttrid", r.p("ttrid"), "aid", r.aid());
			return ok("点赞成功", new ArrayList<>());
		});

		s.handle("teacher/getList", r -> {
			List<Object> out = new ArrayList<>();
			for (Seed.Teacher t : st.seed.teachers)
				if (t.mid.equals(r.p("mid")) && t.cid.equals(r.p("cid")))
					out.add(row("id", t.id, "logo", t.logo, "name", t.name, "course", t.course, "info", t.info));
			return out;
		});
		s.handle("teacher/getTeacherById", r -> {
			for (Seed.Teacher t : st.seed.teachers)
				if (t.id.equals(r.p("tid"))) return List.of(t);
			return fail("该老师不存在");
		});
	}

	/** Replies or praises of post ttrid, newest first, paged: who (logo, nickname), when, and content. */
	private static List<Object> people(Store st, Req r, String table) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> x : r.page(newestFirst(st.find(table, "ttrid", r.p("ttrid", ""))))) {
			Store.User u = st.user(x.get("aid"));
			out.add(row("logo", logo(u), "nickname", nick(u), "thistime", x.get("thistime"), "content", x.get("content")));
		}
		return out;
	}

	private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
		List<Map<String, String>> out = new ArrayList<>(rows);
		out.sort(Comparator.comparing((Map<String, String> m) -> m.get("thistime"))
				.thenComparing(m -> Integer.parseInt(m.get("id"))).reversed());
		return out;
	}

	private static String logo(Store.User u) {
		return u == null ? "" : u.logo;
	}

	private static String nick(Store.User u) {
		return u == null ? "" : u.nickname.isEmpty() ? u.phone : u.nickname;
	}
}
