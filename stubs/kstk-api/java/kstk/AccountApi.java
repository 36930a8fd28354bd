/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "account" area,
 * written against Store's shared state: SMS codes, registration, passwords, provinces and majors,
 * addresses, wallet orders (top-up orders stay unpaid: only test code marks them paid), free
 * membership by sharing, my posts with replies and praises, system messages.
 * Tables of its own: codes (phone, code: each SMS code sent), shares (aid: each completed share).
 */
package kstk;

import static kstk.KstkServer.fail;
import static kstk.KstkServer.ok;
import static kstk.KstkServer.row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registers one handler per endpoint on the server. Each handler is a lambda that reads request
 * parameters through Req, runs its checks in a fixed order, and returns either fail with a message
 * or rows built from Store tables. Every check comes before any write, so a refused request leaves
 * the tables unchanged. Private helpers shared by several handlers do four jobs: validate address
 * fields, find an address owned by the caller, clear default flags, and create orders. post shapes
 * a post row for readers of MyMessage.
 */
public class AccountApi implements Api {
	private final Random random = new Random();

	@Override
	public void register(KstkServer s) {
		// Every lambda captures st, so handlers read and write the server's shared store at
		// request time, not at registration.
		Store st = s.store;
		// ---- registration and passwords
		s.handle("appuser/getCode", false, r -> {
			String ph = r.p("ph", "");
			if (!ph.matches("1\\d{10}")) return fail("请输入正确的手机号");
			// With reg "1" the phone must already belong to a user; with any other value or none,
			// it must not.
			boolean reset = "1".equals(r.p("reg"));
			if (reset && st.userByPhone(ph) == null) return fail("该手机号尚未注册");
			if (!reset && st.userByPhone(ph) != null) return fail("该手机号已注册");
			// 100000 + nextInt(900000) always gives six digits, from 100000 to 999999. The code is
			// also returned in the reply's row.
			String code = String.valueOf(100000 + random.nextInt(900000));
			st.add("codes", "phone", ph, "code", code);
			return ok("验证码已发送", List.of(row("code", code)));
		});
		s.handle("conf/getPros", false, r -> st.seed.provinces);
		s.handle("conf/getMajors", false, r -> {
			List<Object> out = new ArrayList<>();
			// The counter runs across all departments, so order_id is unique over the whole list.
			// For example, departments with 2 and 3 majors give order_id 1 to 5.
			int order = 0;
			for (Seed.Dep d : st.seed.deps)
				for (Seed.Major m : d.majors)
					out.add(row("id", m.id, "dep_id", d.id, "is_hot", "0", "major_name", m.major_name,
							"order_id", String.valueOf(++order)));
			return out;
		});
		s.handle("appuser/regist", false, r -> {
			String ph = r.p("ph", "");
			// The checks run in this order: phone format and non-empty password, phone not yet
			// taken, then province and major ids that Store can resolve to names.
			if (!ph.matches("1\\d{10}") || r.p("pw", "").isEmpty()) return fail("请输入手机号和密码");
			if (st.userByPhone(ph) != null) return fail("该手机号已注册");
			if (st.provinceName(r.p("pr", "")) == null) return fail("请选择省份");
			if (st.majorName(r.p("ma", "")) == null) return fail("请选择专业");
			Store.User u = st.addUser(ph, r.p("pw"));
			u.province_id = r.p("pr");
			u.province = st.provinceName(u.province_id);
			u.major_id = r.p("ma");
			u.major = st.majorName(u.major_id);
			return ok("注册成功", List.of(row("id", u.id, "phone", u.phone)));
		});
		s.handle("appuser/updateAppUserPassword", r -> {
			Store.User u = r.user();
			if (u == null) return fail("请先登录");
			// The old password pw must match exactly before the non-empty npw replaces it.
			if (!u.password.equals(r.p("pw", ""))) return fail("原始密码错误");
			if (r.p("npw", "").isEmpty()) return fail("请输入新密码");
			u.password = r.p("npw");
			return ok("修改成功", new ArrayList<>());
		});
		// ---- addresses
		s.handle("appuser/getAddress", r -> r.user() == null ? fail("请先登录") : st.find("addresses", "aid", r.aid()));
		s.handle("appuser/addressAdd", r -> {
			if (r.user() == null) return fail("请先登录");
			String err = addressError(r);
			if (err != null) return fail(err);
			// A new default first resets every address of this user to status "0", so the new one
			// replaces the old default.
			if ("1".equals(r.p("status"))) clearDefault(st, r.aid());
			st.add("addresses", "aid", r.aid(), "name", r.p("name"), "phone", r.p("phone"), "address", r.p("address"),
					"status", r.p("status", "0"));
			return ok("添加成功", new ArrayList<>());
		});
		s.handle("appuser/updateAddress", r -> {
			Map<String, String> a = address(st, r);
			if (a == null) return fail("地址不存在");
			String err = addressError(r);
			if (err != null) return fail(err);
			if ("1".equals(r.p("status"))) clearDefault(st, r.aid());
			a.put("name", r.p("name"));
			a.put("phone", r.p("phone"));
			a.put("address", r.p("address"));
			// A missing status keeps the stored one.
			a.put("status", r.p("status", a.get("status")));
			return ok("修改成功", new ArrayList<>());
		});
		s.handle("appuser/setDefaultAddress", r -> {
			Map<String, String> a = address(st, r);
			if (a == null) return fail("地址不存在");
			clearDefault(st, r.aid());
			a.put("status", "1");
			return ok("设置成功", new ArrayList<>());
		});
		s.handle("appuser/delAddress", r -> {
			Map<String, String> a = address(st, r);
			if (a == null) return fail("地址不存在");
			// Removes the exact row found by address, which can only belong to the requesting
			// user.
			st.table("addresses").remove(a);
			return ok("删除成功", new ArrayList<>());
		});
		// ---- wallet: records are the paid orders; weixin/pay and ali/pay create unpaid orders
		// (without type a wallet top-up, with type/exam_id a purchase)
		s.handle("pay/getMyPayRecord", r -> {
			List<Map<String, String>> out = st.find("orders", "aid", r.p("aid", ""), "status", "1");
			out.sort(Comparator.comparing((Map<String, String> o) -> o.get("thistime")).reversed());
			return out;
		});
		s.handle("weixin/pay", r -> {
			Map<String, String> o = order(st, r, "微信");
			// The order's id doubles as the trade number. A null order means the caller is not
			// logged in or tof is invalid.
			return o == null ? fail("下单失败") : List.of(row("out_trade_no", o.get("id")));
		});
		s.handle("ali/pay", r -> {
			Map<String, String> o = order(st, r, "支付宝");
			// body is the order's info text. For example, tof 1250 with a type gives
			// "支付宝购买12.50元".
			return o == null ? fail("下单失败") : List.of(row("body", o.get("info"), "out_trade_no", o.get("id")));
		});
		// ---- free membership by sharing
		s.handle("other/shareVip", r -> {
			Store.User u = r.user();
			if (u == null) return fail("请先登录");
			u.is_member = "1";
			// The level is raised to "1" only when it is "0" or empty; a higher level is kept.
			if ("0".equals(u.member_level) || u.member_level.isEmpty()) u.member_level = "1";
			return ok("您已成为会员", new ArrayList<>());
		});
		s.handle("other/shareDownNum", r -> {
			if (r.user() == null) return fail("请先登录");
			// Each call adds a row, even for the same user, so shares counts calls.
			st.add("shares", "aid", r.aid());
			return ok("分享成功", new ArrayList<>());
		});
		// ---- my posts (infomation area's posts table), replies, praises; system messages
		s.handle("infomation/getMyTestResult", r -> {
			List<Map<String, String>> mine = st.find("posts", "aid", r.p("aid", ""));
			mine.sort(Comparator.comparing((Map<String, String> p) -> p.get("thistime")).reversed());
			List<Object> out = new ArrayList<>();
			// Posts are sorted newest first before paging. Each row is then shaped by post with
			// the caller's aid as the viewer.
			for (Map<String, String> p : r.page(mine)) out.add(post(st, p, r.p("aid", "")));
			return out;
		});
		s.handle("mymessage/getSystemMessage", false, r -> {
			List<Map<String, String>> all = new ArrayList<>(st.table("sysmessages"));
			all.sort(Comparator.comparing((Map<String, String> m) -> m.get("thistime")).reversed());
			int size;
			try {
				// ls sets the page size, with a floor of 1: ls "0" gives 1, and a non-number falls
				// back to Req.PAGE_SIZE.
				size = Math.max(1, Integer.parseInt(r.p("ls", "" + Req.PAGE_SIZE)));
			} catch (NumberFormatException e) {
				size = Req.PAGE_SIZE;
			}
			return r.page(all, size);
		});
	}

	private static String addressError(Req r) {
		// A name or address made only of whitespace counts as empty.
		if (r.p("name", "").trim().isEmpty() || r.p("address", "").trim().isEmpty()) return "请填写收货人和地址";
		if (!r.p("phone", "").matches("1\\d{10}")) return "请输入正确的手机号";
		return null;
	}

	/** The address addid of the requesting user, or null. */
	private static Map<String, String> address(Store st, Req r) {
		// Matching both id and aid keeps one user from reaching another's address; no match gives
		// null.
		List<Map<String, String>> a = st.find("addresses", "id", r.p("addid", ""), "aid", r.p("aid", ""));
		return a.isEmpty() ? null : a.get(0);
	}

	private static void clearDefault(Store st, String aid) {
		for (Map<String, String> a : st.find("addresses", "aid", aid)) a.put("status", "0");
	}

	/** An unpaid order of tof fen; null when the amount is not a positive number of fen. */
	private static Map<String, String> order(Store st, Req r, String channel) {
		// Both pay handlers turn any null from here into the same "下单失败".
		if (r.user() == null) return null;
		int tof;
		try {
			tof = Integer.parseInt(r.p("tof", ""));
		} catch (NumberFormatException e) {
			return null;
		}
		if (tof <= 0) return null;
		String type = r.p("type", "");
		// The amount is split into yuan and fen. For example, tof 1250 with no type gives
		// "微信充值12.50元", and tof 5 gives "0.05元".
		String info = channel + (type.isEmpty() ? "充值" : "购买") + String.format("%d.%02d元", tof / 100, tof % 100);
		// The amount stays in fen, and status "0" marks the order unpaid. st.add's returned row
		// supplies the id.
		return st.add("orders", "aid", r.aid(), "type", type, "exam_id", r.p("exam_id", ""), "tof", String.valueOf(tof),
				"status", "0", "info", info);
	}

	/** A post as MyMessage / ExaminationResult reads it; is_praise for viewer aid. */
	static Map<String, Object> post(Store st, Map<String, String> p, String aid) {
		Store.User u = st.user(p.get("aid"));
		String id = p.get("id");
		// Reply and praise counts match on ttrid equal to the post id. is_praise is the text
		// "true" or "false", true when the viewer has praised the post. A post whose author is
		// gone gets an empty logo and nickname.
		return row("id", id, "logo", u == null ? "" : u.logo, "nickname", u == null ? "" : u.nickname,
				"thistime", p.get("thistime"), "content", p.get("content"),
				"re_num", String.valueOf(st.find("replies", "ttrid", id).size()),
				"praise", String.valueOf(st.find("praises", "ttrid", id).size()),
				"is_praise", String.valueOf(!st.find("praises", "ttrid", id, "aid", aid).isEmpty()));
	}
}
