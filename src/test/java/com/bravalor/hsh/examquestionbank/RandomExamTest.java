/*
 * Robolectric tests that drive the random-exam screens through their UI against the server store
 * inherited from AppTestBase, checking both what the screens show and which rows the store holds
 * afterwards. Each flow starts from login() and the home screen, and steps from screen to screen
 * with next(), whose result each test casts to the screen it expects. Views are found by id, by
 * visible text across every window, or through the fragment behind a pager page. money() and the
 * one direct write to an order take the lock on server.store, the same lock nextResumed holds
 * while a screen starts.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.alipay.AliPayEntryActivity;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.RankingList;
import com.bravalor.hsh.examquestionbank.view.HorizontalListView;
import com.bravalor.hsh.examquestionbank.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

/** 考前预测 (random exams): paper list and buying, overview, practice and review, timed exam, results. */
public class RandomExamTest extends AppTestBase {

	/** Logs in, lets the home tab pick the first course, and opens 考前预测 from its tile. */
	private TestPredictionActivity openPapers() {
		// The wait on the course_id preference holds the tile click back until the home tab has
		// stored a course.
		login();
		MainActivity main = start(MainActivity.class);
		waitFor(() -> !pref("course_id").isEmpty());
		main.findViewById(R.id.home_page_ll_ktyc).performClick();
		TestPredictionActivity papers = (TestPredictionActivity) next(main);
		// The adapter is null until the screen sets one, so both checks are needed before the
		// first page of papers counts as loaded.
		waitFor(() -> rows(papers) != null && rows(papers).getCount() > 0);
		return papers;
	}

	/**
	 * Returns null before the paper list has an adapter, which openPapers waits out.
	 */
	private static ListAdapter rows(Activity papers) {
		return ((ListView) papers.findViewById(R.id.test_predict_ilv)).getAdapter();
	}

	/** The row of a paper as the adapter binds it, or null while the list does not hold it. */
	private static View row(Activity papers, String paperId) {
		// A fresh row is built with no convert view, so its texts show what the adapter binds now,
		// even for a paper that is scrolled out of sight.
		ListAdapter a = rows(papers);
		for (int i = 0; i < a.getCount(); i++)
			if (((GetAllRandomExam) a.getItem(i)).getId().equals(paperId))
				return a.getView(i, null, (ViewGroup) papers.findViewById(R.id.test_predict_ilv));
		return null;
	}

	/**
	 * For example 购买 before a paper is bought and 答题 after; the null for an absent row lets
	 * waitFor conditions compare with "答题".equals(...) without throwing.
	 */
	private static String button(Activity papers, String paperId) {
		View row = row(papers, paperId);
		return row == null ? null : text(row, R.id.item_random_quizzes_btn);
	}

	/** Clicks the view showing this text in the topmost window (dialog, popup or activity) that has one. */
	private static void clickText(String label) {
		View v = findAnywhere(label);
		if (v == null) throw new AssertionError("nothing shows " + label);
		v.performClick();
		waitFor(() -> true);
	}

	private static View findAnywhere(String label) {
		// Windows are appended to the root list as they are added, so walking it backwards
		// searches the newest, topmost window first and a dialog wins over the activity beneath
		// it.
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		String[] names = wm.getViewRootNames();
		for (int i = names.length - 1; i >= 0; i--) {
			View v = find(wm.getRootView(names[i]), label);
			if (v != null) return v;
		}
		return null;
	}

	private static View find(View v, String label) {
		// Only a shown TextView whose whole text equals the label matches, so a hidden copy of the
		// label in an underlying layout is skipped; children are searched depth first in child
		// order and the first match wins.
		if (v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null) return found;
			}
		return null;
	}

	/** Opens a paper's overview (试题分析) from its row and waits for the paper's details. */
	private RandomExamAnalysisActivity openOverview(String paperId) {
		// Starts over from login and the home screen each time, through the paper list.
		TestPredictionActivity papers = openPapers();
		row(papers, paperId).findViewById(R.id.item_random_quizzes_btn).performClick();
		RandomExamAnalysisActivity overview = (RandomExamAnalysisActivity) next(papers);
		// The title stays empty until the paper's details have arrived.
		waitFor(() -> !text(overview.getWindow().getDecorView(), R.id.random_exam_analysis_tv_title).isEmpty());
		return overview;
	}

	/** The view of question i in a question pager (the page's fragment, as the pager's adapter holds it). */
	private static View page(Activity a, int pagerId, int i) {
		ViewPager vp = (ViewPager) a.findViewById(pagerId);
		// Goes through the adapter rather than the pager's children, so page i is found by
		// position; its view is null if that page's fragment has no view yet.
		return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(i).getView();
	}

	private static void choose(Activity a, int pagerId, int i, String... labels) {
		// Labels are clicked in the order given, so a repeated label ticks and then unticks, and
		// two different labels either change a single choice or add to a multiple one.
		for (String label : labels) find(page(a, pagerId, i), label).performClick();
	}

	/**
	 * next(from), with the stand-in's answers held back until the screen is resumed: on a device no
	 * answer is handled between onCreate and onResume, while Robolectric runs the looper in between.
	 */
	private Activity nextResumed(Activity from) {
		// Any code that synchronizes on server.store waits until next(from) has returned.
		synchronized (server.store) {
			return next(from);
		}
	}

	private String money() {
		// The wallet balance of user "1", read under the store's lock.
		synchronized (server.store) {
			return server.store.user("1").money;
		}
	}

	// ---- job 1: the paper list, paged, with prices; buying

	@Test
	public void listsPapersPagedAndBuysOneFromTheWallet() {
		TestPredictionActivity papers = openPapers();
		// The first page holds ten papers before any pull-up.
		assertEquals(10, rows(papers).getCount());
		View second = row(papers, "5002");
		assertEquals("药学专业知识（一）考前预测卷（第2套）", text(second, R.id.item_random_quizzes_title));
		assertEquals("5.0元", text(second, R.id.item_random_quizzes_price));
		assertEquals("3.0元", text(second, R.id.item_random_quizzes_vipprice));
		assertEquals("购买", button(papers, "5002"));

		// A pull-up loads the next page, which adds two more papers to the ten.
		papers.onPullUpToRefresh(null);
		waitFor(() -> rows(papers).getCount() == 12);

		row(papers, "5002").findViewById(R.id.item_random_quizzes_btn).performClick();
		// The wallet option in the payment chooser.
		clickText("余额支付");
		waitFor(() -> "购买成功".equals(toast()));
		// The balance drops from 2000, the amount the refused purchase leaves untouched, to 1500.
		assertEquals("1500", money());
		// The button turns to 答题 once the list has reloaded; the row is rebuilt on each check.
		waitFor(() -> "答题".equals(button(papers, "5002")));
		assertEquals("1人已购买", text(row(papers, "5002"), R.id.item_random_quizzes_do_people));

		// A bought paper's button now opens the overview; this is checked on the intent
		// Robolectric recorded, without starting the screen.
		row(papers, "5002").findViewById(R.id.item_random_quizzes_btn).performClick();
		assertEquals(RandomExamAnalysisActivity.class.getName(),
				shadowOf(papers).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void purchaseRefusedWhenWalletShortAndBillingEndsUnpaid() {
		TestPredictionActivity papers = openPapers();
		// Paper 5003 costs more than the wallet holds, so paying from the wallet gives a toast and
		// takes nothing.
		row(papers, "5003").findViewById(R.id.item_random_quizzes_btn).performClick();
		clickText("余额支付");
		waitFor(() -> "您的账户余额不足，请充值".equals(toast()));
		assertEquals("2000", money());

		row(papers, "5003").findViewById(R.id.item_random_quizzes_btn).performClick();
		// The WeChat choice starts WXPayEntryActivity.
		clickText("微信");
		waitFor(() -> shadowOf(papers).peekNextStartedActivity() != null);
		assertEquals(WXPayEntryActivity.class.getName(), shadowOf(papers).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> rows(papers).getCount() == 10); // the list reloads after the WeChat request

		row(papers, "5003").findViewById(R.id.item_random_quizzes_btn).performClick();
		clickText("支付宝");
		waitFor(() -> shadowOf(papers).peekNextStartedActivity() != null);
		// The Alipay choice starts AliPayEntryActivity with errCode 6001, and the order stays
		// unpaid.
		android.content.Intent ali = shadowOf(papers).getNextStartedActivity();
		assertEquals(AliPayEntryActivity.class.getName(), ali.getComponent().getClassName());
		assertEquals("6001", ali.getStringExtra("errCode"));

		// One order per attempt through WeChat and Alipay, two in all, both still status 0 and
		// with no money taken.
		List<Map<String, String>> orders = server.store.find("orders", "aid", "1", "exam_id", "5003");
		assertEquals(2, orders.size());
		for (Map<String, String> o : orders) assertEquals("0", o.get("status"));
		assertEquals("2000", money());
		assertEquals("购买", button(papers, "5003"));

		synchronized (server.store) { // only test code may mark an order paid
			orders.get(0).put("status", "1");
		}
		// A pull-down reloads from the first page, hence ten rows again, now with the paid order's
		// paper showing 答题.
		papers.onPullDownToRefresh(null);
		waitFor(() -> rows(papers).getCount() == 10 && "答题".equals(button(papers, "5003")));
	}

	// ---- job 2: a bought paper's overview, practice with grading, collect and share, review

	@Test
	public void practisesABoughtPaperThenReviewsIt() {
		RandomExamAnalysisActivity overview = openOverview("5001");
		View o = overview.getWindow().getDecorView();
		assertEquals("总分:10", text(o, R.id.random_exam_analysis_tv_zf));
		assertEquals("合格分数:6", text(o, R.id.random_exam_analysis_tv_hgfs));
		// The overview is reachable because user 1 already holds a paid order for 5001.
		assertEquals(1, server.store.find("orders", "aid", "1", "exam_id", "5001", "status", "1").size());

		overview.findViewById(R.id.random_exam_analysis_tv_lxms).performClick();
		RandomExamPracticeModeActivity practice = (RandomExamPracticeModeActivity) nextResumed(overview);
		// Paper 5001 has eight questions.
		waitFor(() -> practice.getList().size() == 8);
		int vp = R.id.random_exam_practice_mode_vp;
		// A right single choice grades card 0 as type 1 and shows the page's answer panel.
		choose(practice, vp, 0, "B.药物的来源与分类的正确表述二");
		assertEquals("1", practice.getExamCardBeans().get(0).getType());
		assertTrue(page(practice, vp, 0).findViewById(R.id.item_random_exam_practice_ll_answer).isShown());
		assertEquals(1, ((ViewPager) practice.findViewById(vp)).getCurrentItem()); // a right answer turns the page
		// Labels are built as letter plus option text from the stored question, D from option
		// index 3 and B from index 1; with both ticked, card 2 is graded right.
		choose(practice, vp, 2, "D." + server.store.question("10005").options.get(3).answer, "B." + server.store.question("10005").options.get(1).answer);
		assertEquals("1", practice.getExamCardBeans().get(2).getType());
		// A alone on question 10007 grades card 3 as wrong, type 2.
		choose(practice, vp, 3, "A." + server.store.question("10007").options.get(0).answer);
		assertEquals("2", practice.getExamCardBeans().get(3).getType());

		// Collecting stores question 10003 for user 1 with types 4.
		practice.findViewById(R.id.random_exam_practice_mode_ll_sc).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		assertEquals(1, server.store.find("collections", "aid", "1", "qid", "10003", "types", "4").size());
		practice.findViewById(R.id.random_exam_practice_mode_ll_kkpy).performClick();
		android.app.AlertDialog share = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(share != null && share.isShowing());
		assertEquals("微信朋友圈", share.getListView().getAdapter().getItem(0));

		// The card's 交卷 and then 查看解析 start the review, which the test builds itself from the
		// recorded intent.
		practice.findViewById(R.id.random_exam_practice_mode_ll_card).performClick();
		clickText("交卷");
		clickText("查看解析");
		// the questions arrive before the first layout, as on a fast network
		ActivityController<RandomExamPracModeAnswerActivity> opened = Robolectric.buildActivity(
				RandomExamPracModeAnswerActivity.class, shadowOf(practice).getNextStartedActivity()).create().start().postCreate(null).resume();
		RandomExamPracModeAnswerActivity review = opened.get();
		waitFor(() -> review.getList().size() == 8);
		// The view becomes visible only after the eight questions are there.
		opened.visible();
		assertEquals("1/8", text(page(review, R.id.random_exam_practice_mode_vp, 0), R.id.item_random_exam_practice_tv_xh));
	}

	// ---- job 3: the timed exam, its upload, result popup and ranking

	@Test
	public void timedExamUploadsResultAndWrongQuestions() {
		// Same bought paper as the practice test, now in exam mode.
		RandomExamAnalysisActivity overview = openOverview("5001");
		overview.findViewById(R.id.random_exam_analysis_tv_ksms).performClick();
		RandomExamTestModeActivity exam = (RandomExamTestModeActivity) nextResumed(overview);
		waitFor(() -> exam.getList().size() == 8);
		// The timer starts at 01:30:00 and the button reads 交卷.
		assertEquals("01:30:00", text(exam.getWindow().getDecorView(), R.id.top_ksms_cv_middle));
		assertEquals("交卷", text(exam.getWindow().getDecorView(), R.id.random_exam_test_mode_da));
		int vp = R.id.random_exam_test_mode_vp;
		choose(exam, vp, 0, "A.药物的来源与分类的错误表述一", "B.药物的来源与分类的正确表述二"); // changed to the right one
		choose(exam, vp, 1, "正确", "错误"); // changed to the right one
		choose(exam, vp, 2, "D." + server.store.question("10005").options.get(3).answer, "B." + server.store.question("10005").options.get(1).answer);
		choose(exam, vp, 3, "A." + server.store.question("10007").options.get(0).answer);
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation(); // away and back, e.g. to a picture
		instrumentation.callActivityOnPause(exam);
		instrumentation.callActivityOnResume(exam);
		waitFor(() -> true);
		// After the pause and resume, the right arrow still moves from page 0 to page 1.
		exam.findViewById(R.id.random_exam_test_mode_iv_right).performClick();
		assertEquals(1, ((ViewPager) exam.findViewById(vp)).getCurrentItem());
		assertEquals("试题分析", text(overview.getWindow().getDecorView(), R.id.top_tv_middle1)); // the page counter stays on the exam
		((ViewPager) exam.findViewById(vp)).setCurrentItem(5);
		choose(exam, vp, 5, "D." + server.store.question("10011").options.get(3).answer, "B." + server.store.question("10011").options.get(1).answer);
		((ViewPager) exam.findViewById(vp)).setCurrentItem(6);
		choose(exam, vp, 6, "B.药物的命名的正确表述二", "B.药物的命名的正确表述二"); // ticked, then unticked: unanswered
		choose(exam, vp, 7, "错误", "错误"); // the same for a 判断题

		// Hand-in, confirmed in the dialog by 确定交卷.
		exam.findViewById(R.id.random_exam_test_mode_ll_answer).performClick();
		clickText("确定交卷");
		// Waits for the stored wrong answer of 10007 before reading the score row.
		waitFor(() -> !server.store.find("mistakes", "aid", "1", "qid", "10007").isEmpty());
		List<Map<String, String>> scores = server.store.find("scores", "aid", "1", "sid", "5001", "types", "3");
		assertEquals(1, scores.size());
		// Pages 0, 1, 2, 3 and 5 stay answered (6 and 7 were ticked twice), matching wriq 5; pages
		// 0, 1, 2 and 5 are right, giving rigq 4; page 3 is the only wrong one, hence a single
		// mistake row.
		assertEquals("8", scores.get(0).get("allq"));
		assertEquals("5", scores.get(0).get("wriq"));
		assertEquals("4", scores.get(0).get("rigq"));
		assertEquals("6", scores.get(0).get("po")); // the answer card's points
		assertEquals(1, server.store.find("mistakes", "aid", "1").size());

		// The result popup shows the score as 6分.
		waitFor(() -> findAnywhere("6分") != null);
		// The ranking strip is looked up in the root of the window that shows 排行榜.
		HorizontalListView ranking = (HorizontalListView) findAnywhere("排行榜").getRootView().findViewById(R.id.pop_random_result_igv);
		waitFor(() -> ranking.getAdapter() != null);
		assertEquals(1, ranking.getAdapter().getCount());
		assertEquals("6", ((RankingList) ranking.getAdapter().getItem(0)).getPoints()); // as the popup's score
		View result = findAnywhere("排行榜").getRootView(); // backed out of, then the exam is handed in again
		// A back key down and up sent to the popup's root closes it, which the wait for 排行榜 to
		// vanish confirms.
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor(() -> findAnywhere("排行榜") == null);
		// The second hand-in shows the same score and 4道, the same as rigq.
		exam.findViewById(R.id.random_exam_test_mode_ll_answer).performClick();
		clickText("确定交卷");
		waitFor(() -> findAnywhere("排行榜") != null);
		View again = findAnywhere("排行榜").getRootView();
		assertEquals("6分", text(again, R.id.pop_random_result_tv_jjdf));
		assertEquals("4道", text(again, R.id.pop_random_result_tv_zddst));
		// After 答案解析 the hand-in button collects the question instead, shown by the 收藏成功 toast.
		clickText("答案解析");
		exam.findViewById(R.id.random_exam_test_mode_ll_answer).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
	}

	// ---- job 4: the stand-alone result screen (nothing launches it) and the answer review from it

	@Test
	public void resultScreenByIntentOpensTheAnswerReview() {
		// Four results for paper 5001 from three users, user 2 having two: points 5 in 300 and
		// points 3 in 100.
		login();
		for (String[] s : new String[][] {{"2", "5", "300"}, {"3", "9", "600"}, {"1", "9", "400"}, {"2", "3", "100"}})
			server.store.add("scores", "aid", s[0], "sid", "5001", "types", "3", "points", s[1], "ti", s[2]);
		ArrayList<ExamCardBean> cards = new ArrayList<>();
		// Pairs of type and score; the last card is unanswered and has no score.
		for (String[] c : new String[][] {{"1", "1"}, {"2", "0"}, {"1", "2"}, {"0", null}}) {
			ExamCardBean b = new ExamCardBean();
			b.setType(c[0]);
			b.setScore(c[1]);
			cards.add(b);
		}
		GetAllRandomExam paper = new GetAllRandomExam();
		paper.setId("5001");
		paper.setTitle("药学专业知识（一）考前预测卷（第1套）");
		// currentSecond goes in as a string and overTime as a long.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RandomExamResultActivity.class)
				.putExtra("examCardBeans", cards).putExtra("randomExam", paper).putExtra("overTime", 90L)
				.putExtra("allPonit", "10").putExtra("currentSecond", "125");
		RandomExamResultActivity result = Robolectric.buildActivity(RandomExamResultActivity.class, intent).setup().get();
		View r = result.getWindow().getDecorView();
		// Traced: 3分 is 1 + 2 from the two right cards, 50.00% is those 2 right of the 4 cards,
		// and 125 seconds is 2 × 60 + 5, shown as 2分5秒.
		assertEquals("3分", text(r, R.id.randomexam_result_tv_jjdf));
		assertEquals("50.00%", text(r, R.id.randomexam_result_tv_zql));
		assertEquals("2分5秒", text(r, R.id.randomexam_result_tv_zdsj));
		HorizontalListView ranking = (HorizontalListView) result.findViewById(R.id.randomexam_result_igv);
		waitFor(() -> ranking.getAdapter() != null);
		StringBuilder order = new StringBuilder(); // best first, one row a user, the faster first on a tie
		for (int i = 0; i < ranking.getAdapter().getCount(); i++) {
			RankingList row = (RankingList) ranking.getAdapter().getItem(i);
			order.append(row.getPoints()).append("/").append(row.getTimes()).append(",");
		}
		// User 1's 9 in 400 goes before user 3's 9 in 600 as the faster of the tie, then user 2's
		// best, 5 in 300, while user 2's 3 in 100 is dropped.
		assertEquals("9/400,9/600,5/300,", order.toString());
		result.findViewById(R.id.randomexam_result_ll_phb).performClick(); // the full ranking of this paper
		Activity list = next(result);
		android.widget.ListView rows = list.findViewById(R.id.realrank_list_ilv);
		// Three rows, one per user, as in the strip.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);

		result.findViewById(R.id.randomexam_result_btn_dajx).performClick();
		RandomExamModeAnswerActivity review = (RandomExamModeAnswerActivity) nextResumed(result);
		waitFor(() -> review.getList().size() == 8);
		assertEquals(90L, review.getIntent().getLongExtra("overTime", 0)); // for a retake from the review
		// Page 0's right answer is B.
		assertEquals("B", text(page(review, R.id.random_mode_answer_vp, 0), R.id.item_random_answer_tv_zqda));
		choose(review, R.id.random_mode_answer_vp, 0, "B.药物的来源与分类的正确表述二", "B.药物的来源与分类的正确表述二"); // right, then unticked
		assertEquals("0", review.getExamCardBeans().get(0).getType());
		choose(review, R.id.random_mode_answer_vp, 1, "正确", "错误"); // a 判断题 changed to the right one
		assertEquals("1", review.getExamCardBeans().get(1).getType());
		// A right answer takes the question's own score onto the card, and unticking sets it back
		// to "0".
		assertEquals(review.getList().get(1).getScore(), review.getExamCardBeans().get(1).getScore());
		choose(review, R.id.random_mode_answer_vp, 1, "错误"); // then unticked
		assertEquals("0", review.getExamCardBeans().get(1).getType());
		assertEquals("0", review.getExamCardBeans().get(1).getScore());
		review.findViewById(R.id.random_mode_answer_ll_answer).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		// Collecting from the review stores question 10001, the page still open.
		assertEquals(1, server.store.find("collections", "aid", "1", "qid", "10001", "types", "4").size());
		review.findViewById(R.id.random_mode_answer_iv_right).performClick(); // the counter goes to the review's own bar
		assertEquals("练习模式(2/8)", text(review.getWindow().getDecorView(), R.id.top_more_tv_middle1));
		assertEquals("测试结果", text(result.getWindow().getDecorView(), R.id.top_tv_middle1));
	}

	// ---- the rules the jobs rest on

	@Test
	public void paperNotBoughtStaysLocked() {
		// Only login; user 1 holds no paid order for paper 5002.
		login();
		GetAllRandomExam paper = new GetAllRandomExam();
		paper.setId("5002");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RandomExamTestModeActivity.class)
				.putExtra("randomExam", paper).putExtra("overTime", 90L).putExtra("allPonit", "11");
		RandomExamTestModeActivity exam = Robolectric.buildActivity(RandomExamTestModeActivity.class, intent).setup().get();
		// The exam screen refuses with a toast and loads none of the questions.
		waitFor(() -> "请先购买该试卷".equals(toast()));
		assertEquals(0, exam.getList().size());
	}
}
