/*
 * Robolectric tests that drive the study-record screens against a fake server, whose store each
 * test first fills with rows for user 1 and other users. Each test walks from the home page into a
 * record screen by clicking views, then checks list counts, row text, the intents that were
 * started and the store rows that are left. The home and record helpers take a test to its screen.
 * The pull helper pages a list or reloads it, and pickCourse switches the course through the
 * course-bar popup. The page and option helpers reach into the question fragments of a ViewPager.
 * The mistake tests share one seeded set of rows and split into a member path and a non-member
 * path.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 学习记录: exam and item-bank records, collections, notes, my mistakes and their redo. */
public class RecordsTest extends AppTestBase {

	/** Logged in as user 1, the home page with its subject (course 1011) chosen. */
	private MainActivity home() {
		login();
		MainActivity main = start(MainActivity.class);
		// Blocks until the home page has written a non-empty course_id preference, so every caller
		// starts from a chosen subject.
		waitFor(() -> !pref("course_id").isEmpty());
		return main;
	}

	/** The hub 学习记录 reached from the home tile, then the record screen behind row id. */
	private Activity record(int row) {
		MainActivity main = home();
		main.findViewById(R.id.home_page_ll_xxjl).performClick();
		Activity hub = next(main);
		// Checks the hub's type before clicking row, so a wrong screen fails with a clear
		// assertion rather than a null view.
		assertTrue(hub instanceof LearnRecordActivity);
		hub.findViewById(row).performClick();
		return next(hub);
	}

	/**
	 * The next activity, its server answers held until it is laid out, as over a real network: the
	 * question pagers style their first page as soon as the questions arrive.
	 */
	private Activity nextLaidOut(Activity from) {
		// Holding the store's monitor while next builds the activity means a server handler that
		// locks the same store waits until the screen exists. The lock is released when next
		// returns.
		synchronized (server.store) {
			return next(from);
		}
	}

	/**
	 * Calls the library's private OnRefreshListener2 directly instead of simulating a touch
	 * gesture. Pull-up asks for the next page, and in these tests 10 rows become 12. Pull-down
	 * reloads the first page, so 12 rows go back to 10. If the field name changes,
	 * getDeclaredField throws NoSuchFieldException.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void pull(Activity a, int ptrId, boolean up) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase ptr = a.findViewById(ptrId);
		PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
		if (up) l.onPullUpToRefresh(ptr);
		else l.onPullDownToRefresh(ptr);
	}

	/** Picks a course in the popup that the course bar opens. */
	private static void pickCourse(Activity a, int bar, String name) {
		a.findViewById(bar).performClick();
		// Robolectric keeps the latest PopupWindow shown, which is the one the course-bar click
		// just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.item_exam_rec_pop_list);
		// The course names fill the popup's adapter asynchronously, so the loop below waits for it
		// before reading the items.
		waitFor(() -> list.getAdapter() != null);
		// Clicks every item equal to name. If no item matches, nothing is clicked and the caller's
		// later wait decides the outcome.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i).equals(name)) list.performItemClick(null, i, i);
	}

	/** The question page i of a ViewPager and its option i. */
	private static View page(Activity a, int pager, int i) {
		// getView is null until the fragment for page i has been created, which is why callers
		// wait for page(...) to be non-null first.
		return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).getItem(i).getView();
	}

	/**
	 * Takes child i of the options container, then looks inside it for the view whose id is i.
	 */
	private static CheckBox option(View page, int optionsId, int i) {
		// the option's CheckBox has its index as id
		return ((ViewGroup) page.findViewById(optionsId)).getChildAt(i).findViewById(i);
	}

	@Test
	public void hubOpensEachRecordScreen() {
		MainActivity main = home();
		main.findViewById(R.id.home_page_ll_xxjl).performClick();
		Activity hub = next(main);
		// rows and screens pair up by index. getNextStartedActivity removes each intent it
		// returns, so each pass checks only the intent from its own click.
		int[] rows = {R.id.learn_rcd_rl_scjl, R.id.learn_rcd_rl_tkjl, R.id.learn_rcd_rl_ksjl, R.id.learn_rcd_rl_ztbj,
				R.id.learn_rcd_rl_spjl};
		Class<?>[] screens = {MyCollectionActivity.class, ItemBankRecordActivity.class, ExamRecordActivity.class,
				DoNoteActivity.class, VideoTeachActivity.class};
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void examRecordsListSubmittedExamsAndReopenThePaper() {
		// Rows as simulexam/realexam/randomexam addSeOrder store a submitted exam; users 2 and 3 took 4001 too.
		server.store.add("scores", "aid", "1", "sid", "3001", "types", "1", "thistime", "2016-06-01 09:00:00");
		// The three rows differ in types: 1 leads to ExamPaperAnalysisActivity, 2 to
		// RealExamAnalysisActivity and 3 to RandomExamAnalysisActivity, as the clicks below show.
		server.store.add("scores", "aid", "1", "sid", "4001", "types", "2", "thistime", "2016-06-02 09:00:00");
		server.store.add("scores", "aid", "1", "sid", "5001", "types", "3", "thistime", "2016-06-03 09:00:00");
		Activity a = record(R.id.learn_rcd_rl_ksjl);
		waitFor(() -> count(a, R.id.examrec_ilv) == 3);
		// The list is newest first by thistime. Row 0 is 5001 (June 3), row 1 is 4001 and row 2 is
		// 3001.
		assertEquals("2016-06-03 09:00:00", text(row(a, R.id.examrec_ilv, 0), R.id.item_exam_record_tvtime));
		row(a, R.id.examrec_ilv, 1).findViewById(R.id.item_exam_record_btnkan).performClick();
		Intent real = shadowOf(a).getNextStartedActivity();
		assertEquals(RealExamAnalysisActivity.class.getName(), real.getComponent().getClassName());
		GetAllRealExam exam = (GetAllRealExam) real.getSerializableExtra("realExam");
		assertEquals("4001", exam.getId());
		// write_num is 3, which matches the three users who have a score row for 4001.
		assertEquals("3", exam.getWrite_num());
		row(a, R.id.examrec_ilv, 0).findViewById(R.id.item_exam_record_btnkan).performClick();
		assertEquals(RandomExamAnalysisActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		row(a, R.id.examrec_ilv, 2).findViewById(R.id.item_exam_record_btnkan).performClick();
		assertEquals(ExamPaperAnalysisActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Changes the stored paper after the first click. Opening it again must show the total
		// text unrounded, as 总分:100.5.
		server.store.paper("3001").all_point = "100.5"; // a total score with a decimal place
		row(a, R.id.examrec_ilv, 2).findViewById(R.id.item_exam_record_btnkan).performClick();
		Activity paper = next(a);
		waitFor(() -> text(paper.getWindow().getDecorView(), R.id.exam_paper_analysis_tv_zf).equals("总分:100.5"));
	}

	@Test
	public void examRecordsPageAndFollowTheChosenCourse() throws Exception {
		// The twelve rows have no thistime. The first page shows 10 of them, and the pull-up
		// fetches the remaining 2.
		for (int i = 0; i < 12; i++) server.store.add("scores", "aid", "1", "sid", String.valueOf(3001 + i), "types", "1");
		Activity a = record(R.id.learn_rcd_rl_ksjl);
		waitFor(() -> count(a, R.id.examrec_ilv) == 10);
		pull(a, R.id.examrec_prsv, true);
		waitFor(() -> count(a, R.id.examrec_ilv) == 12);
		pull(a, R.id.examrec_prsv, false);
		waitFor(() -> count(a, R.id.examrec_ilv) == 10);
		// another course of the major: its papers were not taken
		pickCourse(a, R.id.examrec_rl_xzkm, server.store.course("1012").course_name);
		waitFor(() -> count(a, R.id.examrec_ilv) == 0);
	}

	@Test
	public void itemBankRecordsRestartThatSection() throws Exception {
		// Rows as the chapter practice log records a practised section (answer/upAnswer).
		for (int i = 0; i < 11; i++)
			server.store.add("records", "aid", "1", "cid", "1011", "chapter_id", "1001", "section_id", "2002", "qtype", "1");
		// The far-future thistime sorts this single section-2001 row ahead of the eleven
		// section-2002 rows, so it becomes row 0.
		server.store.add("records", "aid", "1", "cid", "1011", "chapter_id", "1001", "section_id", "2001", "qtype", "1",
				"thistime", "2099-01-01 00:00:00");
		Activity a = record(R.id.learn_rcd_rl_tkjl);
		waitFor(() -> count(a, R.id.bankrec_ilv) == 10);
		View first = row(a, R.id.bankrec_ilv, 0);
		assertEquals("第一节 药物的来源与分类", text(first, R.id.item_item_backrec_tvtitle));
		first.findViewById(R.id.item_item_backrec_btnkan).performClick();
		Intent practice = shadowOf(a).getNextStartedActivity();
		assertEquals(ChapterPracticeActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("1001", practice.getStringExtra("chaid"));
		assertEquals("2001", practice.getStringExtra("secid"));
		// The intent carries chaid and secid from the record row, with flag 1.
		assertEquals("1", practice.getStringExtra("flag"));
		// the section name keys the practice's saved progress, as on the chapter list
		assertEquals("第一节 药物的来源与分类", practice.getStringExtra("title"));
		pull(a, R.id.bankrec_prsv, true);
		waitFor(() -> count(a, R.id.bankrec_ilv) == 12);
		// This record has qtype 0 and is the only row in course 1012, so picking that course must
		// list exactly one record.
		server.store.add("records", "aid", "1", "cid", "1012", "chapter_id", "1004", "section_id", "2007", "qtype", "0");
		pickCourse(a, R.id.bankrec_rl_xzkm, server.store.course("1012").course_name);
		waitFor(() -> count(a, R.id.bankrec_ilv) == 1);
		// restarting it while the home course is 1011 keeps the record under its chapter's course
		row(a, R.id.bankrec_ilv, 0).findViewById(R.id.item_item_backrec_btnkan).performClick();
		ChapterPracticeActivity p = (ChapterPracticeActivity) next(a);
		waitFor(() -> p.getList().size() > 0);
		// cid must stay 1012 even though the practice was started while the home course is 1011.
		assertEquals("1012", server.store.find("records", "aid", "1", "chapter_id", "1004").get(0).get("cid"));
	}

	@Test
	public void collectionsPerCourseReviewedOneByOne() {
		// Rows as study/addStudy stores a collected question (the practice screens).
		for (String qid : new String[] {"10001", "10002", "10001"})
			server.store.add("collections", "aid", "1", "mid", "11", "cid", "1011", "qid", qid, "types", "0", "an", "");
		// This row belongs to user 2 in course 1012, so it adds no second course row for user 1.
		server.store.add("collections", "aid", "2", "mid", "11", "cid", "1012", "qid", "10050", "types", "0", "an", "");
		Activity a = record(R.id.learn_rcd_rl_scjl);
		waitFor(() -> count(a, R.id.my_coll_lv) == 1);
		View course = row(a, R.id.my_coll_lv, 0);
		assertEquals("共2题", text(course, R.id.item_mycoll_tv_total));
		course.findViewById(R.id.item_mycoll_btn_ck).performClick();
		Activity d = nextLaidOut(a);
		assertEquals("1011", d.getIntent().getStringExtra("cid"));
		ViewPager pager = d.findViewById(R.id.mycoll_details_vp);
		// Waits until both pages exist. Otherwise the page(d, ..., 1) lookup after the swipe could
		// return null.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && page(d, R.id.mycoll_details_vp, 1) != null);
		View q1 = page(d, R.id.mycoll_details_vp, 0);
		assertEquals("1/2", text(q1, R.id.item_mycoll_detitem_tv_xh));
		option(q1, R.id.item_mycoll_detitem_ll_xx, 1).performClick(); // B, the right answer
		assertEquals(View.VISIBLE, q1.findViewById(R.id.item_mycoll_detitem_ll_answer).getVisibility());
		assertEquals("B", text(q1, R.id.item_mycoll_detitem_tv_zqda));
		assertEquals("B", text(q1, R.id.item_mycoll_detitem_tv_wdda));
		android.webkit.WebView analysis = q1.findViewById(R.id.item_mycoll_detitem_wv_jx);
		// The analysis is loaded into the WebView as HTML data, so the check reads the last
		// loadDataWithBaseURL call and not a TextView.
		waitFor(() -> shadowOf(analysis).getLastLoadDataWithBaseURL() != null
				&& shadowOf(analysis).getLastLoadDataWithBaseURL().data.contains("本题考查"));
		// The right arrow advances the pager from item 0 to item 1.
		d.findViewById(R.id.mycoll_details_iv_right).performClick();
		assertEquals(1, pager.getCurrentItem());
		// the answer panel of the second question opens from the bottom bar
		View q2 = page(d, R.id.mycoll_details_vp, 1);
		d.findViewById(R.id.mycoll_details_ll_answer).performClick();
		assertEquals(View.VISIBLE, q2.findViewById(R.id.item_mycoll_detitem_ll_answer).getVisibility());
	}

	@Test
	public void notesListMyAnalysesAndOpenTheQuestion() {
		// Rows as exercises/upQuestionFriendsAnalysis stores an analysis the user wrote.
		server.store.add("notes", "aid", "1", "qid", "10005", "content", "先记住分类");
		server.store.add("notes", "aid", "1", "qid", "10005", "content", "再看命名");
		server.store.add("notes", "aid", "1", "qid", "10009", "content", "判断题要细心");
		// This note belongs to user 2, so user 1's list has two question groups: 10005 and 10009.
		server.store.add("notes", "aid", "2", "qid", "10001", "content", "别人的");
		Activity a = record(R.id.learn_rcd_rl_ztbj);
		ExpandableListView notes = a.findViewById(R.id.do_note_elv);
		waitFor(() -> notes.getExpandableListAdapter() != null);
		assertEquals(2, notes.getExpandableListAdapter().getGroupCount());
		assertEquals("9. 药物的来源与分类属于本章需要掌握的内容，其基本要求并不适用于所有情形。", // plain text, no markup
				text(notes.getExpandableListAdapter().getGroupView(0, true, null, notes), R.id.item_donote_tv_title));
		// newest first: 10009, then 10005 with its two notes
		assertEquals(2, notes.getExpandableListAdapter().getChildrenCount(1));
		View note = notes.getExpandableListAdapter().getChildView(1, 0, false, null, notes);
		assertEquals("再看命名", text(note, R.id.item_do_note_tvcont));
		View group = notes.getExpandableListAdapter().getGroupView(0, true, null, notes);
		// Opening a group starts SingleIssueActivity with the question id and with the type taken
		// from the question's question_type_id.
		group.findViewById(R.id.item_donote_ll).performClick();
		Intent single = shadowOf(a).getNextStartedActivity();
		assertEquals(SingleIssueActivity.class.getName(), single.getComponent().getClassName());
		assertEquals("10009", single.getStringExtra("qid"));
		assertEquals(server.store.question("10009").question_type_id, single.getStringExtra("type"));
	}

	/** Mistakes of user 1 in course 1011, as the practice and exam uploads record them. */
	private void mistakes() {
		// Course 1011 gets three type-0 rows and one type-1 row, giving two groups. The type-0
		// group is titled 章节练习错题 with 共3题. One more row goes to course 1012.
		server.store.add("mistakes", "aid", "1", "mid", "11", "cid", "1011", "qid", "10001", "type", "0");
		server.store.add("mistakes", "aid", "1", "mid", "11", "cid", "1011", "qid", "10002", "type", "0");
		server.store.add("mistakes", "aid", "1", "mid", "11", "cid", "1011", "qid", "10003", "type", "0");
		server.store.add("mistakes", "aid", "1", "mid", "11", "cid", "1011", "qid", "10020", "type", "1");
		server.store.add("mistakes", "aid", "1", "mid", "11", "cid", "1012", "qid", "10050", "type", "0");
	}

	@Test
	public void memberRedoesMistakesAndARightAnswerLeavesTheBook() {
		mistakes();
		server.store.user("1").is_member = "1";
		MainActivity main = home();
		main.findViewById(R.id.home_page_ll_wdct).performClick();
		// Builds the screen through a controller instead of next, so the test can later pause and
		// resume it to make it reload.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(MyMistakesActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		Activity a = c.get();
		waitFor(() -> count(a, R.id.my_mistake_ilv) == 2);
		View group = row(a, R.id.my_mistake_ilv, 0);
		assertEquals("章节练习错题", text(group, R.id.item_mistake_tv_title));
		assertEquals("共3题", text(group, R.id.item_mistake_tv_num));
		group.findViewById(R.id.item_mistake_btn).performClick();
		Activity redo = nextLaidOut(a);
		ViewPager pager = redo.findViewById(R.id.error_question_vp);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && page(redo, R.id.error_question_vp, 2) != null);
		// 10001 (single choice, B) answered wrong stays; 10002 (multiple choice) answered right leaves
		option(page(redo, R.id.error_question_vp, 0), R.id.item_error_question_ll_xx, 0).performClick();
		View q2 = page(redo, R.id.error_question_vp, 1);
		String right = server.store.question("10002").answer;
		// Ticks the right letters in reverse order, mapping 'A' to index 0, to show that ticking
		// order does not matter for a multiple-choice answer.
		for (int i = right.length() - 1; i >= 0; i--) option(q2, R.id.item_error_question_ll_xx, right.charAt(i) - 'A').performClick();
		waitFor(() -> server.store.find("mistakes", "aid", "1", "qid", "10002").isEmpty());
		assertEquals(1, server.store.find("mistakes", "aid", "1", "qid", "10001").size());
		// Pausing and resuming the screen makes it fetch again. The type-0 group drops from 共3题 to
		// 共2题 because 10002 has left the store.
		c.pause().resume();
		waitFor(() -> count(a, R.id.my_mistake_ilv) == 2 && text(row(a, R.id.my_mistake_ilv, 0), R.id.item_mistake_tv_num).equals("共2题"));
		// the course bar shows another course's mistakes, and redoes those
		pickCourse(a, R.id.my_mistake_rl_xzkm, server.store.course("1012").course_name);
		waitFor(() -> count(a, R.id.my_mistake_ilv) == 1 && text(row(a, R.id.my_mistake_ilv, 0), R.id.item_mistake_tv_num).equals("共1题"));
		row(a, R.id.my_mistake_ilv, 0).findViewById(R.id.item_mistake_btn).performClick();
		Activity other = nextLaidOut(a);
		ViewPager otherPager = other.findViewById(R.id.error_question_vp);
		// Redoing course 1012's group opens a pager with its single question.
		waitFor(() -> otherPager.getAdapter() != null && otherPager.getAdapter().getCount() == 1);
	}

	@Test
	public void nonMemberIsToldMistakesAreForMembers() {
		mistakes();
		MainActivity main = home();
		main.findViewById(R.id.home_page_ll_wdct).performClick();
		Activity a = next(main);
		// The list still loads for a non-member. Only the redo button is refused.
		waitFor(() -> count(a, R.id.my_mistake_ilv) == 2);
		row(a, R.id.my_mistake_ilv, 0).findViewById(R.id.item_mistake_btn).performClick();
		assertEquals("会员才能使用错题", toast());
		// No activity was started, so the refusal happens before any navigation.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
