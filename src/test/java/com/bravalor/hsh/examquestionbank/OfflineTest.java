/*
 * Exercises the offline question bank: the paged, year-filtered list of papers to download, papers
 * kept on the device through DownLoadListUtil, a downloaded paper's overview, practice mode and
 * the timed exam after server.stop(), and the courseware download screen. bank() is the shared
 * entry point: it logs in, waits for a stored course, opens the bank from the home page and waits
 * for the first 10 papers. The row helpers unwrap the pull list's adapter to the app's BaseAdapter
 * and bind fresh row views with getView, so taps reach the adapter's click handlers directly.
 * Question pages are found through FragmentPagerAdapter's fragment tags, and popups and dialogs
 * through Robolectric shadows.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravalor.hsh.examquestionbank.fragment.DownloadCouseFragment;
import com.bravalor.hsh.examquestionbank.fragment.NoDownloadCouseFragment;
import com.bravalor.hsh.examquestionbank.fragment.NoDownloadFragment;
import com.bravalor.hsh.examquestionbank.util.DownLoadListUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilKSMS;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 离线题库: the papers to download (paged, by year), the downloaded papers on the device, a paper's
 * overview, offline practice and the offline timed exam (with the server stopped), 课件下载.
 */
public class OfflineTest extends AppTestBase {

	/** Logged in, subject chosen, 离线题库 opened from the home page with its first page loaded. */
	private OfflineDatabaseActivity bank() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until course_id is stored, so the bank is opened only once a subject is set.
		waitFor(() -> !pref("course_id").isEmpty());
		main.findViewById(R.id.home_page_ll_lxtk).performClick();
		OfflineDatabaseActivity a = (OfflineDatabaseActivity) next(main);
		// 10 is one full first page.
		waitFor(() -> listCount(a, R.id.lxtk_no_down_lv) == 10);
		return a;
	}

	private static BaseAdapter rows(Activity a, int id) {
		ListAdapter ad = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView().getAdapter();
		// Headers or footers wrap the adapter; the inner one holds only the papers.
		if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		return (BaseAdapter) ad;
	}

	private static int listCount(Activity a, int id) {
		// -1 marks a list or adapter that isn't there yet, distinct from an empty list, so a wait
		// for 0 can't pass too early.
		return a.findViewById(id) == null || rows(a, id) == null ? -1 : rows(a, id).getCount();
	}

	/** A freshly bound row of a list, as the list shows it. */
	private static View listRow(Activity a, int listId, int i) {
		PullToRefreshListView lv = a.findViewById(listId);
		// Each call binds a new row from the adapter's current data; views from earlier calls
		// aren't updated.
		return rows(a, listId).getView(i, null, lv.getRefreshableView());
	}

	private static void download(OfflineDatabaseActivity a, int i) {
		// Clearing earlier toasts makes the wait see this download's toast, not an earlier one.
		ShadowToast.reset();
		listRow(a, R.id.lxtk_no_down_lv, i).findViewById(R.id.item_down_exam_btn).performClick();
		waitFor(() -> "下载成功".equals(toast()));
	}

	/** Downloads the first paper (6001), stops the server and opens the paper's overview. */
	private OfflineDataAnalysisActivity overviewOffline() {
		OfflineDatabaseActivity a = bank();
		download(a, 0);
		// With the server stopped, every later step must read the paper from the device.
		server.stop();
		// Tapping the row body, not its button, opens the overview.
		listRow(a, R.id.lxtk_no_down_lv, 0).findViewById(R.id.item_down_exam_ll).performClick();
		return (OfflineDataAnalysisActivity) next(a);
	}

	/** The view of page i of a question pager (FragmentPagerAdapter's tag). */
	private static View page(Activity a, int pagerId, int i) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>"; a
		// page not yet created gives null and a NullPointerException.
		Fragment f = ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pagerId + ":" + i);
		return f.getView();
	}

	/** Option i of a question page (the app gives each option box the id i). */
	private static CheckBox option(View page, int optionsId, int i) {
		// Child i is the option's row; the CheckBox inside it carries the id i.
		return (CheckBox) ((ViewGroup) page.findViewById(optionsId)).getChildAt(i).findViewById(i);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static boolean shown(FragmentActivity a, Class<?> fragment) {
		// The tab fragments are tagged with their class names; one counts as shown only if it is
		// present and visible.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(fragment.getName());
		return f != null && f.isVisible();
	}

	private static PopupWindow popup() {
		// The most recently shown popup, wherever it came from.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void assertResult(Activity r, String all, String right, String wrong, String rate) {
		assertEquals(all, text(r, R.id.anapramode_testres_tv_zts));
		assertEquals(right, text(r, R.id.anapramode_testres_tv_zdt));
		assertEquals(wrong, text(r, R.id.anapramode_testres_tv_zct));
		assertEquals(rate, text(r, R.id.anapramode_testres_tv_zql));
		// no mock paper came with the intent: 查看答题卡 and 查看解析 are hidden
		assertEquals(View.GONE, r.findViewById(R.id.anapramode_testres_btn_ckdtk).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.anapramode_testres_btn_ckjx).getVisibility());
	}

	@Test
	public void papersArePagedFilteredByYearAndDownloaded() {
		OfflineDatabaseActivity a = bank();
		NoDownloadFragment f = (NoDownloadFragment) a.getSupportFragmentManager()
				.findFragmentByTag(NoDownloadFragment.class.getName());
		// Loads the next page directly through the fragment's callback: 10 papers become 12.
		f.onPullUpToRefresh(null);
		waitFor(() -> listCount(a, R.id.lxtk_no_down_lv) == 12);
		assertEquals("药学专业知识（一）离线练习卷（第1套）", text(listRow(a, R.id.lxtk_no_down_lv, 0), R.id.item_down_exam_tv_title));

		a.findViewById(R.id.top_ll_right).performClick();
		ListView years = popup().getContentView().findViewById(R.id.item_module_exam_year_list);
		// Three years are offered, newest first.
		waitFor(() -> years.getAdapter() != null && years.getAdapter().getCount() == 3);
		assertEquals("2016", ((com.bravalor.hsh.examquestionbank.pojo.OfflineDatabaseYear) years.getAdapter().getItem(0)).getYears());
		years.performItemClick(years, 0, 0);
		// Picking 2016 narrows the list to its 4 papers, and the top bar shows the chosen year.
		waitFor(() -> listCount(a, R.id.lxtk_no_down_lv) == 4);
		assertEquals("2016", TabTopUtil.top_tv_right1.getText().toString());

		View first = listRow(a, R.id.lxtk_no_down_lv, 0);
		assertEquals("0人已下载", text(first, R.id.item_down_exam_tv_down));
		download(a, 0);
		assertEquals("6001", DownLoadListUtil.getDownLoadList(a).get(0).getId());
		// A downloaded paper's button turns into the close icon, so the next tap deletes it.
		assertEquals(a.getString(R.string.icon_guanbi), text(listRow(a, R.id.lxtk_no_down_lv, 0), R.id.item_down_exam_btn));
		// a second tap deletes it; the same user is still counted once
		listRow(a, R.id.lxtk_no_down_lv, 0).findViewById(R.id.item_down_exam_btn).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		// the server counts the download
		f.onPullDownToRefresh(null);
		waitFor(() -> listCount(a, R.id.lxtk_no_down_lv) == 4 && text(listRow(a, R.id.lxtk_no_down_lv, 0), R.id.item_down_exam_tv_down).equals("1人已下载"));
	}

	/** The chosen year outlasts a pause; each tab is one page that shows what changed meanwhile. */
	@Test
	public void yearAndTabsStayCurrent() {
		bank();
		// bank() runs only to log in and pick a course; a second screen is built as a controller
		// so it can be paused.
		ActivityController<OfflineDatabaseActivity> c = Robolectric.buildActivity(OfflineDatabaseActivity.class).setup();
		OfflineDatabaseActivity a = c.get();
		a.findViewById(R.id.top_ll_right).performClick();
		ListView years = popup().getContentView().findViewById(R.id.item_module_exam_year_list);
		waitFor(() -> years.getAdapter() != null && years.getAdapter().getCount() == 3);
		years.performItemClick(years, 0, 0);
		waitFor(() -> listCount(a, R.id.lxtk_no_down_lv) == 4);
		c.pause().resume();
		waitFor(() -> listCount(a, R.id.lxtk_no_down_lv) > 0);
		// Still 4 after resume: the reload keeps the 2016 filter instead of returning to the full
		// page of 10.
		assertEquals(4, listCount(a, R.id.lxtk_no_down_lv));

		a.findViewById(R.id.offline_data_rl_yxz).performClick();
		// Nothing has been downloaded yet.
		waitFor(() -> listCount(a, R.id.lxtk_down_lv) == 0);
		a.findViewById(R.id.offline_data_rl_wxz).performClick();
		// Runs the work the tab switch posted before waiting on the list.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> listCount(a, R.id.lxtk_no_down_lv) == 4);
		download(a, 0);
		a.findViewById(R.id.offline_data_rl_yxz).performClick();
		waitFor(() -> listCount(a, R.id.lxtk_down_lv) == 1);
		// Switching tabs back and forth leaves exactly the two tab views, without stacking extra
		// copies.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.offline_data_content)).getChildCount());
	}

	@Test
	public void downloadedPapersComeFromTheDeviceAndCanBeDeleted() {
		OfflineDatabaseActivity a = bank();
		download(a, 0);
		download(a, 1);
		// Stopped so the downloaded tab must list papers from the device.
		server.stop();
		a.findViewById(R.id.offline_data_rl_yxz).performClick();
		waitFor(() -> listCount(a, R.id.lxtk_down_lv) == 2);
		// Rows follow download order: the second download is row 1.
		assertEquals("药学专业知识（一）离线练习卷（第2套）", text(listRow(a, R.id.lxtk_down_lv, 1), R.id.item_down_exam_my_tv_title));

		listRow(a, R.id.lxtk_down_lv, 0).findViewById(R.id.item_down_exam_my_btn).performClick();
		// Deleting first asks for confirmation.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您确定删除该下载？", text(d.getWindow().getDecorView(), R.id.txt_msg));
		d.findViewById(R.id.btn_pos).performClick();
		waitFor(() -> listCount(a, R.id.lxtk_down_lv) == 1);
		assertEquals("删除成功", toast());
		// the paper itself is gone too, so its row no longer opens
		assertNull(DownLoadListUtil.getData(a, "6001"));
		// Only the second paper is left.
		assertEquals("6002", DownLoadListUtil.getDownLoadList(a).get(0).getId());
	}

	@Test
	public void overviewAndPracticeWorkOffline() {
		OfflineDataAnalysisActivity o = overviewOffline();
		assertEquals("药学专业知识（一）离线练习卷（第1套）", text(o, R.id.offdata_analysis_tv_title));
		// The overview fields come from the stored paper; the server is down.
		assertEquals("年份:2016", text(o, R.id.offdata_analysis_tv_nf));
		assertEquals("合格分数:6", text(o, R.id.offdata_analysis_tv_hgfs));
		assertEquals("总分:10", text(o, R.id.offdata_analysis_tv_zf));
		o.findViewById(R.id.offdata_analysis_tv_lxms).performClick();
		OfflinePracticeModeActivity p = (OfflinePracticeModeActivity) next(o);
		// Idling lets the pager create its question fragments before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();

		// single choice, right (B); true/false, wrong (正确 where the answer is "no")
		View q1 = page(p, R.id.offline_practice_mode_vp, 0);
		option(q1, R.id.item_offline_practice_ll_xx, 1).performClick();
		assertEquals(View.VISIBLE, q1.findViewById(R.id.item_offline_practice_ll_answer).getVisibility());
		assertEquals("B", text(q1, R.id.item_offline_practice_tv_zqda));
		View q2 = page(p, R.id.offline_practice_mode_vp, 1);
		option(q2, R.id.item_offline_practice_ll_xx, 0).performClick();
		assertEquals("错误", text(q2, R.id.item_offline_practice_tv_zqda));
		// On a wrong answer the right option, 错误 at index 1, is coloured green.
		assertEquals(Color.parseColor("#6ad534"), option(q2, R.id.item_offline_practice_ll_xx, 1).getCurrentTextColor());
		// multiple choice is graded whatever the order of the taps (D then B for "BD")
		View q3 = page(p, R.id.offline_practice_mode_vp, 2);
		option(q3, R.id.item_offline_practice_ll_xx, 3).performClick();
		option(q3, R.id.item_offline_practice_ll_xx, 1).performClick();

		// 答案 toggles the current page's answer (the right answer turned to question 2)
		assertEquals(1, ((ViewPager) p.findViewById(R.id.offline_practice_mode_vp)).getCurrentItem());
		p.findViewById(R.id.offline_practice_mode_ll_answer).performClick();
		assertEquals(View.GONE, q2.findViewById(R.id.item_offline_practice_ll_answer).getVisibility());

		// reading settings: large font
		p.findViewById(R.id.offline_practice_mode_ll_more).performClick();
		popup().getContentView().findViewById(R.id.pop_more_btn_da).performClick();
		popup().dismiss();
		float sp = p.getResources().getDisplayMetrics().scaledDensity;
		// The large setting is 22sp; getTextSize returns pixels, so it is compared with 22 times
		// scaledDensity.
		assertEquals(22 * sp, option(q2, R.id.item_offline_practice_ll_xx, 0).getTextSize(), 0.01);

		// share opens the chooser
		p.findViewById(R.id.offline_practice_mode_ll_kkpy).performClick();
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// the answer card's 交卷 opens the result
		p.findViewById(R.id.offline_practice_mode_ll_card).performClick();
		// The answer card has one cell for each of the 8 questions.
		assertEquals(8, ((android.widget.GridView) popup().getContentView().findViewById(R.id.popup_exam_card_gv)).getAdapter().getCount());
		popup().getContentView().findViewById(R.id.popup_exam_card_btnend).performClick();
		// Questions 1 and 3 are right and 2 is wrong: 2 of 3 answered gives 66.67%.
		assertResult(next(p), "8道", "2道", "1道", "66.67%");
	}

	@Test
	public void timedExamWorksOfflineAndSubmits() {
		OfflineDataAnalysisActivity o = overviewOffline();
		o.findViewById(R.id.offdata_analysis_tv_ksms).performClick();
		OfflineTestModeActivity t = (OfflineTestModeActivity) next(o);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("交卷", text(t, R.id.offline_test_mode_da));
		// The countdown starts at two hours; 61 seconds on the shadow clock moves the display to
		// 01:59:00.
		assertEquals("02:00:00", TabTopUtilKSMS.top_ksms_cv_middle.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("01:59:00", TabTopUtilKSMS.top_ksms_cv_middle.getText().toString());
		// the answer card's 开始 goes on from the time left
		t.findViewById(R.id.offline_test_mode_ll_card).performClick();
		// Starting from the card goes on from the time left instead of resetting the clock.
		popup().getContentView().findViewById(R.id.pop_exam_mode_btnstart).performClick();
		assertEquals("01:59:00", TabTopUtilKSMS.top_ksms_cv_middle.getText().toString());

		option(page(t, R.id.offline_test_mode_vp, 0), R.id.item_offline_test_ll_xx, 1).performClick();
		option(page(t, R.id.offline_test_mode_vp, 1), R.id.item_offline_test_ll_xx, 1).performClick(); // 错误, changed to 正确: wrong
		option(page(t, R.id.offline_test_mode_vp, 1), R.id.item_offline_test_ll_xx, 0).performClick();
		// multiple choice is graded whatever the order of the taps (D then B for "BD")
		option(page(t, R.id.offline_test_mode_vp, 2), R.id.item_offline_test_ll_xx, 3).performClick();
		option(page(t, R.id.offline_test_mode_vp, 2), R.id.item_offline_test_ll_xx, 1).performClick();
		((ViewPager) t.findViewById(R.id.offline_test_mode_vp)).setCurrentItem(1);
		// The top title follows the pager's position: page index 1 of 8.
		assertEquals("练习模式(2/8)", TabTopUtilKSMS.top_ksms_tv_title.getText().toString());
		assertEquals("试卷分析", text(o, R.id.top_tv_middle1)); // the overview behind keeps its title
		option(page(t, R.id.offline_test_mode_vp, 3), R.id.item_offline_test_ll_xx, 3).performClick(); // D, right, then unticked: unanswered
		option(page(t, R.id.offline_test_mode_vp, 3), R.id.item_offline_test_ll_xx, 3).performClick();
		option(page(t, R.id.offline_test_mode_vp, 4), R.id.item_offline_test_ll_xx, 1).performClick(); // the same for a 判断题
		option(page(t, R.id.offline_test_mode_vp, 4), R.id.item_offline_test_ll_xx, 1).performClick();

		t.findViewById(R.id.offline_test_mode_ll_card).performClick();
		assertEquals(8, ((android.widget.GridView) popup().getContentView().findViewById(R.id.pop_exam_mode_gv)).getAdapter().getCount());
		popup().getContentView().findViewById(R.id.pop_exam_mode_btnend).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Questions 1 to 3 are answered, 4 and 5 were unticked, 6 to 8 untouched: 3 of 8 answered
		// leaves 5.
		assertEquals("您还有5道题未答，还剩119分钟，确定交卷？", text(d.getWindow().getDecorView(), R.id.txt_msg));
		// In this dialog the negative button submits the paper.
		d.findViewById(R.id.btn_neg).performClick();
		// Same tally as practice: the unticked questions count as unanswered, not wrong.
		assertResult(next(t), "8道", "2道", "1道", "66.67%");
		// The exam screen closes once the result opens.
		assertTrue(t.isFinishing());
	}

	@Test
	public void coursewareDownloadShowsItsTwoTabs() {
		DownloadCourseActivity c = start(DownloadCourseActivity.class);
		// The two tab labels, read in order.
		assertEquals("未下载已下载", text(c, R.id.down_course_tv_wxz) + text(c, R.id.down_course_tv_yxz));
		// Opening the screen shows this toast.
		assertEquals("课件整理中...", toast());
		waitFor(() -> shown(c, NoDownloadCouseFragment.class));
		c.findViewById(R.id.down_course_rl_yxz).performClick();
		// Tapping the downloaded tab shows its fragment and hides the other.
		waitFor(() -> shown(c, DownloadCouseFragment.class) && !shown(c, NoDownloadCouseFragment.class));
		assertEquals("课件下载", TabTopUtil.top_tv_middle1.getText().toString());
	}
}
