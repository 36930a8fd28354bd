/*
 * Checks that what one screen sends to the test server is listed on another, going only through
 * the app's screens. Through ChapterTest's helpers or the past papers, each test gets to a
 * question, then submits an answer, a note, an exam or a post. It then reopens 我的错题, the 学习记录 hub
 * or the personal centre's messages and reads the listed rows. box and find walk the view tree to
 * locate an exam option by its question text and tag.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** What one screen uploads, another lists: both sides through the app's own screens, no rows written by hand. */
public class FlowTest extends AppTestBase {

	/** 我的错题 from the home tile: its only group's title and count. */
	private static void assertMistakes(MainActivity main, String group, String num) {
		// home_page_ll_wdct is the 我的错题 tile, and its list must settle at exactly one group before
		// the title and count are read.
		main.findViewById(R.id.home_page_ll_wdct).performClick();
		Activity a = next(main);
		waitFor(() -> count(a, R.id.my_mistake_ilv) == 1);
		assertEquals(group, text(row(a, R.id.my_mistake_ilv, 0), R.id.item_mistake_tv_title));
		assertEquals(num, text(row(a, R.id.my_mistake_ilv, 0), R.id.item_mistake_tv_num));
	}

	/** The record screen behind row id of the hub 学习记录. */
	private static Activity record(MainActivity main, int id) {
		// The 学习记录 hub lists record kinds; id picks the row to click, and next(hub) is the screen
		// that row started.
		main.findViewById(R.id.home_page_ll_xxjl).performClick();
		Activity hub = next(main);
		hub.findViewById(id).performClick();
		return next(hub);
	}

	@Test
	public void chapterMistakeAndNoteAreListed() {
		MainActivity main = ChapterTest.home();
		ChapterPracticeActivity p = ChapterTest.practise(main, 0);
		View q1 = ChapterTest.page(p, R.id.chapter_practice_vp, 0);
		ChapterTest.option(q1, 0); // A; B is right
		// A wrong answer writes a mistakes row for user 1, and waiting for it keeps the later 我的错题
		// list from being empty.
		waitFor(() -> !server.store.find("mistakes", "aid", "1").isEmpty());
		q1.findViewById(R.id.item_chapter_practice_btn_kyfx).performClick();
		Activity friends = next(p);
		friends.findViewById(R.id.fri_alys_btn).performClick();
		Activity mine = next(friends);
		((TextView) mine.findViewById(R.id.myaly_et)).setText("先排除明显错误的选项");
		mine.findViewById(R.id.myaly_btn).performClick();
		waitFor(mine::isFinishing);
		// The mistake is listed under 章节练习错题 with a count of one.
		assertMistakes(main, "章节练习错题", "共1题");
		// ztbj opens the notes record, whose one group's first child is the note sent from the
		// friends' analysis screen.
		ExpandableListView notes = record(main, R.id.learn_rcd_rl_ztbj).findViewById(R.id.do_note_elv);
		waitFor(() -> notes.getExpandableListAdapter() != null && notes.getExpandableListAdapter().getGroupCount() == 1);
		View note = notes.getExpandableListAdapter().getChildView(0, 0, false, null, notes);
		assertEquals("先排除明显错误的选项", text(note, R.id.item_do_note_tvcont));
	}

	@Test
	public void submittedRealExamIsListed() {
		MainActivity main = ChapterTest.home();
		// lnzt opens the past papers; the first paper's button leads to its details, and ksms
		// starts its test mode.
		main.findViewById(R.id.home_page_ll_lnzt).performClick();
		Activity papers = next(main);
		AdapterView<?> list = papers.findViewById(R.id.all_question_lv);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		row(papers, R.id.all_question_lv, 0).findViewById(R.id.item_all_question_btn).performClick();
		Activity details = next(papers);
		waitFor(() -> !text(details.findViewById(android.R.id.content), R.id.real_exam_analysis_tv_title).isEmpty());
		details.findViewById(R.id.real_exam_analysis_tv_ksms).performClick();
		RealExamTestModeActivity exam = (RealExamTestModeActivity) next(details);
		// Pager pages are built only after the questions load, so box returns null until then.
		waitFor(() -> box(exam, "10001", "A") != null);
		box(exam, "10001", "A").performClick(); // wrong, the answer is B
		exam.findViewById(R.id.real_exam_test_mode_ll_answer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick(); // 确定交卷
		// Submitting writes a score and, for the wrong answer, a mistake, and both must be stored
		// before the lists are opened.
		waitFor(() -> server.store.find("scores", "aid", "1").size() == 1 && server.store.find("mistakes", "aid", "1").size() == 1);
		Activity records = record(main, R.id.learn_rcd_rl_ksjl);
		waitFor(() -> count(records, R.id.examrec_ilv) == 1);
		// The exam record shows the title of paper 4001 from the store.
		assertEquals(server.store.paper("4001").title, text(row(records, R.id.examrec_ilv, 0), R.id.item_exam_record_tvtitle));
		assertMistakes(main, "历年真题错题", "共1题");
	}

	@Test
	public void experiencePostIsInMyMessages() {
		login();
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_footbar_infor).performClick();
		// The 资讯 fragment's views exist only after the tab switch, so the lookup is polled until
		// it is non-null.
		waitFor(() -> main.findViewById(R.id.information_ll_jyxd) != null);
		main.findViewById(R.id.information_ll_jyxd).performClick();
		Activity exp = next(main);
		// top_ll_right on the experience list opens the editor.
		exp.findViewById(R.id.top_ll_right).performClick();
		Activity edit = next(exp);
		((EditText) edit.findViewById(R.id.edit_expe_et_edit)).setText("我的备考心得");
		edit.findViewById(R.id.edit_expe_btn_ok).performClick();
		waitFor(edit::isFinishing);
		main.findViewById(R.id.main_footbar_my).performClick();
		// The 我的 fragment's views likewise appear only after its tab is shown.
		waitFor(() -> main.findViewById(R.id.person_center_ll_message) != null);
		main.findViewById(R.id.person_center_ll_message).performClick();
		Activity messages = next(main);
		// The post is the single row in the messages list.
		waitFor(() -> count(messages, R.id.fragment_my_msg_ilv) == 1);
		assertEquals("我的备考心得", text(row(messages, R.id.fragment_my_msg_ilv, 0), R.id.item_my_msg_tvcon));
	}

	/** The option box labelled label on the exam's pager page of question qid (as RealExamTest finds it). */
	private CheckBox box(Activity a, String qid, String label) {
		// Html.fromHtml strips the stored question's markup so its text can be compared with the
		// text shown on a page.
		String question = Html.fromHtml(server.store.question(qid).question).toString().trim();
		ViewGroup pager = (ViewGroup) find(a.getWindow().getDecorView(), v -> v instanceof android.support.v4.view.ViewPager);
		// Each pager child is a page, and the page showing the question text holds the boxes; a
		// box's tag_first tag is its option label, and null comes back while no pager or matching
		// page exists.
		for (int i = 0; pager != null && i < pager.getChildCount(); i++)
			if (find(pager.getChildAt(i), v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(question)) != null)
				return (CheckBox) find(pager.getChildAt(i), v -> v instanceof CheckBox && label.equals(v.getTag(R.id.tag_first)));
		return null;
	}

	private static View find(View root, java.util.function.Predicate<View> p) {
		// The search is depth-first and tests the root before its children, returning the first
		// match in that order or null.
		if (p.test(root)) return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), p);
			if (v != null) return v;
		}
		return null;
	}
}
