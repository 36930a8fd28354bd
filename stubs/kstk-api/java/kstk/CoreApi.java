/*
 * Stand-in for the kstk-api backend (test code only): the foundation endpoints used by the app
 * shell, the Home and Me tabs and settings (version, majors, courses, slides, countdown, my rank,
 * my info, feedback, upload, profile update, login), and the collecting of a question that
 * every practice and exam screen shares (study/addStudy).
 */
package kstk;

import static kstk.KstkServer.fail;
import static kstk.KstkServer.ok;
import static kstk.KstkServer.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CoreApi implements Api {

	@Override
	public void register(KstkServer s) {
		Store st = s.store;
		s.handle("other/update", false, r -> List.of(st.seed.version));
		s.handle("conf/getDepAndMajor", false, r -> st.seed.deps);
		s.handle("course/getCourses", false, r -> {
			List<Object> out = new ArrayList<>();
			for (Seed.Course c : st.seed.courses) {
				if (!c.mid.equals(r.p("mid"))) continue;
				List<Object> sub = new ArrayList<>();
				for (Seed.Course x : c.sublist) sub.add(row("id", x.id, "course_name", x.course_name));
				out.add(row("id", c.id, "course_name", c.course_name, "sublist", sub));
			}
			return out;
		});
		s.handle("slide/getHomeSlides", false, r -> {
			List<Seed.Slide> out = new ArrayList<>();
			for (Seed.Slide x : st.seed.slides)
				if (x.type.equals(r.p("type", "1")) && (x.mid.isEmpty() || x.mid.equals(r.p("mid")))) out.add(x);
			return out;
		});
		s.handle("timeaddress/getTimeAddress", false, r -> {
			List<Object> out = new ArrayList<>();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (Seed.Countdown c : st.seed.countdowns) {
				if (!c.mid.equals(r.p("mid"))) continue;
				Calendar exam = Calendar.getInstance();
				exam.set(Calendar.HOUR_OF_DAY, 9);
				exam.set(Calendar.MINUTE, 0);
				exam.set(Calendar.SECOND, 0);
				exam.add(Calendar.DAY_OF_MONTH, c.exam_in_days);
				String timeExam = f.format(exam.getTime());
				exam.add(Calendar.DAY_OF_MONTH, c.score_after_days);
				out.add(row("id", c.id, "name", c.name, "status", c.status, "time_exam", timeExam,
						"time_selectcore", f.format(exam.getTime()), "address_selectcore", c.address_selectcore));
			}
			return out;
		});
		s.handle("other/getMyRankingList", r -> {
			String aid = r.aid() == null ? "" : r.aid();
			String cid = r.p("cid", "");
			Map<String, String> mine = st.latestAnswers(aid, cid);
			int right = rightCount(mine);
			int rank = 1;
			for (Store.User u : st.users)
				if (!u.id.equals(aid) && rightCount(st.latestAnswers(u.id, cid)) > right) rank++;
			return List.of(row("user_id", aid, "wcou", String.valueOf(mine.size()), "rcou", String.valueOf(right),
					"rowno", String.valueOf(rank)));
		});
		s.handle("appuser/getMyInfo", r -> {
			Store.User u = r.user();
			if (u != null) return List.of(u);
			return List.of(row("id", "", "member_level", "0", "is_member", "0", "sex", "", "nickname", "", "logo", "",
					"major", Objects.toString(st.majorName(r.p("mid", "")), ""), "money", "0"));
		});
		s.handle("appuser/addFeedback", r -> {
			if (r.p("con", "").trim().isEmpty()) return fail("请输入反馈内容");
			st.add("feedback", "aid", r.p("aid", "-1"), "con", r.p("con"));
			return ok("感谢您的反馈", new ArrayList<>());
		});
		s.handle("uploadSingleFile", r -> {
			Store.Upload f = r.files.containsKey("imgFile") ? r.files.get("imgFile")
					: r.files.isEmpty() ? null : r.files.values().iterator().next();
			if (f == null || f.data.length == 0) return fail("请选择要上传的文件");
			String ext = f.name != null && f.name.matches(".*\\.[A-Za-z0-9]{1,5}")
					? f.name.substring(f.name.lastIndexOf('.') + 1).toLowerCase()
					: f.contentType.contains("png") ? "png" : "jpg";
			Store.Upload u = st.addUpload(ext, f.contentType, f.data);
			return ok("上传成功", List.of(row("url", r.url("files/" + u.name), "type", r.p("type", ""))));
		});
		s.handle("appuser/updateAppUser", r -> {
			// The forgotten-password screen sends only ph and pw: that resets the password of ph.
			boolean reset = !r.p("ph", "").isEmpty() && !r.p("pw", "").isEmpty();
			Store.User u = reset ? st.userByPhone(r.p("ph")) : r.user();
			if (u == null) return fail(reset ? "该手机号尚未注册" : "请先登录");
			if (!reset && !r.p("ph", "").isEmpty()) {
				Store.User other = st.userByPhone(r.p("ph"));
				if (other != null && other != u) return fail("该手机号已被使用");
				u.phone = r.p("ph");
			}
			if (!r.p("pw", "").isEmpty()) u.password = r.p("pw");
			if (!r.p("pr", "").isEmpty()) {
				if (st.provinceName(r.p("pr")) == null) return fail("省份不存在");
				u.province_id = r.p("pr");
				u.province = st.provinceName(u.province_id);
			}
			if (!r.p("ma", "").isEmpty()) {
				if (st.majorName(r.p("ma")) == null) return fail("专业不存在");
				u.major_id = r.p("ma");
				u.major = st.majorName(u.major_id);
			}
			if (!r.p("un", "").isEmpty()) u.name = r.p("un");
			if (!r.p("na", "").isEmpty()) u.nickname = r.p("na");
			if (!r.p("sex", "").isEmpty()) u.sex = r.p("sex");
			if (!r.p("logo", "").isEmpty()) u.logo = r.p("logo");
			u.update_time = Store.now();
			return ok("修改成功", reset ? new ArrayList<>() : List.of(u)); // ForgetPWD parses the list as String
		});
		s.handle("study/addStudy", r -> {
			if (r.user() == null) return fail("请先登录");
			if (st.question(r.p("qid", "")) == null) return fail("试题不存在");
			List<Map<String, String>> had = st.find("collections", "aid", r.aid(), "qid", r.p("qid"), "types", r.p("types", ""));
			if (!had.isEmpty()) {
				had.get(0).put("an", r.p("an", ""));
				return ok("已收藏", new ArrayList<>());
			}
			st.add("collections", "aid", r.aid(), "mid", r.p("mid", ""), "cid", r.p("cid", ""), "qid", r.p("qid"),
					"types", r.p("types", ""), "an", r.p("an", ""));
			return ok("收藏成功", new ArrayList<>());
		});
		s.handle("appuser/login", false, r -> {
			Store.User u = st.userByPhone(r.p("ph", ""));
			if (u == null) return fail("该手机号尚未注册");
			if (!u.password.equals(r.p("pw", ""))) return fail("密码错误");
			u.single_time = st.newSingleTime();
			u.update_time = Store.now();
			return ok("登录成功", List.of(u));
		});
	}

	private static int rightCount(Map<String, String> latest) {
		int n = 0;
		for (String v : latest.values()) if ("1".equals(v)) n++;
		return n;
	}
}
