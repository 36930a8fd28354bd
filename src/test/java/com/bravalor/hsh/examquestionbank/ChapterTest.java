/*
 * Drives chapter practice end to end under Robolectric, and FlowTest reuses its static helpers.
 * The helpers log in, choose course 1011 in the home popup, walk from the 章节练习 tile through
 * section 2001's chooser into ChapterPracticeActivity, and fetch pager pages by their fragment
 * tags. The tests click options, arrows, the answer card and the more popup, then check both the
 * screens and the rows that the test server's store recorded for user 1. Every store read here
 * holds server.store's lock. Network loss is made by pointing http.proxyPort at port 1, and the
 * last three tests start result and random-practice screens straight from intents.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GetRanQuestion;
import com.bravalor.hsh.examquestionbank.util.ScreenShotUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Chapter practice (章节练习) from the home tile, its analysis screen and its result page. */
public class ChapterTest extends AppTestBase {

	/** Logs in, opens the app and picks the course 1011 in the home page's course popup. */
	static MainActivity home() {
		login();
		MainActivity main = start(MainActivity.class);
		// Each time the condition is checked it clicks top_ll_left again, reopening the course
		// popup until its right-hand list has entries, so the item click below has a position 0 to
		// use.
		waitFor(() -> {
			main.findViewById(R.id.top_ll_left).performClick();
			ListView right = popup().getContentView().findViewById(R.id.pop_listview_right);
			return right.getAdapter() != null && right.getAdapter().getCount() > 0;
		});
		ListView right = popup().getContentView().findViewById(R.id.pop_listview_right);
		// The clicked view is built by the adapter, so the click does not depend on the list
		// having laid out its rows; position 0 must store course_id 1011.
		right.performItemClick(right.getAdapter().getView(0, null, right), 0, 0);
		assertEquals("1011", pref("course_id"));
		return main;
	}

	static PopupWindow popup() {
		// This is the most recent popup shown anywhere in the application, so callers read it
		// right after the click that opens the popup they want.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The pager's page at position i (FragmentPagerAdapter's tag). */
	static View page(FragmentActivity a, int pagerId, int i) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so a page is found only once the adapter has created it, typically the current page and
		// its neighbours.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + i);
		return f.getView();
	}

	/** The option (check box) of a question page; options have the ids 0, 1, 2... */
	static void option(View page, int i) {
		// The option's view id is its index, so i = 1 is the second option, B.
		page.findViewById(i).performClick();
		// A condition that is already true still passes through one waitFor round, giving the
		// click's follow-up work a chance to run before the caller goes on.
		waitFor(() -> true);
	}

	/** Latest answer of user 1 to a question ("1" right, "0" wrong), or null. */
	String answered(String qid) {
		// Uploads change the store while the tests poll it, so the read holds the same lock as
		// every other store read here.
		synchronized (server.store) {
			return server.store.latestAnswers("1", null).get(qid);
		}
	}

	/** Home → 章节练习 → section 2001's 做题 or 继续 button → the next screen. */
	static Activity openSection(MainActivity main) {
		main.findViewById(R.id.home_page_ll_zjlx).performClick();
		Activity chapters = next(main);
		ExpandableListView elv = chapters.findViewById(R.id.module_exam_elv);
		// The chapter tree arrives from the server, and the adapter is set only then.
		waitFor(() -> elv.getExpandableListAdapter() != null);
		// Child 0 of group 0 is section 2001, and its row is built straight from the adapter; with
		// saved progress the button leads to a 继续练习 dialog instead of the chooser.
		View row = elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv);
		row.findViewById(R.id.item_modulexam_item_btn).performClick();
		return chapters;
	}

	/** Opens section 2001 and starts practising the question type at grid position type. */
	static ChapterPracticeActivity practise(MainActivity main, int type) {
		return practise(openSection(main), type);
	}

	/** Picks the question type at grid position type in the chooser that chapters opened, and starts. */
	static ChapterPracticeActivity practise(Activity chapters, int type) {
		// When a saved session makes the section ask first, the caller answers that dialog with
		// 重新练习 beforehand, so the next activity here is the chooser.
		Activity chooser = next(chapters);
		// The chooser's title is section 2001's name, which confirms the row clicked in
		// openSection.
		assertEquals("第一节 药物的来源与分类", text(chooser.getWindow().getDecorView(), R.id.choose_meq_title));
		GridView types = chooser.findViewById(R.id.choose_meq_gvqes);
		// Grid position 0 yields ten questions of mixed kinds and position 2 four multiple-choice
		// ones in these tests.
		types.performItemClick(types.getAdapter().getView(type, null, types), type, type);
		chooser.findViewById(R.id.choose_meq_btnstart).performClick();
		ChapterPracticeActivity p = (ChapterPracticeActivity) next(chooser);
		// Questions load asynchronously, and returning earlier would hand back an empty getList.
		waitFor(() -> p.getList().size() > 0);
		return p;
	}

	@Test
	public void practisesASectionWithGradingCardAndResult() {
		ChapterPracticeActivity p = practise(home(), 0);
		// Question 1 is 10001 (single choice), 2 is 10002 (multiple choice) and 3 is 10003
		// (true/false).
		assertEquals(10, p.getList().size());
		// 1: single choice, B is right
		View q1 = page(p, R.id.chapter_practice_vp, 0);
		assertEquals("单选题", text(q1, R.id.item_chapter_practice_tv_tx));
		// Option 1 is B, the right answer, and the upload shows up as "1" for 10001.
		option(q1, 1);
		waitFor(() -> "1".equals(answered("10001")));
		// After an answer the page shows its answer block; the tv_tj text fills in later, so it is
		// polled rather than asserted.
		assertEquals(View.VISIBLE, q1.findViewById(R.id.item_chapter_practice_ll_answer).getVisibility());
		waitFor(() -> text(q1, R.id.item_chapter_practice_tv_tj).length() > 0);
		// 2 (auto-turn is on by default): multiple choice, AC is right; B is ticked and unticked
		assertEquals(1, ((ViewPager) p.findViewById(R.id.chapter_practice_vp)).getCurrentItem());
		View q2 = page(p, R.id.chapter_practice_vp, 1);
		// These clicks tick A, tick B, untick B and tick C, leaving A and C, the right pair, and
		// nothing is sent until the page is left.
		option(q2, 0);
		option(q2, 1);
		option(q2, 1);
		option(q2, 2);
		// leaving it by the arrow uploads it
		p.findViewById(R.id.chapter_practice_iv_right).performClick();
		waitFor(() -> "1".equals(answered("10002")));
		// 3: true/false, the answer is 错误; 正确 is wrong and lands in the mistakes
		option(page(p, R.id.chapter_practice_vp, 2), 0);
		waitFor(() -> "0".equals(answered("10003")));
		synchronized (server.store) {
			// A wrong answer adds a mistakes row of type 0, the answer row carries the title 章节练习,
			// and a practice record exists for chapter 1001, section 2001, question type 0.
			assertEquals(1, server.store.find("mistakes", "aid", "1", "qid", "10003", "type", "0").size());
			assertEquals("章节练习", server.store.find("answers", "aid", "1", "qid", "10003").get(0).get("title"));
			assertEquals(1, server.store.find("records", "aid", "1", "chapter_id", "1001", "section_id", "2001", "qtype", "0").size());
		}
		// answer card → finish → result popup
		p.findViewById(R.id.chapter_practice_ll_card).performClick();
		// popup() is read right after each click, so this is the answer card and the next read
		// gets the result popup.
		View card = popup().getContentView();
		// The card has one cell per loaded question, ten here.
		assertEquals(10, ((GridView) card.findViewById(R.id.popup_exam_card_gv)).getAdapter().getCount());
		card.findViewById(R.id.popup_exam_card_btnend).performClick();
		View result = popup().getContentView();
		// Three are answered, two right (10001, 10002) and one wrong (10003), so 2 / 3 gives
		// 66.67%.
		assertEquals("3道", text(result, R.id.popup_chapter_result_tv_yzt));
		assertEquals("2道", text(result, R.id.popup_chapter_result_tv_zdt));
		assertEquals("1道", text(result, R.id.popup_chapter_result_tv_zct));
		assertEquals("66.67%", text(result, R.id.popup_chapter_result_tv_zql));
		// 查看解析 → the analysis screen of the same section
		result.findViewById(R.id.popup_chapter_result_btn_ckjx).performClick();
		// 查看解析 opens the analysis screen for the same section on top of the practice.
		ChapterPracticeAnswerActivity review = (ChapterPracticeAnswerActivity) next(p);
		waitFor(() -> review.getList().size() > 0);
		View r1 = page(review, R.id.chapter_practice_vp, 0);
		assertEquals(View.VISIBLE, r1.findViewById(R.id.item_chapter_practice_ll_answer).getVisibility());
		// The analysis page shows question 1's answer block without any answering, with B as the
		// right answer.
		assertEquals("B", text(r1, R.id.item_chapter_practice_tv_zqda));
		// its answer card's 重新开始 starts practising anew
		review.findViewById(R.id.chapter_practice_ll_card).performClick();
		// The card's 重新开始 starts a fresh practice that loads the same ten questions.
		popup().getContentView().findViewById(R.id.popup_exam_card_btnstart).performClick();
		ChapterPracticeActivity again = (ChapterPracticeActivity) next(review);
		waitFor(() -> again.getList().size() == 10);
	}

	@Test
	public void resultReviewShowsTheQuestionsJustAnswered() {
		MainActivity main = home();
		// Pausing the 多选 practice saves its progress, so the next openSection raises the
		// continue-or-restart dialog.
		new Instrumentation().callActivityOnPause(practise(main, 2)); // an earlier 多选 session is saved
		Activity chapters = openSection(main);
		// Choosing 重新练习 drops the saved session and lets practise below reach the chooser and
		// start type 0.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick(); // 重新练习
		ChapterPracticeActivity p = practise(chapters, 0);
		assertEquals(10, p.getList().size());
		p.findViewById(R.id.chapter_practice_ll_card).performClick();
		popup().getContentView().findViewById(R.id.popup_exam_card_btnend).performClick();
		popup().getContentView().findViewById(R.id.popup_chapter_result_btn_ckjx).performClick();
		// The pause falls after the 查看解析 click but before next(p) creates the analysis screen,
		// which must still list the ten type-0 questions and not the four of the saved 多选 session.
		new Instrumentation().callActivityOnPause(p); // the practice pauses before the review is created
		assertEquals(10, ((ChapterPracticeAnswerActivity) next(p)).getList().size());
	}

	@Test
	public void leavesAndResumesWhereItWas() {
		MainActivity main = home();
		ChapterPracticeActivity p = practise(main, 2); // 多选
		// Position 2 yields four questions, each with question_type_id "2".
		assertEquals(4, p.getList().size());
		for (int i = 0; i < 4; i++) assertEquals("2", p.getList().get(i).getQuestion_type_id());
		// Two arrow clicks move the pager to position 2, where the resumed session must come back.
		p.findViewById(R.id.chapter_practice_iv_right).performClick();
		p.findViewById(R.id.chapter_practice_iv_right).performClick();
		new Instrumentation().callActivityOnPause(p); // leaving the screen saves the progress
		Activity chapters = openSection(main);
		// With saved progress, openSection raises this dialog instead of the chooser, and its
		// btn_pos reads 继续练习.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("继续练习", ((TextView) ask.findViewById(R.id.btn_pos)).getText().toString());
		ask.findViewById(R.id.btn_pos).performClick();
		// 继续练习 goes straight to the practice, skipping the chooser, with the same four questions
		// and the pager at position 2.
		ChapterPracticeActivity resumed = (ChapterPracticeActivity) next(chapters);
		assertEquals(4, resumed.getList().size());
		assertEquals("2", resumed.getList().get(3).getQuestion_type_id());
		assertEquals(2, ((ViewPager) resumed.findViewById(R.id.chapter_practice_vp)).getCurrentItem());
	}

	@Test
	public void pagesOnToTheEndOfTheSection() {
		ChapterPracticeActivity p = practise(home(), 0);
		// Option 1 of question 1 is B, right, and auto-turn moves to position 1.
		option(page(p, R.id.chapter_practice_vp, 0), 1); // right, and turns to 2
		// Question 2 gets A alone, which is wrong, and the 答案 button then shows its answer.
		option(page(p, R.id.chapter_practice_vp, 1), 0); // 2 (multiple choice) gets A and shows its answer
		p.findViewById(R.id.chapter_practice_ll_answer).performClick();
		waitFor(() -> { // both answers are in before the network drops below
			synchronized (server.store) {
				return server.store.find("answers", "aid", "1", "qid", "10002").size() == 1
						&& server.store.find("answers", "aid", "1", "qid", "10001").size() == 1;
			}
		});
		// Seven arrow clicks from position 1 reach position 8, question 9.
		for (int i = 1; i < 8; i++) p.findViewById(R.id.chapter_practice_iv_right).performClick();
		// the network drops while 10 asks for page 2; coming back to 10 asks for it again
		System.setProperty("http.proxyPort", "1");
		p.findViewById(R.id.chapter_practice_iv_right).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// With the port restored, stepping left and right re-enters question 10, which asks for
		// page 2 again; that page adds two questions, making twelve.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		p.findViewById(R.id.chapter_practice_iv_left).performClick();
		p.findViewById(R.id.chapter_practice_iv_right).performClick();
		waitFor(() -> p.getList().size() == 12);
		p.findViewById(R.id.chapter_practice_iv_right).performClick();
		p.findViewById(R.id.chapter_practice_iv_right).performClick();
		// At the end every further arrow click toasts 没有更多, so the condition clicks once more on
		// each check until that toast appears.
		waitFor(() -> {
			p.findViewById(R.id.chapter_practice_iv_right).performClick();
			return "没有更多".equals(toast());
		});
		// No third page was added.
		assertEquals(12, p.getList().size());
		// the card covers both pages and keeps the mark set before page 2 came
		p.findViewById(R.id.chapter_practice_ll_card).performClick();
		assertEquals(12, ((GridView) popup().getContentView().findViewById(R.id.popup_exam_card_gv)).getAdapter().getCount());
		popup().getContentView().findViewById(R.id.popup_exam_card_btnend).performClick();
		// Only question 1 counts as right, because question 2 kept its A-only mark across the
		// page-2 load.
		assertEquals("1道", text(popup().getContentView(), R.id.popup_chapter_result_tv_zdt));
		synchronized (server.store) { // loading page 2 sent no answer again, nor did leaving 2 after showing its answer
			// Exactly one answer row each: a repeated upload would make it two.
			assertEquals(1, server.store.find("answers", "aid", "1", "qid", "10001").size());
			assertEquals(1, server.store.find("answers", "aid", "1", "qid", "10002").size());
		}
	}

	@Test
	public void collectingBeforeAnyQuestionCameBack() {
		// This follows practise step by step, but the proxy breaks after the start click and
		// before the practice activity is created, so its first question request fails.
		Activity chooser = next(openSection(home()));
		GridView types = chooser.findViewById(R.id.choose_meq_gvqes);
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		chooser.findViewById(R.id.choose_meq_btnstart).performClick();
		System.setProperty("http.proxyPort", "1"); // the network is down, so no question comes back
		ChapterPracticeActivity p = (ChapterPracticeActivity) next(chooser);
		// The failed load closes the progress dialog and leaves the list empty.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		p.findViewById(R.id.chapter_practice_ll_sc).performClick(); // sends nothing, and does not crash
		assertEquals(0, p.getList().size());
	}

	@Test
	public void collectsSharesAndAppliesReadingSettings() {
		ChapterPracticeActivity p = practise(home(), 0);
		// Collecting acts on the current question, 10001, and here the row records types "0",
		// while the random screen below records "1".
		p.findViewById(R.id.chapter_practice_ll_sc).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		synchronized (server.store) {
			assertEquals(1, server.store.find("collections", "aid", "1", "qid", "10001", "types", "0", "cid", "1011").size());
		}
		p.findViewById(R.id.chapter_practice_ll_kkpy).performClick();
		// Sharing also writes a screenshot to ScreenShotUtils.imgPath, which must be non-empty.
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()); // shares the screenshot
		assertTrue(new File(ScreenShotUtils.imgPath).length() > 0);
		p.findViewById(R.id.chapter_practice_ll_more).performClick();
		View more = popup().getContentView();
		// Option 0's text view, view id 0, is measured before and after the font change.
		TextView option = page(p, R.id.chapter_practice_vp, 0).findViewById(0);
		float size = option.getTextSize();
		// pop_more_btn_da enlarges the option text on the page already shown.
		more.findViewById(R.id.pop_more_btn_da).performClick();
		assertTrue(option.getTextSize() > size);
		// The yjms button paints the top bar in the colour #083149.
		more.findViewById(R.id.pop_more_ibtn_yjms).performClick();
		assertEquals(Color.parseColor("#083149"), ((ColorDrawable) p.findViewById(R.id.chapter_practice_ll_top).getBackground()).getColor());
		SeekBar light = more.findViewById(R.id.pop_more_seekbar_pmld);
		// The shadow exposes the listener so a change can be fired directly, and progress 5 must
		// give a window brightness of 0.5.
		shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 5, true);
		assertEquals(0.5f, p.getWindow().getAttributes().screenBrightness, 0.001f);
		// The zdtz toggle turns auto-turn off from its default on state and says so in a toast.
		more.findViewById(R.id.pop_more_tbtn_zdtz).performClick();
		assertEquals("自动跳转关闭了", toast());
		option(page(p, R.id.chapter_practice_vp, 0), 1); // B is right, and the page now stays
		waitFor(() -> "1".equals(answered("10001")));
		// Without auto-turn the pager stays at position 0 after a right answer.
		assertEquals(0, ((ViewPager) p.findViewById(R.id.chapter_practice_vp)).getCurrentItem());
	}

	@Test
	public void friendsAnalysesListMyOwn() {
		ChapterPracticeActivity p = practise(home(), 0);
		// kyfx on question 1 opens the list of friends' analyses for that question.
		page(p, R.id.chapter_practice_vp, 0).findViewById(R.id.item_chapter_practice_btn_kyfx).performClick();
		FriendsAnalysisActivity friends = (FriendsAnalysisActivity) next(p);
		friends.findViewById(R.id.fri_alys_btn).performClick();
		Activity mine = next(friends);
		mine.findViewById(R.id.myaly_btn).performClick();
		// Submitting an empty note is refused with this toast.
		assertEquals("请写下您的高见...", toast());
		((TextView) mine.findViewById(R.id.myaly_et)).setText("先排除明显错误的选项");
		mine.findViewById(R.id.myaly_btn).performClick();
		// A non-empty note finishes the screen, and the notes row carries question 10001 and the
		// text.
		waitFor(mine::isFinishing);
		assertEquals("提交成功", toast());
		synchronized (server.store) {
			assertEquals(1, server.store.find("notes", "aid", "1", "qid", "10001", "content", "先排除明显错误的选项").size());
		}
		// Refresh is called directly with a null view, after which the new note must appear in the
		// list.
		friends.onPullDownToRefresh(null);
		ListView lv = ((PullToRefreshListView) friends.findViewById(R.id.fri_alys_prlv)).getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// Adapter positions include the list's header views, so the first data row sits at
		// getHeaderViewsCount().
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		// The note is listed under the nickname of the seeded user who wrote it.
		assertEquals("小明", text(row, R.id.item_fri_alys_tvnick));
		assertEquals("先排除明显错误的选项", text(row, R.id.item_fri_alys_tvcon));
	}

	@Test
	public void reportsAnErrorInAQuestion() {
		ChapterPracticeActivity p = practise(home(), 0);
		// stjc on question 1 opens the error-report screen.
		page(p, R.id.chapter_practice_vp, 0).findViewById(R.id.item_chapter_practice_tv_stjc).performClick();
		Activity report = next(p);
		GridView options = report.findViewById(R.id.test_errcor_gv_content);
		// The report reasons arrive from the server, and the grid has no adapter until then.
		waitFor(() -> options.getAdapter() != null);
		report.findViewById(R.id.test_errcor_btn_commit).performClick();
		// Committing with no detail is refused before anything is sent.
		assertEquals("详细描述不能为空", toast());
		// Grid position 1 is the reason stored as option 答案有误.
		options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
		((TextView) report.findViewById(R.id.test_errcor_et_feedback)).setText("B项表述不准确");
		report.findViewById(R.id.test_errcor_btn_commit).performClick();
		waitFor(report::isFinishing);
		assertEquals("提交成功", toast());
		synchronized (server.store) {
			assertEquals(1, server.store.find("question_errors", "aid", "1", "qid", "10001", "option", "答案有误",
					"content", "B项表述不准确").size());
		}
	}

	static ArrayList<ExamCardBean> cards(String... types) {
		// Builds answer-card entries in order, each with a 1-based flag and the given type.
		ArrayList<ExamCardBean> out = new ArrayList<>();
		for (String t : types) {
			ExamCardBean b = new ExamCardBean();
			// The flag is taken from out.size() + 1 before the add, so the entries get "1", "2",
			// "3" and so on.
			b.setFlag(String.valueOf(out.size() + 1));
			b.setType(t);
			out.add(b);
		}
		return out;
	}

	/** ChapterPraModeTestResultActivity: nothing launches it, so it starts by intent. */
	@Test
	public void chapterResultPageByIntent() {
		home();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ChapterPraModeTestResultActivity.class)
				.putExtra("examCardBeans", cards("1", "1", "2", "0")).putExtra("chaid", "1001").putExtra("secid", "2001")
				.putExtra("type", "0").putExtra("title", "第一节 药物的来源与分类");
		Activity r = Robolectric.buildActivity(ChapterPraModeTestResultActivity.class, in).setup().get();
		View root = r.getWindow().getDecorView();
		// The asserted counts fit "1" as right, "2" as wrong and "0" as unanswered: four cards,
		// three answered, two right, one wrong, and 2 / 3 gives 66.67%.
		assertEquals("4道", text(root, R.id.chapter_pramode_testres_tv_zts));
		assertEquals("3道", text(root, R.id.chapter_pramode_testres_tv_yzt));
		assertEquals("2道", text(root, R.id.chapter_pramode_testres_tv_zdt));
		assertEquals("1道", text(root, R.id.chapter_pramode_testres_tv_zct));
		assertEquals("66.67%", text(root, R.id.chapter_pramode_testres_tv_zql));
		// ctk only starts MyMistakesActivity, checked through the next started intent without
		// running it.
		r.findViewById(R.id.chapter_pramode_testres_btn_ctk).performClick();
		assertEquals(MyMistakesActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		// ckdtk reopens the practice for chapter 1001, section 2001, type 0 from the extras, with
		// ten questions and a card of ten cells.
		r.findViewById(R.id.chapter_pramode_testres_btn_ckdtk).performClick();
		ChapterPracticeActivity practice = (ChapterPracticeActivity) next(r);
		waitFor(() -> practice.getList().size() == 10);
		assertEquals(10, cardShown(practice));
		// ckjx opens the analysis screen for the same section.
		r.findViewById(R.id.chapter_pramode_testres_btn_ckjx).performClick();
		ChapterPracticeAnswerActivity review = (ChapterPracticeAnswerActivity) next(r);
		waitFor(() -> review.getList().size() == 10);
	}

	/** RandomPracticeActivity: nothing launches it, so it starts by intent (no extras). */
	@Test
	public void randomPracticeGradesMultipleChoiceInAnyOrder() {
		home();
		// Started with no extras, the screen fetches a random batch on its own.
		RandomPracticeActivity p = Robolectric.buildActivity(RandomPracticeActivity.class).setup().get();
		waitFor(() -> p.getList().size() > 0);
		// page on (each last page fetches another random batch) until a multiple-choice question is loaded
		int k;
		// Each round clicks the arrow as many times as there are questions, enough to reach the
		// last page and make it fetch another batch, then waits for the list to grow; k ends as
		// the first multiple-choice position.
		while ((k = firstMultiple(p.getList())) < 0) {
			int n = p.getList().size();
			for (int i = 0; i < n; i++) p.findViewById(R.id.ran_pra_iv_after).performClick();
			waitFor(() -> p.getList().size() > n);
		}
		// The arrow is then clicked until the pager sits at position k.
		for (int i = ((ViewPager) p.findViewById(R.id.ran_pra_vp)).getCurrentItem(); i < k; i++)
			p.findViewById(R.id.ran_pra_iv_after).performClick();
		GetRanQuestion q = p.getList().get(k);
		View page = page(p, R.id.ran_pra_vp, k);
		List<Integer> right = new ArrayList<>();
		// right holds the indices of the options whose is_real is "1", and the clicks below need
		// at least two of them.
		for (int i = 0; i < q.getOptions().size(); i++) if ("1".equals(q.getOptions().get(i).getIs_real())) right.add(i);
		option(page, right.get(1)); // the second right option first, then the first; one ticked off and on again
		option(page, right.get(0));
		option(page, right.get(1));
		option(page, right.get(1));
		p.findViewById(R.id.ran_pra_ll_sc).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		final int at = k;
		// If k is the last loaded question, the next batch must arrive first so the arrow below
		// has a page to move to.
		waitFor(() -> p.getList().size() > at + 1); // the last page fetches the next batch
		p.findViewById(R.id.ran_pra_iv_after).performClick(); // leaving the page uploads its answer, once
		// The answer is graded "1" even though the right options were ticked out of order and one
		// was toggled; the answer is stored once, with no mistake, and the collection is of types
		// "1".
		waitFor(() -> "1".equals(answered(q.getId())));
		synchronized (server.store) {
			assertEquals(1, server.store.find("answers", "aid", "1", "qid", q.getId()).size());
			assertEquals(0, server.store.find("mistakes", "aid", "1", "qid", q.getId()).size());
			assertEquals(1, server.store.find("collections", "aid", "1", "qid", q.getId(), "types", "1").size());
		}
	}

	static int firstMultiple(List<GetRanQuestion> list) {
		// Returns the first position whose question_type_id is "2", the multiple-choice type, or
		// -1 when there is none, which keeps the paging loop going.
		for (int i = 0; i < list.size(); i++) if ("2".equals(list.get(i).getQuestion_type_id())) return i;
		return -1;
	}

	/** RandomPraModeTestResultActivity: nothing launches it, so it starts by intent. */
	@Test
	public void randomResultPageByIntent() {
		login();
		GetAllRandomExam exam = new GetAllRandomExam();
		// Only the id is set, and the result page passes this exam object on.
		exam.setId("5001");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RandomPraModeTestResultActivity.class)
				.putExtra("examCardBeans", cards("1", "2", "2", "0", "0")).putExtra("randomExam", exam);
		Activity r = Robolectric.buildActivity(RandomPraModeTestResultActivity.class, in).setup().get();
		View root = r.getWindow().getDecorView();
		// Five cards hold three answered, one right ("1"), two wrong ("2") and two unanswered
		// ("0"), so 1 / 3 gives 33.33%.
		assertEquals("5道", text(root, R.id.random_pramode_testres_tv_zts));
		assertEquals("3道", text(root, R.id.random_pramode_testres_tv_yzt));
		assertEquals("33.33%", text(root, R.id.random_pramode_testres_tv_zql));
		r.findViewById(R.id.random_pramode_testres_btn_ckdtk).performClick();
		// ckdtk opens the practice of exam 5001, whose eight questions fill its card.
		RandomExamPracticeModeActivity practice = (RandomExamPracticeModeActivity) next(r);
		waitFor(() -> practice.getList().size() == 8);
		assertEquals(8, cardShown(practice));
		r.findViewById(R.id.random_pramode_testres_btn_ckjx).performClick();
		// ckjx is checked by its intent only: the analysis class and the same exam, id 5001,
		// passed as randomExam.
		Intent next = shadowOf(r).getNextStartedActivity();
		assertEquals(RandomExamPracModeAnswerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5001", ((GetAllRandomExam) next.getSerializableExtra("randomExam")).getId());
	}
}
