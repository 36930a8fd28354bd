/*
 * Robolectric tests for the simulated-exam flow against a fake server. They cover the paper list
 * with paging and purchase, the paper overview, practice mode with its answer card, and the timed
 * test, whose submission writes score and mistake rows and opens rankings. They also open result
 * and review screens directly by intent with hand-built extras. The helpers find views by their
 * visible text, take the latest dialog or popup, fetch question fragment views from a
 * FragmentStatePagerAdapter, and tick options by gathering the CompoundButtons of a page in layout
 * order. Most tests use paper 3001, which has 8 questions worth 10 points in total.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilKSMS;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilMore;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.CountdownView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kstk.KstkServer;
import kstk.SimulationApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 模拟考试: the paper list and buying, overview, practice and review, timed test, results and rankings. */
public class SimulationTest extends AppTestBase {

	/** Logs in as user 1, picks course 1011 and opens 模拟考试 from the home tab. */
	private SimulationTestActivity openList() {
		login();
		// Writes course_id before MainActivity starts, so the tests do not wait for the home page
		// to choose a subject.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "course_id", "1011");
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.home_page_ll_mnks).performClick();
		SimulationTestActivity list = (SimulationTestActivity) next(main);
		// rows() is null until the ListView has an adapter. The first page holds 10 papers.
		waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
		return list;
	}

	private static ListAdapter rows(SimulationTestActivity list) {
		return ((ListView) list.findViewById(R.id.simulation_test_ilv)).getAdapter();
	}

	private static View row(SimulationTestActivity list, int i) {
		// Each call builds a fresh row view with no convertView, so text read after a reload
		// reflects the current data.
		return rows(list).getView(i, null, (ViewGroup) list.findViewById(R.id.simulation_test_ilv));
	}

	/** Clicks the view under root that shows exactly this text. */
	private static void click(View root, String label) {
		// Matches the whole text exactly. A label with extra spaces or other text will not be
		// found.
		View v = find(root, label);
		assertNotNull("no view " + label, v);
		v.performClick();
	}

	private static View find(View v, String label) {
		// A depth-first walk that returns the first matching view in child order, or null if none
		// matches.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null) return found;
			}
		return null;
	}

	private static View dialog() {
		// The dialog most recently shown, such as the payment choice or the submit confirmation.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The view of question page i of a screen's ViewPager. */
	private static View page(Activity a, int pagerId, int i) {
		ViewPager vp = (ViewPager) a.findViewById(pagerId);
		// Casts to FragmentStatePagerAdapter. The view is null until the fragment for page i has
		// been created.
		return ((Fragment) ((android.support.v4.app.FragmentStatePagerAdapter) vp.getAdapter()).getItem(i)).getView();
	}

	/** Waits for the next activity that a started from. */
	private static android.content.Intent started(Activity a) {
		// A one-element array lets the lambda keep the intent. Each poll removes an intent it
		// finds, so the first one found is returned.
		android.content.Intent[] next = new android.content.Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the free paper 3001's overview from the list. */
	private ExamPaperAnalysisActivity openOverview() {
		SimulationTestActivity list = openList();
		// Row 0 is the free paper 3001, so its button opens the overview without a payment dialog.
		row(list, 0).findViewById(R.id.item_simulation_test_btn).performClick();
		ExamPaperAnalysisActivity overview = (ExamPaperAnalysisActivity) next(list);
		// Waits until the total reads 总分:10, which shows the paper's details have arrived.
		waitFor(() -> text(overview.getWindow().getDecorView(), R.id.exam_paper_analysis_tv_zf).equals("总分:10"));
		return overview;
	}

	@Test
	public void listPagesAndBuysByBalance() {
		SimulationTestActivity list = openList();
		assertEquals("药学专业知识（一）模拟试卷（第2套）", text(row(list, 1), R.id.item_simulation_test_title));
		assertEquals("5.0元", text(row(list, 1), R.id.item_simulation_test_price));
		assertEquals("3.0元", text(row(list, 1), R.id.item_simulation_test_vipprice));
		assertEquals("购买", text(row(list, 1), R.id.item_simulation_test_btn));
		// Calls the list's own pull-up handler, with a null view, to load page two: 10 rows become
		// 12.
		list.onPullUpToRefresh(null);
		waitFor(() -> rows(list).getCount() == 12);

		row(list, 1).findViewById(R.id.item_simulation_test_btn).performClick();
		click(dialog(), "余额支付");
		waitFor(() -> "购买成功".equals(toast()));
		// A balance purchase of this 5.0元 paper takes the stored balance from 2000, the amount the
		// refused purchase leaves unchanged, to 1500.
		assertEquals("1500", server.store.user("1").money);
		// After the purchase the list goes back to its first page of 10 rows, and the bought
		// paper's button reads 答题.
		waitFor(() -> rows(list).getCount() == 10 && text(row(list, 1), R.id.item_simulation_test_btn).equals("答题"));
		assertEquals("1人已购买", text(row(list, 1), R.id.item_simulation_test_do_people));
		row(list, 1).findViewById(R.id.item_simulation_test_btn).performClick();
		assertEquals(ExamPaperAnalysisActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/** The list as a fragment, in a screen that handles its rows' buttons, shows the same papers. */
	@Test
	public void listAsAFragmentShowsThePapers() {
		SimulationTestActivity host = openList();
		com.bravalor.hsh.examquestionbank.fragment.SimulationTestFragment tab = new com.bravalor.hsh.examquestionbank.fragment.SimulationTestFragment();
		// Adds the fragment over the host's content, so it loads through its own request path.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		waitFor(() -> {
			if (tab.getView() == null) return false;
			ListAdapter a = ((com.handmark.pulltorefresh.library.PullToRefreshListView) tab.getView().findViewById(R.id.simulation_test_lv)).getRefreshableView().getAdapter();
			// When the list has header or footer views, PullToRefreshListView wraps the adapter,
			// so the check counts the wrapped one.
			if (a instanceof android.widget.HeaderViewListAdapter) a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
			return a != null && a.getCount() == 10;
		});
	}

	/** A pull-up that fails leaves the page count as it was, so the next pull-up loads the rows it missed. */
	@Test
	public void pullUpAfterAFailedOneLoadsTheMissedPage() {
		SimulationTestActivity list = openList();
		// Replaces the paper-list handler with a failure, so the pull-up shows the server's
		// message as a toast.
		server.handle("simulexam/getAll", r -> KstkServer.fail("服务器繁忙"));
		list.onPullUpToRefresh(null);
		waitFor(() -> "服务器繁忙".equals(toast()));
		// Registering SimulationApi again brings back the normal handler. Reaching 12 rows shows
		// that page two was requested again rather than skipped.
		new SimulationApi().register(server);
		list.onPullUpToRefresh(null);
		waitFor(() -> rows(list).getCount() == 12);
	}

	@Test
	public void purchaseRefusedWhenShortAndUnpaidByWeChatOrAlipay() {
		SimulationTestActivity list = openList();
		row(list, 2).findViewById(R.id.item_simulation_test_btn).performClick();
		click(dialog(), "余额支付");
		waitFor(() -> "您的账户余额不足，请充值".equals(toast()));
		// The refused balance purchase leaves the 2000 balance unchanged.
		assertEquals("2000", server.store.user("1").money);

		row(list, 2).findViewById(R.id.item_simulation_test_btn).performClick();
		click(dialog(), "微信");
		assertEquals("com.bravalor.hsh.examquestionbank.wxapi.WXPayEntryActivity", started(list).getComponent().getClassName());
		row(list, 2).findViewById(R.id.item_simulation_test_btn).performClick();
		click(dialog(), "支付宝");
		android.content.Intent ali = started(list);
		// The Alipay attempt comes back as an intent with errCode 6001. The checks below treat it
		// as unpaid.
		assertEquals("6001", ali.getStringExtra("errCode"));
		for (Map<String, String> o : server.store.find("orders", "exam_id", "3003")) assertEquals("0", o.get("status"));
		// Both stored orders for paper 3003 keep status 0, and the row's button still reads 购买.
		assertEquals(2, server.store.find("orders", "exam_id", "3003").size());
		waitFor(() -> rows(list).getCount() == 10);
		assertEquals("购买", text(row(list, 2), R.id.item_simulation_test_btn));
	}

	/** Ticks option i of a question page (options in order, 判断题: 正确, 错误). */
	private static void tick(View page, int i) {
		// Index i counts across every CompoundButton of the page in layout order. It throws if the
		// page has fewer than i+1 buttons.
		List<CompoundButton> boxes = new ArrayList<>();
		boxes(page, boxes);
		boxes.get(i).performClick();
	}

	private static void boxes(View v, List<CompoundButton> out) {
		if (v instanceof CompoundButton) out.add((CompoundButton) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) boxes(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void overviewPracticeAndReview() {
		ExamPaperAnalysisActivity overview = openOverview();
		View ov = overview.getWindow().getDecorView();
		assertEquals("药学专业知识（一）模拟试卷（第1套）", text(ov, R.id.exam_paper_analysis_tv_title));
		assertEquals("合格分数:6", text(ov, R.id.exam_paper_analysis_tv_hgfs));
		assertEquals("0人做过", text(ov, R.id.exam_paper_analysis_tv_zg));
		overview.findViewById(R.id.exam_paper_analysis_tv_lxms).performClick();
		AnalysisPracticeModeActivity practice = (AnalysisPracticeModeActivity) next(overview);
		// All 8 questions of paper 3001 must load before the pages are touched.
		waitFor(() -> practice.getList().size() == 8);

		View q1 = page(practice, R.id.analysis_practice_mode_vp, 0);
		tick(q1, 1); // B: right
		assertEquals(View.VISIBLE, q1.findViewById(R.id.item_analysis_practice_ll_answer).getVisibility());
		tick(page(practice, R.id.analysis_practice_mode_vp, 1), 0); // 正确 for a "no": wrong
		// On the answer card, type 1 is right and type 2 is wrong.
		assertEquals("1", practice.getExamCardBeans().get(0).getType());
		assertEquals("2", practice.getExamCardBeans().get(1).getType());

		practice.findViewById(R.id.analysis_practice_mode_ll_sc).performClick(); // collect question 1
		waitFor(() -> "收藏成功".equals(toast()));
		// The practice-mode collect stores a collection row with types 2.
		assertEquals(1, server.store.find("collections", "aid", "1", "types", "2").size());
		practice.findViewById(R.id.analysis_practice_mode_ll_more).performClick(); // reading settings
		popup().findViewById(R.id.pop_more_btn_da).performClick();
		// The 大 setting sets the question text to 22sp. The check converts that to pixels through
		// scaledDensity, with a tolerance of 0.1.
		assertEquals(22f * practice.getResources().getDisplayMetrics().scaledDensity,
				((TextView) page(practice, R.id.analysis_practice_mode_vp, 1).findViewById(R.id.item_analysis_practice_tv_tm)).getTextSize(), 0.1f);
		practice.findViewById(R.id.analysis_practice_mode_ll_kkpy).performClick(); // screenshot share
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		practice.findViewById(R.id.analysis_practice_mode_ll_card).performClick();
		popup().findViewById(R.id.popup_exam_card_btnend).performClick();
		View result = popup();
		// Practice accuracy is right answers over answered questions: 1 right of 2 answered gives
		// 50.00%, while the total stays 8道.
		assertEquals("50.00%", text(result, R.id.popup_analysis_result_tv_zql));
		assertEquals("8道", text(result, R.id.popup_analysis_result_tv_zts));
		assertEquals("2道", text(result, R.id.popup_analysis_result_tv_yzt));
		result.findViewById(R.id.popup_analysis_result_btn_ckjx).performClick();
		AnalysisPracticeModeAnswerActivity review = (AnalysisPracticeModeAnswerActivity) next(practice);
		waitFor(() -> review.getList().size() == 8);
		View r1 = page(review, R.id.analysis_practice_mode_vp, 0);
		// The review screen opens with the answer panel already shown on each page.
		assertEquals(View.VISIBLE, r1.findViewById(R.id.item_analysis_practice_ll_answer).getVisibility());
		assertEquals("B", text(r1, R.id.item_analysis_practice_tv_zqda));
	}

	private AnalysisTestModeActivity openTimedTest() {
		ExamPaperAnalysisActivity overview = openOverview();
		overview.findViewById(R.id.exam_paper_analysis_tv_ksms).performClick();
		AnalysisTestModeActivity test = (AnalysisTestModeActivity) next(overview);
		waitFor(() -> test.getList().size() == 8);
		return test;
	}

	private static void submit(AnalysisTestModeActivity test) {
		// Submitting takes two clicks: the 交卷 bar and then the confirm button in the dialog.
		test.findViewById(R.id.analysis_test_mode_ll_answer).performClick(); // 交卷
		click(dialog(), "确定交卷");
	}

	@Test
	public void timedTestSubmitsResultMistakesAndRanking() {
		AnalysisTestModeActivity test = openTimedTest();
		CountdownView cv = TabTopUtilKSMS.top_ksms_cv_middle;
		// The countdown has just started from 120 minutes, so at least 119 minutes remain.
		assertTrue(cv.getHour() * 60 + cv.getMinute() >= 119);
		tick(page(test, R.id.analysis_test_mode_vp, 0), 1); // B: right, 1 point
		tick(page(test, R.id.analysis_test_mode_vp, 1), 0); // 正确 for a "no": wrong
		tick(page(test, R.id.analysis_test_mode_vp, 2), 3); // D, then B, for "BD": right in any order, 2 points
		tick(page(test, R.id.analysis_test_mode_vp, 2), 1);
		tick(page(test, R.id.analysis_test_mode_vp, 4), 1); // 错误 for a "no": right, 1 point
		((ViewPager) test.findViewById(R.id.analysis_test_mode_vp)).setCurrentItem(5);
		assertEquals("练习模式(6/8)", TabTopUtilKSMS.top_ksms_tv_title.getText().toString());
		assertEquals("试卷分析", TabTopUtil.top_tv_middle1.getText().toString()); // the overview behind keeps its title
		tick(page(test, R.id.analysis_test_mode_vp, 5), 3); // "BD" again: 2 points
		tick(page(test, R.id.analysis_test_mode_vp, 5), 1);
		// Ticking the same box twice clears it. Such a question counts as unanswered: no points,
		// and it is not a mistake.
		tick(page(test, R.id.analysis_test_mode_vp, 6), 1); // B, right, then unticked: unanswered
		tick(page(test, R.id.analysis_test_mode_vp, 6), 1);
		tick(page(test, R.id.analysis_test_mode_vp, 7), 1); // 错误 for a "no", right, then unticked: unanswered
		tick(page(test, R.id.analysis_test_mode_vp, 7), 1);
		submit(test);
		waitFor(() -> "错题已加入错题库".equals(toast()));

		// Worked through: pages 0, 2, 4 and 5 are right for 1+2+1+2 = 6 points, and page 1 is
		// wrong. Answered is 5 (wriq), right is 4 (rigq), and allq is 8.
		Map<String, String> score = server.store.find("scores", "aid", "1", "sid", "3001").get(0);
		assertEquals("1 8 5 4 6", score.get("types") + " " + score.get("allq") + " " + score.get("wriq") + " "
				+ score.get("rigq") + " " + score.get("po")); // po: the answer card's points
		List<Map<String, String>> mistakes = server.store.find("mistakes", "aid", "1");
		// Only the one wrong answer becomes a mistake row, and it takes the chosen course 1011.
		// Unanswered questions add none.
		assertEquals(1, mistakes.size());
		assertEquals("10003", mistakes.get(0).get("qid"));
		assertEquals("1011", mistakes.get(0).get("cid"));

		View result = popup();
		assertEquals("6分", text(result, R.id.pop_analy_result_tv_jjdf));
		assertEquals("10分", text(result, R.id.pop_analy_result_tv_zf));
		// Timed accuracy is right over all questions: 4 of 8 gives 50.00%.
		assertEquals("50.00%", text(result, R.id.pop_analy_result_tv_zql));
		waitFor(() -> ((android.widget.AdapterView<?>) result.findViewById(R.id.pop_analy_result_igv)).getAdapter() != null);
		// The portrait grid lists one entry.
		assertEquals(1, ((android.widget.AdapterView<?>) result.findViewById(R.id.pop_analy_result_igv)).getAdapter().getCount());

		result.findViewById(R.id.pop_analy_result_ll_phb).performClick();
		SimulaRankingListActivity ranking = (SimulaRankingListActivity) next(test);
		ListView rankRows = (ListView) ranking.findViewById(R.id.rank_list_ilv);
		waitFor(() -> rankRows.getAdapter() != null);
		View first = rankRows.getAdapter().getView(0, null, rankRows);
		assertEquals("小明", text(first, R.id.item_ranklist_tv_nick));
		assertEquals("6分", text(first, R.id.item_ranklist_tv_point)); // the ranking shows the score sent
		new Instrumentation().callActivityOnPause(test); // back from the ranking
		new Instrumentation().callActivityOnResume(test);
		waitFor(() -> true);
		// The answer card keeps its results across the pause and resume.
		assertEquals("1", test.getExamCardBeans().get(0).getType());

		// Revealing the answers turns on the answer panel of the test's own pages.
		result.findViewById(R.id.pop_analy_result_btn_dajx).performClick(); // answers revealed
		View q1 = page(test, R.id.analysis_test_mode_vp, 0);
		assertEquals(View.VISIBLE, q1.findViewById(R.id.item_analysis_test_ll_answer).getVisibility());
		assertEquals("B", text(q1, R.id.item_analysis_test_tv_zqda));
	}

	/** A 判断题 switched from right to wrong scores nothing; closing the result and submitting again counts afresh. */
	@Test
	public void switchedTrueFalseScoresNothingAndASecondSubmitCountsAfresh() {
		AnalysisTestModeActivity test = openTimedTest();
		tick(page(test, R.id.analysis_test_mode_vp, 0), 1); // B: right, 1 point
		// Page 1 is first answered right, then switched to wrong. The card keeps only the last
		// choice, so it scores nothing.
		tick(page(test, R.id.analysis_test_mode_vp, 1), 1); // 错误 for a "no": right
		tick(page(test, R.id.analysis_test_mode_vp, 1), 0); // then 正确: wrong
		submit(test);
		waitFor(() -> "错题已加入错题库".equals(toast()));
		// po is 1, the point from page 0 alone.
		assertEquals("1", server.store.find("scores", "aid", "1", "sid", "3001").get(0).get("po"));
		PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		first.dismiss(); // back
		submit(test);
		// Waits for a new popup object, because the dismissed one stays the latest until the
		// second submission shows its own.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != first);
		View result = popup();
		// The second submission reports 1 point, 2 answered, 1 wrong and 12.50% = 1 of 8. Nothing
		// is added on top of the first submission.
		assertEquals("1分 2道 1道 12.50%", text(result, R.id.pop_analy_result_tv_jjdf) + " " + text(result, R.id.pop_analy_result_tv_yzt)
				+ " " + text(result, R.id.pop_analy_result_tv_zddst) + " " + text(result, R.id.pop_analy_result_tv_zql));
	}

	@Test
	public void continueAfterSubmitStartsANewTimedTest() {
		AnalysisTestModeActivity test = openTimedTest();
		submit(test);
		// The test is submitted with nothing ticked, which still stores one score row.
		waitFor(() -> server.store.find("scores", "aid", "1").size() == 1);
		waitFor(() -> popup().findViewById(R.id.pop_analy_result_btn_cxcs) != null);
		popup().findViewById(R.id.pop_analy_result_btn_cxcs).performClick(); // 继续刷题
		android.content.Intent again = started(test);
		assertEquals(AnalysisTestModeActivity.class.getName(), again.getComponent().getClassName());
		// 继续刷题 starts a new timed test with the same 120-minute limit. Since nothing was answered,
		// no mistake rows exist.
		assertEquals(120L, again.getLongExtra("overTime", 0));
		assertEquals(0, server.store.find("mistakes", "aid", "1").size());
	}

	private static ArrayList<ExamCardBean> card(String... typeScore) {
		ArrayList<ExamCardBean> beans = new ArrayList<>();
		// Reads the arguments as (type, score) pairs, and flag is the 1-based position. For
		// example, card("1","2","2","0","0","") gives three beans: right for 2, wrong for 0, and
		// unanswered with an empty score. A trailing odd argument is dropped by the loop
		// condition.
		for (int i = 0; i + 1 < typeScore.length; i += 2) {
			ExamCardBean b = new ExamCardBean();
			b.setFlag(String.valueOf(beans.size() + 1));
			b.setType(typeScore[i]);
			b.setScore(typeScore[i + 1]);
			beans.add(b);
		}
		return beans;
	}

	/** AnalysisTestResultActivity: nothing in the app starts it, so it opens by intent with its extras. */
	@Test
	public void testResultScreenByIntentAndItsAnswerReview() {
		login();
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "course_id", "1011");
		// A score row for user 2 on paper 3001 gives the result screen its single portrait.
		server.store.add("scores", "aid", "2", "sid", "3001", "types", "1", "points", "8", "ti", "300");
		GetAllSimulExam exam = new GetAllSimulExam();
		exam.setId("3001");
		exam.setTitle("药学专业知识（一）模拟试卷（第1套）");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalysisTestResultActivity.class)
				.putExtra("simulExam", exam).putExtra("overTime", 120L).putExtra("allPonit", 10L)
				.putExtra("currentSecond", "75").putExtra("examCardBeans", card("1", "2", "2", "0", "0", ""));
		AnalysisTestResultActivity result = Robolectric.buildActivity(AnalysisTestResultActivity.class, intent).setup().get();
		View root = result.getWindow().getDecorView();
		// The score is the sum of the card's scores: 2 + 0 + empty = 2分.
		assertEquals("2分", text(root, R.id.test_result_tv_jjdf));
		// currentSecond "75" is shown as minutes and seconds: 1分15秒.
		assertEquals("1分15秒", text(root, R.id.test_result_tv_zdsj));
		// Accuracy is right over all card entries: 1 of 3 gives 33.33%.
		assertEquals("33.33%", text(root, R.id.test_result_tv_zql));
		android.widget.AdapterView<?> portraits = (android.widget.AdapterView<?>) result.findViewById(R.id.test_result_igv);
		waitFor(() -> portraits.getAdapter() != null);
		assertEquals(1, portraits.getAdapter().getCount());

		result.findViewById(R.id.test_result_btn_dajx).performClick();
		AnalysisTestModeAnswerActivity review = (AnalysisTestModeAnswerActivity) next(result);
		waitFor(() -> review.getList().size() == 8);
		assertEquals(120L, review.getIntent().getLongExtra("overTime", 0)); // for a retake from the review
		View q1 = page(review, R.id.anal_testmode_answer_vp, 0);
		assertEquals(View.VISIBLE, q1.findViewById(R.id.item_analmode_answer_ll_answer).getVisibility());
		assertEquals("B", text(q1, R.id.item_analmode_answer_tv_zqda));
		tick(q1, 1); // B, right, then unticked: unanswered on the card
		tick(q1, 1);
		// Clearing the only ticked box sets the card entry back to type 0.
		assertEquals("0", review.getExamCardBeans().get(0).getType());
		View q2 = page(review, R.id.anal_testmode_answer_vp, 1);
		tick(q2, 0); // 正确 for a "no", changed to 错误: right
		tick(q2, 1);
		assertEquals("1", review.getExamCardBeans().get(1).getType());
		// A right answer on the review copies the question's own score onto its card entry, and
		// clearing it resets the score to "0".
		assertEquals(review.getList().get(1).getScore(), review.getExamCardBeans().get(1).getScore());
		tick(q2, 1); // then unticked: unanswered
		assertEquals("0", review.getExamCardBeans().get(1).getType());
		assertEquals("0", review.getExamCardBeans().get(1).getScore());
	}

	/** The test-mode answer review: its own bar counts the pages; collect with no question there does nothing. */
	@Test
	public void answerReviewCountsPagesAndCollectNeedsAQuestion() {
		login();
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "course_id", "1011");
		GetAllSimulExam none = new GetAllSimulExam();
		none.setId("3999"); // a paper with no questions
		AnalysisTestModeAnswerActivity empty = Robolectric.buildActivity(AnalysisTestModeAnswerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AnalysisTestModeAnswerActivity.class).putExtra("simulExam", none)).setup().get();
		// On a paper with no questions, clicking collect stores nothing.
		empty.findViewById(R.id.anal_testmode_answer_ll_answer).performClick();
		assertEquals(0, server.store.find("collections", "aid", "1").size());

		GetAllSimulExam exam = new GetAllSimulExam();
		exam.setId("3001");
		AnalysisTestModeAnswerActivity review = Robolectric.buildActivity(AnalysisTestModeAnswerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AnalysisTestModeAnswerActivity.class).putExtra("simulExam", exam)).setup().get();
		waitFor(() -> review.getList().size() == 8);
		((ViewPager) review.findViewById(R.id.anal_testmode_answer_vp)).setCurrentItem(1);
		// In the answer review, page 1 is shown as 2/8 on its own TabTopUtilMore title bar.
		assertEquals("练习模式(2/8)", TabTopUtilMore.top_more_tv_middle1.getText().toString());
	}

	/** The practice result page as VIP, 难点攻克 and offline practice open it: with examCardBeans only. */
	@Test
	public void practiceResultPageCountsTheAnswerCard() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnaPraModeTestResultActivity.class)
				.putExtra("examCardBeans", card("1", "", "1", "", "2", "", "0", ""));
		AnaPraModeTestResultActivity result = Robolectric.buildActivity(AnaPraModeTestResultActivity.class, intent).setup().get();
		View root = result.getWindow().getDecorView();
		assertEquals("4道", text(root, R.id.anapramode_testres_tv_zts));
		assertEquals("3道", text(root, R.id.anapramode_testres_tv_yzt));
		assertEquals("1道", text(root, R.id.anapramode_testres_tv_zct));
		assertEquals("66.67%", text(root, R.id.anapramode_testres_tv_zql));
		result.findViewById(R.id.anapramode_testres_btn_ctk).performClick();
		// The mistake button starts MyMistakesActivity.
		assertEquals(MyMistakesActivity.class.getName(), started(result).getComponent().getClassName());
	}

	/** Given a paper, its 查看答题卡 opens that paper's practice with the answer card showing. */
	@Test
	public void practiceResultPageOpensThePaperCard() {
		login();
		GetAllSimulExam exam = new GetAllSimulExam();
		exam.setId("3001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnaPraModeTestResultActivity.class)
				.putExtra("examCardBeans", card("1", "")).putExtra("simulExam", exam);
		AnaPraModeTestResultActivity result = Robolectric.buildActivity(AnaPraModeTestResultActivity.class, intent).setup().get();
		result.findViewById(R.id.anapramode_testres_btn_ckdtk).performClick();
		AnalysisPracticeModeActivity practice = (AnalysisPracticeModeActivity) next(result);
		waitFor(() -> practice.getList().size() == 8);
		// The practice shows its card for all 8 questions of the paper, not for the single entry
		// passed in.
		assertEquals(8, cardShown(practice));
	}

	/** SprintTestActivity: nothing starts it; by intent it shows that there is no sprint yet. */
	@Test
	public void sprintScreenSaysNoneYet() {
		// Built with no intent extras, the screen reports that there is no sprint yet as a toast.
		Robolectric.buildActivity(SprintTestActivity.class).setup();
		assertEquals("暂无考前冲刺", toast());
	}
}
