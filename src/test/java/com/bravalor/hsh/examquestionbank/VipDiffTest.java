/*
 * Drives the question-bank screens through Robolectric against the test server `server`, whose
 * store the tests seed and query: the VIP bank, 难点攻克, a single noted question and 0元升级会员. Each
 * test logs in and builds a screen with byIntent or start. It reaches list rows with row and pager
 * pages with page, and clicks buttons or ticks options with tick. It then follows each activity
 * the click started with next, or with nextController when the test must tear the activity down
 * itself. Results are checked both on the views and on store records such as answers, mistakes,
 * collections and orders.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** VIP题库, 难点攻克 and 试题详情. */
public class VipDiffTest extends AppTestBase {

	/** The row view of a group (child -1) or child of an expandable list, as the adapter binds it. */
	private static View row(Activity a, int listId, int group, int child) {
		ExpandableListView elv = (ExpandableListView) a.findViewById(listId);
		// The adapter may be set or filled later, so this waits until it exists and has at least
		// group+1 groups. Only groups are counted, so tests that need a child row first wait for
		// its children themselves.
		waitFor(() -> elv.getExpandableListAdapter() != null && elv.getExpandableListAdapter().getGroupCount() > group);
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		// With null as convertView no view can be reused, so this returns a freshly bound row
		// rather than a child of the list; child -1 selects the group row.
		return child < 0 ? ad.getGroupView(group, false, null, elv) : ad.getChildView(group, child, false, null, elv);
	}

	/** The page of question n (0-based) in a practice screen's pager, once loaded. */
	private static View page(Activity a, int pagerId, int xhId, int n) {
		ViewPager vp = (ViewPager) a.findViewById(pagerId);
		// A one-element array, because the lambda may only capture effectively final locals.
		View[] found = new View[1];
		waitFor(() -> {
			// The pager holds only some pages as children, so each one is scanned and matched by
			// its counter text: n=1 matches a page whose counter starts with "2/", such as "2/6".
			for (int i = 0; i < vp.getChildCount(); i++)
				if (text(vp.getChildAt(i), xhId).startsWith((n + 1) + "/")) found[0] = vp.getChildAt(i);
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Clicks option number `option` (0-based, so 1 is B) on a page: it takes that child of the
	 * options container, then descends through first children to the CheckBox.
	 */
	private static void tick(View page, int optionsId, int option) {
		// The option's CheckBox gets its index as id, so it is found by type.
		View row = ((ViewGroup) page.findViewById(optionsId)).getChildAt(option);
		while (!(row instanceof CheckBox)) row = ((ViewGroup) row).getChildAt(0);
		// A click toggles the CheckBox and fires its listener, so ticking the same option twice
		// unticks it.
		row.performClick();
	}

	/** The next activity started from this one, with its controller (to stop it later). */
	private static ActivityController<? extends Activity> nextController(Activity from) {
		// Robolectric removes the intent from the queue as it returns it, so each call sees the
		// next started activity in turn.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() brings the activity up to resumed; returning the controller lets the caller
			// pause, stop and destroy it later.
			return Robolectric.buildActivity(cls, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static Activity byIntent(Class<? extends Activity> cls) {
		// The Intent is empty, so these screens get no extras and must work as entry points.
		return Robolectric.buildActivity(cls, new Intent()).setup().get();
	}

	/** VIP题库 → free package 做题 → its chapters → section 做题 → practice, single choice graded on tap. */
	@Test
	public void vipPackagesChaptersAndPractice() {
		login();
		Activity list = byIntent(VIPQuestionsActivity.class);
		View free = row(list, R.id.vip_question_elv, 0, -1);
		assertEquals("VIP题库·药学专业知识（一）精讲", text(free, R.id.item_vip_questions_group_tvtitle));
		assertEquals("做题", text(free, R.id.item_vip_questions_group_btnbuy));
		View paid = row(list, R.id.vip_question_elv, 1, -1);
		assertEquals("￥8/年", text(paid, R.id.item_vip_questions_group_tvhyj));
		assertEquals("非会员价￥12/年", text(paid, R.id.item_vip_questions_group_tvfhyj));
		assertEquals("立即购买", text(paid, R.id.item_vip_questions_group_btnbuy));
		// row() waits only on the group count, so the two chapters of package 1 are awaited here
		// before reading its first child.
		waitFor(() -> ((ExpandableListView) list.findViewById(R.id.vip_question_elv)).getExpandableListAdapter().getChildrenCount(1) == 2);
		assertEquals("VIP题库·药学专业知识（一）押题 第一章 核心考点", text(row(list, R.id.vip_question_elv, 1, 0), R.id.item_vip_questions_item_tv));
		row(list, R.id.vip_question_elv, 0, 0).findViewById(R.id.item_vip_questions_item_btn).performClick(); // a chapter row's 练习: its package

		Activity chapters = next(list);
		View section = row(chapters, R.id.vipque_chapter_elv, 0, 0);
		assertEquals("第一节 药物的分类", text(section, R.id.item_vipque_chapter_item_tv));
		section.findViewById(R.id.item_vipque_chapter_item_btn).performClick();
		Activity practice = next(chapters);
		View q1 = page(practice, R.id.vip_practice_vp, R.id.item_vip_practice_mode_tv_xh, 0);
		assertEquals("1/3", text(q1, R.id.item_vip_practice_mode_tv_xh));
		tick(q1, R.id.item_vip_practice_mode_ll_xx, 1);
		// Grading on tap sends the answer at once; this waits until the store holds a right answer
		// for question 10093.
		waitFor(() -> !server.store.find("answers", "aid", "1", "qid", "10093", "right", "1").isEmpty());
		assertEquals(View.VISIBLE, q1.findViewById(R.id.item_vip_practice_mode_ll_answer).getVisibility());
		assertEquals("B", text(q1, R.id.item_vip_practice_mode_tv_zqda));
	}

	/** 难点攻克 → package → whole chapter 做题 → practice; multi choice sent on leaving, true/false graded. */
	@Test
	public void hardPackagesChaptersAndPractice() {
		login();
		Activity list = byIntent(OvercomeDifficultyActivity.class);
		View free = row(list, R.id.overcome_diff_elv, 0, -1);
		assertEquals("攻克难题·药学专业知识（一）", text(free, R.id.item_vip_questions_group_tvtitle));
		assertEquals("立即购买", text(row(list, R.id.overcome_diff_elv, 1, -1), R.id.item_vip_questions_group_btnbuy));
		// Package 0's chapters may arrive after its group row, so the chapter row is awaited
		// before clicking it.
		waitFor(() -> ((ExpandableListView) list.findViewById(R.id.overcome_diff_elv)).getExpandableListAdapter().getChildrenCount(0) > 0);
		row(list, R.id.overcome_diff_elv, 0, 0).findViewById(R.id.item_vip_questions_item_btn).performClick(); // a chapter row's 练习: its package

		Activity chapters = next(list);
		View chapter = row(chapters, R.id.overdiff_chapter_elv, 0, -1);
		assertEquals("做题", text(chapter, R.id.item_vipque_chapter_group_btn));
		chapter.findViewById(R.id.item_vipque_chapter_group_btn).performClick();
		Activity practice = next(chapters);
		// Page 1 is held by the pager while question 1 shows, so it is found before the move to
		// it.
		View q2 = page(practice, R.id.overdiff_practice_vp, R.id.item_overdiff_practice_mode_tv_xh, 1);
		assertEquals("2/6", text(q2, R.id.item_overdiff_practice_mode_tv_xh));
		practice.findViewById(R.id.overdiff_practice_iv_right).performClick();
		// After these four ticks only options 0 and 2 remain ticked; the multiple choice answer is
		// stored only once the next arrow leaves the page.
		tick(q2, R.id.item_overdiff_practice_mode_ll_xx, 0);
		tick(q2, R.id.item_overdiff_practice_mode_ll_xx, 1);
		tick(q2, R.id.item_overdiff_practice_mode_ll_xx, 1); // unticked again
		tick(q2, R.id.item_overdiff_practice_mode_ll_xx, 2);
		practice.findViewById(R.id.overdiff_practice_iv_right).performClick();
		waitFor(() -> !server.store.find("answers", "aid", "1", "qid", "10118", "right", "1").isEmpty());
		View q3 = page(practice, R.id.overdiff_practice_vp, R.id.item_overdiff_practice_mode_tv_xh, 2);
		tick(q3, R.id.item_overdiff_practice_mode_ll_xx, 0); // 正确, but the answer is 错误
		waitFor(() -> !server.store.find("answers", "aid", "1", "qid", "10119", "right", "0").isEmpty());
		assertEquals(View.VISIBLE, q3.findViewById(R.id.item_overdiff_practice_mode_ll_answer).getVisibility());
		assertEquals("错误", text(q3, R.id.item_overdiff_practice_mode_tv_zqda));
		// The wrong true/false answer also adds exactly one mistakes record for question 10119.
		assertEquals(1, server.store.find("mistakes", "aid", "1", "qid", "10119").size());
	}

	/** 我的 → 学习记录 → 做题笔记 → a noted question → 试题详情: answer it, see the analysis. */
	@Test
	public void singleQuestionFromNotes() {
		// The note is seeded before login so that the notes list has a row for question 10001.
		server.store.add("notes", "aid", "1", "qid", "10001", "content", "记住B");
		login();
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_footbar_my).performClick();
		// The 我的 view is only in the layout after the footer click has been handled, so its 学习记录
		// row is awaited.
		waitFor(() -> main.findViewById(R.id.person_rl_xxjl) != null);
		main.findViewById(R.id.person_rl_xxjl).performClick();
		Activity record = next(main);
		record.findViewById(R.id.learn_rcd_rl_ztbj).performClick();
		Activity notes = next(record);
		row(notes, R.id.do_note_elv, 0, -1).findViewById(R.id.item_donote_ll).performClick();
		Activity single = next(notes);
		View q = page(single, R.id.single_issue_vp, R.id.item_single_issue_tv_xh, 0);
		assertEquals("1/1", text(q, R.id.item_single_issue_tv_xh));
		assertTrue(text(q, R.id.item_single_issue_tv_tm).contains("药物的来源与分类"));
		View answer = q.findViewById(R.id.item_single_issue_ll_answer);
		// This button toggles the analysis: the first click shows it and the second hides it
		// again.
		single.findViewById(R.id.single_issue_ll_answer).performClick();
		assertEquals(View.VISIBLE, answer.getVisibility());
		single.findViewById(R.id.single_issue_ll_answer).performClick();
		assertEquals(View.GONE, answer.getVisibility());
		// Ticking an option shows the analysis anyway, with the chosen A beside the correct B.
		tick(q, R.id.item_single_issue_ll_xx, 0);
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertEquals("A", text(q, R.id.item_single_issue_tv_wdda));
		assertEquals("B", text(q, R.id.item_single_issue_tv_zqda));
	}

	/** 立即购买 leads to the chapters, whose questions are refused until an order is paid (test code only). */
	@Test
	public void unpaidPackageStaysLocked() {
		login();
		Activity list = byIntent(VIPQuestionsActivity.class);
		row(list, R.id.vip_question_elv, 1, -1).findViewById(R.id.item_vip_questions_group_btnbuy).performClick();
		Activity chapters = next(list);
		row(chapters, R.id.vipque_chapter_elv, 0, -1).findViewById(R.id.item_vipque_chapter_group_btn).performClick();
		Activity practice = next(chapters);
		waitFor(() -> "您尚未购买该题库，请先购买".equals(toast()));
		// A refused package gets no pages at all.
		assertEquals(0, ((ViewPager) practice.findViewById(R.id.vip_practice_vp)).getChildCount());
		practice.findViewById(R.id.vip_practice_ll_sc).performClick(); // nothing to collect yet

		// A paid order (status 1) for exam 7002 unlocks the package; the list is built anew so
		// that it loads the new state.
		server.store.add("orders", "aid", "1", "type", "vip", "exam_id", "7002", "tof", "1200", "status", "1");
		list = byIntent(VIPQuestionsActivity.class);
		View paid = row(list, R.id.vip_question_elv, 1, -1);
		assertEquals("做题", text(paid, R.id.item_vip_questions_group_btnbuy));
		assertEquals("1人买过", text(paid, R.id.item_vip_questions_group_tvbuy));
		paid.findViewById(R.id.item_vip_questions_group_btnbuy).performClick();
		chapters = next(list);
		row(chapters, R.id.vipque_chapter_elv, 0, -1).findViewById(R.id.item_vipque_chapter_group_btn).performClick();
		practice = next(chapters);
		assertEquals("1/6", text(page(practice, R.id.vip_practice_vp, R.id.item_vip_practice_mode_tv_xh, 0), R.id.item_vip_practice_mode_tv_xh));
	}

	/** 0元升级会员: a share finished while the profile is unknown (its request failed) is still marked done. */
	@Test
	public void shareWithoutProfileIsMarkedDone() {
		login();
		// The server is stopped before the screen is built, so its profile request fails.
		server.stop();
		Activity a = byIntent(ZeroMemberActivity.class);
		for (int platform = 0; platform < 2; platform++) { // 微信朋友圈, QQ空间
			a.findViewById(R.id.zero_mem_ll_share).performClick();
			// The click first shows a confirmation dialog; its positive button opens the stub
			// chooser, whose item click reports the share complete.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
			// The decor view is searched so that the whole window is covered.
			assertEquals("已完成", text(a.getWindow().getDecorView(), R.id.zero_mem_tv_share_wwc));
		}
	}

	/** Opens the first VIP package's first section in practice, as a person would. */
	private Activity vipSectionPractice() {
		login();
		Activity list = byIntent(VIPQuestionsActivity.class);
		row(list, R.id.vip_question_elv, 0, -1).findViewById(R.id.item_vip_questions_group_btnbuy).performClick();
		Activity chapters = next(list);
		row(chapters, R.id.vipque_chapter_elv, 0, 0).findViewById(R.id.item_vipque_chapter_item_btn).performClick();
		return next(chapters);
	}

	/** 答题卡 marks right and wrong answers; 交卷 opens the practice result with the counts. */
	@Test
	public void answerCardAndSubmit() {
		Activity practice = vipSectionPractice();
		View q1 = page(practice, R.id.vip_practice_vp, R.id.item_vip_practice_mode_tv_xh, 0);
		tick(q1, R.id.item_vip_practice_mode_ll_xx, 1);
		// Moves to question 2 after question 1 is graded with B.
		practice.findViewById(R.id.vip_practice_iv_right).performClick();
		View q2 = page(practice, R.id.vip_practice_vp, R.id.item_vip_practice_mode_tv_xh, 1);
		tick(q2, R.id.item_vip_practice_mode_ll_xx, 1);
		assertEquals("B", text(q2, R.id.item_vip_practice_mode_tv_wdda));
		practice.findViewById(R.id.vip_practice_ll_card).performClick();
		PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		card.getContentView().findViewById(R.id.popup_exam_card_btnend).performClick();
		Activity result = next(practice);
		assertTrue(result instanceof AnaPraModeTestResultActivity);
		// The section has 3 questions. Question 1's B is its correct answer, as
		// vipPackagesChaptersAndPractice shows, and question 2's B is taken here, so each of the
		// two 1道 counts covers one answered question.
		assertEquals("3道", text(result.getWindow().getDecorView(), R.id.anapramode_testres_tv_zts));
		assertEquals("1道", text(result.getWindow().getDecorView(), R.id.anapramode_testres_tv_zdt));
		assertEquals("1道", text(result.getWindow().getDecorView(), R.id.anapramode_testres_tv_zct));
	}

	/** 收藏, 分享, 更多 (font size), 纠错 and 友友解析 on a practice page. */
	@Test
	public void collectShareSettingsAndLinks() {
		Activity practice = vipSectionPractice();
		View q1 = page(practice, R.id.vip_practice_vp, R.id.item_vip_practice_mode_tv_xh, 0);
		practice.findViewById(R.id.vip_practice_ll_sc).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		// Exactly one collection of types 1 is stored for question 10093.
		assertEquals(1, server.store.find("collections", "aid", "1", "qid", "10093", "types", "1").size());

		practice.findViewById(R.id.vip_practice_ll_kkpy).performClick();
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		TextView question = (TextView) q1.findViewById(R.id.item_vip_practice_mode_tv_tm);
		float before = question.getTextSize();
		practice.findViewById(R.id.vip_practice_ll_more).performClick();
		// pop_more_btn_da raises the question's text size, so the new size must exceed `before`.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_more_btn_da).performClick();
		assertTrue(question.getTextSize() > before);

		q1.findViewById(R.id.item_vip_practice_mode_tv_stjc).performClick();
		// Robolectric only records the intent and does not start the activity, so the links are
		// checked by their class and qid extra.
		Intent report = shadowOf(practice).getNextStartedActivity();
		assertEquals(TestErrorCorrectActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("10093", report.getStringExtra("qid"));
		q1.findViewById(R.id.item_vip_practice_mode_btn_kyfx).performClick();
		Intent friends = shadowOf(practice).getNextStartedActivity();
		assertEquals(FriendsAnalysisActivity.class.getName(), friends.getComponent().getClassName());
		assertEquals("10093", friends.getStringExtra("qid"));
	}

	/** Leaving a chapter keeps its questions and place: 继续 reopens them from the local cache. */
	@Test
	public void resumesChapterFromLocalCache() {
		login();
		Activity list = byIntent(VIPQuestionsActivity.class);
		row(list, R.id.vip_question_elv, 0, -1).findViewById(R.id.item_vip_questions_group_btnbuy).performClick();
		Activity chapters = next(list);
		row(chapters, R.id.vipque_chapter_elv, 0, -1).findViewById(R.id.item_vipque_chapter_group_btn).performClick();
		String stats = null;
		// Three rounds: the first opens the chapter fresh and the other two reopen it with 继续.
		for (int round = 0; round < 3; round++) {
			// Round 0 picks up the intent from the click above; later rounds pick up the one from
			// the click at the end of the previous round.
			ActivityController<? extends Activity> practice = nextController(chapters);
			Activity a = practice.get();
			ViewPager vp = (ViewPager) a.findViewById(R.id.vip_practice_vp);
			View q1 = page(a, R.id.vip_practice_vp, R.id.item_vip_practice_mode_tv_xh, 0);
			// A reopened chapter starts at item 2, the page left in round 0.
			assertEquals(round == 0 ? 0 : 2, vp.getCurrentItem());
			assertEquals(6, vp.getAdapter().getCount());
			if (round == 0) {
				vp.setCurrentItem(2);
				stats = text(q1, R.id.item_vip_practice_mode_tv_tj);
				// The server's count changes now; a page from the cache still shows the old one.
				server.store.addAnswer("2", "1011", "10093", true, "100932");
			}
			// The tally still matches round 0's text, although the store changed, so the pages
			// came from the cache.
			assertEquals(stats, text(q1, R.id.item_vip_practice_mode_tv_tj));
			// Tearing the activity down saves the chapter's state, and the chapter row then offers
			// 继续.
			practice.pause().stop().destroy();
			View chapter = row(chapters, R.id.vipque_chapter_elv, 0, -1);
			assertEquals("继续", text(chapter, R.id.item_vipque_chapter_group_btn));
			chapter.findViewById(R.id.item_vipque_chapter_group_btn).performClick();
		}
	}
}
