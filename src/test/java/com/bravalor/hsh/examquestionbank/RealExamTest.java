/*
 * Robolectric tests of the past-paper list, practice, timed exam, result screens and the course
 * score board, run against the server store inherited from AppTestBase. openPaper walks from the
 * home tile through both pages of the list to paper 4001's details, and most flows go on from
 * there; result screens that nothing starts are built straight from intents made with cards() and
 * paper4001(). box finds an option by matching a question's stored text, with HTML removed, on the
 * pager pages currently attached, so tests wait until it returns non-null. popupOrNull and popup
 * read the content of the most recently shown popup window.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.fragment.AllQuestionFragment;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/** 历年真题 and 成绩排名 against the kstk-api stand-in; paper 4001 of course 1011. */
public class RealExamTest extends AppTestBase {

	/** Job 1: the paged paper list of the chosen course, then a paper's details. */
	@Test
	public void listsPapersPagedAndShowsDetails() {
		// Details of paper 4001 after the list checks in openPaper.
		Activity details = openPaper();
		assertEquals("总分:10", text(details.findViewById(android.R.id.content), R.id.real_exam_analysis_tv_zf));
		assertEquals("2人做过", text(details.findViewById(android.R.id.content), R.id.real_exam_analysis_tv_zg));
		assertEquals("类型:历年真题", text(details.findViewById(android.R.id.content), R.id.real_exam_analysis_tv_lx));
	}

	/** Job 2: practice grades at once, collects, ends with the result popup, then the review. */
	@Test
	public void practiceGradesCollectsAndReviews() {
		login();
		Activity details = openPaper();
		details.findViewById(R.id.real_exam_analysis_tv_lxms).performClick();
		RealExamPracticeModeActivity practice = (RealExamPracticeModeActivity) next(details);
		// box only sees attached pages, so the wait also covers the first page being laid out.
		waitFor(() -> practice.getExamCardBeans().size() == 8 && box(practice, "10001", "B") != null);
		box(practice, "10001", "B").performClick();
		assertEquals("1", practice.getExamCardBeans().get(0).getType());
		// 正确 on question 10003 grades card 1 as wrong, type 2.
		box(practice, "10003", "正确").performClick(); // the answer is "no"
		assertEquals("2", practice.getExamCardBeans().get(1).getType());
		practice.findViewById(R.id.real_exam_practice_mode_ll_sc).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		// The collected row also carries the chosen answer, 正确, in an.
		assertEquals(1, server.store.find("collections", "aid", "1", "qid", "10003", "types", "3", "an", "正确").size());
		box(practice, "10005", "B").performClick(); // multiple choice "BD": B, then D after leaving the page
		// Left and then right leaves page 10005 and comes back before D is added to the earlier B.
		practice.findViewById(R.id.real_exam_practice_mode_iv_left).performClick();
		practice.findViewById(R.id.real_exam_practice_mode_iv_right).performClick();
		box(practice, "10005", "D").performClick();
		assertEquals("1", practice.getExamCardBeans().get(2).getType());

		// The share action opens an AlertDialog, closed here so that the card can be used.
		practice.findViewById(R.id.real_exam_practice_mode_ll_kkpy).performClick(); // share a screenshot
		assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		practice.findViewById(R.id.real_exam_practice_mode_ll_card).performClick();
		popup().findViewById(R.id.popup_exam_card_btnend).performClick();
		View result = popup();
		// With two right (10001, 10005) and one wrong (10003), the popup shows 2道 and 66.67%, 2 of
		// 3.
		assertEquals("2道", text(result, R.id.popup_realexam_result_tv_zdt));
		assertEquals("66.67%", text(result, R.id.popup_realexam_result_tv_zql));
		result.findViewById(R.id.popup_realexam_result_btn_ckjx).performClick();
		Activity review = next(practice);
		// The review has loaded the question's analysis, which contains 本题考查, into a WebView.
		waitFor(() -> find(review.getWindow().getDecorView(), v -> v instanceof WebView
				&& shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null
				&& shadowOf((WebView) v).getLastLoadDataWithBaseURL().data.contains("本题考查")) != null);
	}

	/** Job 3: the timed exam hands in score and wrong questions, ranks, reveals the answers. */
	@Test
	public void examHandsInRanksAndRevealsAnswers() {
		login();
		Activity details = openPaper();
		details.findViewById(R.id.real_exam_analysis_tv_ksms).performClick();
		RealExamTestModeActivity exam = (RealExamTestModeActivity) next(details);
		waitFor(() -> exam.getExamCardBeans().size() == 8 && box(exam, "10005", "D") != null);
		box(exam, "10001", "B").performClick(); // right, 1 point
		box(exam, "10003", "正确").performClick(); // changed to the right judgement, 1 point
		box(exam, "10003", "错误").performClick();
		box(exam, "10005", "D").performClick(); // right multiple choice "BD" clicked D first, 2 points
		box(exam, "10005", "B").performClick();
		box(exam, "10007", "A").performClick(); // wrong, the answer is D
		box(exam, "10013", "B").performClick(); // right, then unticked: unanswered
		box(exam, "10013", "B").performClick();
		box(exam, "10009", "错误").performClick(); // the same for a judgement
		box(exam, "10009", "错误").performClick();
		exam.findViewById(R.id.real_exam_test_mode_ll_answer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick(); // 确定交卷
		// Waits until the latest popup is the result popup, which holds the score view.
		waitFor(() -> popupOrNull() != null && popupOrNull().findViewById(R.id.pop_real_result_tv_jjdf) != null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // a touch outside
		exam.findViewById(R.id.real_exam_test_mode_ll_answer).performClick(); // hands in again
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		// Each hand-in stores its own score row, so two after the second.
		waitFor(() -> server.store.find("scores", "aid", "1").size() == 2 && popupOrNull().isShown());
		View result = popup();
		// Traced: 10001 gives 1 point, 10003 1 and 10005 2, so 4 points from 3 right; 10007 is the
		// only wrong answer, while 10013 and 10009 end unticked.
		assertEquals("4分", text(result, R.id.pop_real_result_tv_jjdf));
		Map<String, String> score = server.store.find("scores", "aid", "1", "sid", "4001", "types", "2").get(0);
		assertEquals("4", score.get("po"));
		assertEquals("3", score.get("rigq"));
		assertEquals(1, server.store.find("mistakes", "aid", "1").size());
		assertEquals("10007", server.store.find("mistakes", "aid", "1").get(0).get("qid"));
		HorizontalListView strip = result.findViewById(R.id.pop_real_result_igv);
		waitFor(() -> strip.getAdapter() != null);
		// Three entries in the popup's ranking strip.
		assertEquals(3, strip.getAdapter().getCount());

		result.findViewById(R.id.pop_real_result_ll_phb).performClick();
		Activity ranking = next(exam);
		ListView rows = ranking.findViewById(R.id.realrank_list_ilv);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		// The last of the three ranking rows, built fresh from the adapter.
		View last = rows.getAdapter().getView(2, null, rows);
		assertEquals("小明", text(last, R.id.item_ranklist_tv_nick));
		assertEquals("4分", text(last, R.id.item_ranklist_tv_point));

		result.findViewById(R.id.pop_real_result_btn_dajx).performClick();
		// After 答案解析 the hand-in button reads 收藏 and the answer panel is shown.
		assertEquals("收藏", text(exam.findViewById(android.R.id.content), R.id.real_exam_test_mode_da));
		View answer = find(exam.getWindow().getDecorView(), v -> v.getId() == R.id.item_real_exam_test_ll_answer);
		assertEquals(View.VISIBLE, answer.getVisibility());
	}

	/** Job 4: the result screen nothing launches (by intent), and the answer review it opens. */
	@Test
	public void resultScreenByIntentOpensAnswerReview() {
		// Cards right, wrong and unanswered; only the right one is given a score, "1".
		List<ExamCardBean> cards = cards("1", "2", "0");
		cards.get(0).setScore("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTestResultActivity.class)
				.putExtra("examCardBeans", (Serializable) cards).putExtra("realExam", paper4001())
				.putExtra("overTime", 120L).putExtra("allPonit", "10").putExtra("currentSecond", "125");
		Activity result = org.robolectric.Robolectric.buildActivity(RealTestResultActivity.class, intent).setup().get();
		View root = result.findViewById(android.R.id.content);
		// Traced: 1分 is the one right card's score, 33.33% is 1 right of 3 cards, and 125 seconds
		// shows as 2分5秒.
		assertEquals("1分", text(root, R.id.real_result_tv_jjdf));
		assertEquals("2分5秒", text(root, R.id.real_result_tv_zdsj));
		assertEquals("33.33%", text(root, R.id.real_result_tv_zql));
		HorizontalListView strip = result.findViewById(R.id.real_result_igv);
		waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 2);

		result.findViewById(R.id.real_result_btn_dajx).performClick();
		RealExamModeAnswerActivity review = (RealExamModeAnswerActivity) next(result);
		waitFor(() -> box(review, "10005", "D") != null);
		// Unlike performClick, clickOn first requires the view to be shown and enabled, as it must
		// be for a tap.
		ShadowView.clickOn(box(review, "10005", "D")); // a tap, as a user answers: "BD" picked D first
		ShadowView.clickOn(box(review, "10005", "B"));
		assertEquals("1", review.getExamCardBeans().get(2).getType());
		ShadowView.clickOn(box(review, "10001", "B")); // right, then unticked: unanswered
		ShadowView.clickOn(box(review, "10001", "B"));
		assertEquals("0", review.getExamCardBeans().get(0).getType());
		ShadowView.clickOn(box(review, "10003", "正确")); // a judgement changed to the right one
		ShadowView.clickOn(box(review, "10003", "错误"));
		assertEquals("1", review.getExamCardBeans().get(1).getType());
		// A right judgement takes the question's score onto the card, and unticking sets it back
		// to "0".
		assertEquals(review.getList().get(1).getScore(), review.getExamCardBeans().get(1).getScore());
		ShadowView.clickOn(box(review, "10003", "错误")); // then unticked
		assertEquals("0", review.getExamCardBeans().get(1).getType());
		assertEquals("0", review.getExamCardBeans().get(1).getScore());
	}

	/** Job 4: the practice result screen nothing launches (by intent) opens the paper's card and the review. */
	@Test
	public void practiceResultByIntentOpensReview() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealPraModeTestResultActivity.class)
				.putExtra("examCardBeans", (Serializable) cards("1", "2", "0")).putExtra("realExam", paper4001());
		Activity result = org.robolectric.Robolectric.buildActivity(RealPraModeTestResultActivity.class, intent).setup().get();
		// 50.00% is the 1 right card of the 2 answered; the unanswered card does not count.
		assertEquals("50.00%", text(result.findViewById(android.R.id.content), R.id.real_pramode_testres_tv_zql));
		result.findViewById(R.id.real_pramode_testres_btn_ckdtk).performClick(); // 查看答题卡: the paper's card
		RealExamPracticeModeActivity practice = (RealExamPracticeModeActivity) next(result);
		waitFor(() -> practice.getList().size() == 8);
		// The card of the practice screen shows all eight questions of the paper.
		assertEquals(8, cardShown(practice));
		result.findViewById(R.id.real_pramode_testres_btn_ckjx).performClick();
		RealExamPracticeModeAnswerActivity review = (RealExamPracticeModeAnswerActivity) next(result);
		waitFor(() -> box(review, "10001", "B") != null);
		// A tap on the review answers it, so card 0 becomes type 1.
		ShadowView.clickOn(box(review, "10001", "B")); // the review can be answered by a tap
		assertEquals("1", review.getExamCardBeans().get(0).getType());
	}

	/** Collect on a paper whose questions did not come does nothing, and does not crash. */
	@Test
	public void collectWithoutQuestionsIsIgnored() {
		login();
		// Paper 4999 has no questions on the server.
		GetAllRealExam empty = new GetAllRealExam();
		empty.setId("4999");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealExamPracticeModeActivity.class).putExtra("realExam", empty);
		Activity practice = org.robolectric.Robolectric.buildActivity(RealExamPracticeModeActivity.class, intent).setup().get();
		// Waits until no dialog is shown any more, so the question request has ended.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		practice.findViewById(R.id.real_exam_practice_mode_ll_sc).performClick();
		// The tap on collect has added no collection row.
		assertTrue(server.store.find("collections", "aid", "1").isEmpty());
	}

	/** Leaving the exam (试题纠错, 排行榜, ...) and coming back keeps the answers given. */
	@Test
	public void examKeepsAnswersWhenLeftAndResumed() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealExamTestModeActivity.class)
				.putExtra("realExam", paper4001()).putExtra("overTime", 120L).putExtra("allPonit", "10");
		// setup() runs the screen up to resumed; pause and resume below mimic leaving and coming
		// back.
		org.robolectric.android.controller.ActivityController<RealExamTestModeActivity> c =
				org.robolectric.Robolectric.buildActivity(RealExamTestModeActivity.class, intent).setup();
		RealExamTestModeActivity exam = c.get();
		waitFor(() -> box(exam, "10001", "B") != null);
		box(exam, "10001", "B").performClick();
		c.pause().resume();
		waitFor(() -> true);
		// Both the card and the checkbox still hold the answer after the resume.
		assertEquals("1", exam.getExamCardBeans().get(0).getType());
		assertTrue(box(exam, "10001", "B").isChecked());
	}

	/** Job 5: 成绩排名 shows one tab per course with the best results of the course's papers. */
	@Test
	public void scoreBoardRanksBestResultsOfCourse() {
		login();
		chooseCourse();
		// User 1's extra result of 9 points on paper 4002 puts 小明 first with 9分.
		server.store.add("scores", "aid", "1", "sid", "4002", "types", "2", "po", "9", "points", "9", "ti", "600");
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.home_page_ll_yxjd).performClick();
		Activity board = next(main);
		waitFor(() -> {
			View list = find(board.getWindow().getDecorView(), v -> v.getId() == R.id.achieve_rank_list);
			return list != null && ((ListView) list).getAdapter() != null;
		});
		// The board's list is searched by id in the whole window, since the tabs of the pager hold
		// their own views.
		ListView list = (ListView) find(board.getWindow().getDecorView(), v -> v.getId() == R.id.achieve_rank_list);
		ListAdapter rows = list.getAdapter();
		assertEquals(3, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("小明", text(first, R.id.item_achieve_rank_tvnick));
		assertEquals("9分", text(first, R.id.item_achieve_rank_tvscore));
		assertEquals("历年真题", text(first, R.id.item_achieve_rank_tvtype));
		ViewPager pager = board.findViewById(R.id.achieve_rank_pager);
		assertEquals("药学专业知识（一）", pager.getAdapter().getPageTitle(0));
		assertEquals(4, pager.getAdapter().getCount()); // 1011, 1012, 102, 103 of major 11

		// turned: the system rebuilds the boards, each still for its course
		Activity turned = org.robolectric.Robolectric.buildActivity(AchieveRankActivity.class, board.getIntent()).setup().recreate().get();
		// After recreate() the rebuilt board again shows its three rows.
		waitFor(() -> {
			View board1 = find(turned.getWindow().getDecorView(), v -> v.getId() == R.id.achieve_rank_list);
			return board1 != null && ((ListView) board1).getAdapter() != null && ((ListView) board1).getAdapter().getCount() == 3;
		});
	}

	// ---- helpers

	private static void chooseCourse() {
		// The three preferences that the home screen and the score board read for the chosen
		// course.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "course_id", "1011");
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "course_name", "药学专业知识（一）");
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "major_id", "11");
	}

	/** From the Home tile 历年真题: both pages of the list, then paper 4001's details. */
	private Activity openPaper() {
		// The course is set before MainActivity starts, so the tile opens that course's papers.
		chooseCourse();
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.home_page_ll_lnzt).performClick();
		FragmentActivity papers = (FragmentActivity) next(main);
		ListView list = papers.findViewById(R.id.all_question_lv);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		((AllQuestionFragment) papers.getSupportFragmentManager().findFragmentById(R.id.content)).onPullUpToRefresh(null);
		waitFor(() -> list.getAdapter().getCount() == 12);
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 is paper 4001, done by two users.
		assertEquals("2人已做过", text(row, R.id.item_all_question_do_people));
		row.findViewById(R.id.item_all_question_btn).performClick();
		Activity details = next(papers);
		waitFor(() -> !text(details.findViewById(android.R.id.content), R.id.real_exam_analysis_tv_title).isEmpty());
		return details;
	}

	/**
	 * Cards with only a type set; their score stays unset unless a test sets it.
	 */
	private static List<ExamCardBean> cards(String... types) {
		List<ExamCardBean> cards = new ArrayList<>();
		for (String t : types) {
			ExamCardBean b = new ExamCardBean();
			b.setType(t);
			cards.add(b);
		}
		return cards;
	}

	/**
	 * Takes the title from the store's paper 4001.
	 */
	private GetAllRealExam paper4001() {
		GetAllRealExam p = new GetAllRealExam();
		p.setId("4001");
		p.setTitle(server.store.paper("4001").title);
		return p;
	}

	/** The option box labelled label (a letter, 正确 or 错误) on the pager page of question qid. */
	private CheckBox box(Activity a, String qid, String label) {
		// The question text is compared after HTML is removed and whitespace trimmed, and the
		// option is matched on the label kept in tag tag_first, not on its visible text.
		String question = Html.fromHtml(server.store.question(qid).question).toString().trim();
		ViewPager pager = (ViewPager) find(a.getWindow().getDecorView(), v -> v instanceof ViewPager);
		// Only the pager's attached children are searched; null means the page is not there yet or
		// no pager was found.
		for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (find(page, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(question)) != null)
				return (CheckBox) find(page, v -> v instanceof CheckBox && label.equals(v.getTag(R.id.tag_first)));
		}
		return null;
	}

	/**
	 * Pre-order, depth first: the root itself is tested first, then each child in order, and the
	 * first match is returned.
	 */
	private static View find(View root, Predicate<View> p) {
		if (p.test(root)) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), p);
				if (v != null) return v;
			}
		return null;
	}

	private static View popupOrNull() {
		// The content of the most recently shown popup window, or null if none has been shown.
		android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return w == null ? null : w.getContentView();
	}

	private static View popup() {
		View v = popupOrNull();
		// Fails the test when no popup has been shown.
		assertNotNull("no popup", v);
		return v;
	}
}
