/*
 * Drives the information area end to end under Robolectric against the local test server: news
 * paging, article and banner links, the guide and certificate pagers, the experience feed with
 * posting, replies and praise, teacher tabs and the forum link. The helpers make list access
 * uniform: rows and clickRow unwrap a PullToRefreshListView and skip header rows, pull fires the
 * registered refresh callback directly, and nextController turns the next started intent into a
 * live controller so a test can pause and resume that screen. Most tests log in, open the tab with
 * informationTab, then block on asynchronous loads with waitFor before asserting.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.bravalor.hsh.examquestionbank.pojo.ExaminationResult;
import com.bravalor.hsh.examquestionbank.pojo.ExperienceDetailsZan;

import java.lang.reflect.Field;

import kstk.InformationApi;
import kstk.KstkServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The 资讯 area: news, articles, guides, problems, certificates, experience posts, teachers, forum. */
public class InformationTest extends AppTestBase {

	/**
	 * Taps the footer tab and blocks until the news list view exists, so callers can look it up
	 * without racing the tab switch.
	 */
	private static MainActivity informationTab() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_footbar_infor).performClick();
		waitFor(() -> main.findViewById(R.id.information_lv) != null);
		return main;
	}

	/** Rows of a list (a PullToRefreshListView's ListView without its loading header/footer). */
	private static int rows(View v) {
		// The adapter sits on the wrapped ListView, not on the PullToRefreshListView itself.
		if (v instanceof PullToRefreshListView) v = ((PullToRefreshListView) v).getRefreshableView();
		// An adapter that is not a ListAdapter yields null, which counts as zero rows.
		ListAdapter a = ((AdapterView<?>) v).getAdapter() instanceof ListAdapter ? (ListAdapter) ((AdapterView<?>) v).getAdapter() : null;
		// With headers or footers added, ListView wraps the adapter in a HeaderViewListAdapter
		// whose count includes them; the wrapped adapter counts data rows only, e.g. 10 items plus
		// a loading footer report 11 outside and 10 inside.
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		return a == null ? 0 : a.getCount();
	}

	private static void clickRow(View v, int row) {
		if (v instanceof PullToRefreshListView) v = ((PullToRefreshListView) v).getRefreshableView();
		// performItemClick positions include header views, so data row 1 under one header is
		// position 2.
		int headers = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0;
		((AdapterView<?>) v).performItemClick(null, row + headers, 0);
	}

	/** Pulls a PullToRefresh view as a finger would: its registered listener gets the pull. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void pull(View ptr, boolean up) throws Exception {
		// The listener is kept in a private library field; reading it by reflection fires the same
		// callback a gesture would, without faking touch events. If no listener is registered, l
		// is null and the call throws NullPointerException.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
		// Up asks for the next page; down refreshes from the first page.
		if (up) l.onPullUpToRefresh((PullToRefreshBase) ptr);
		else l.onPullDownToRefresh((PullToRefreshBase) ptr);
	}

	/** The next activity started from this one, as a controller (to pause and resume it). */
	private static ActivityController<? extends Activity> nextController(Activity from) throws Exception {
		// The intent is taken from the shadow's record of started activities; if nothing was
		// started it is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class named in the intent is loaded and narrowed to Activity so buildActivity
		// creates that exact screen with the same extras.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static ExaminationResult post(View feed, int row) {
		// Casts on the assumption that every feed item is an ExaminationResult.
		return (ExaminationResult) ((AdapterView<?>) feed).getItemAtPosition(row);
	}

	private static Activity article(Activity from, String title) {
		Activity content = next(from);
		// The title is filled in after the content loads, so the wait also proves the right
		// article arrived.
		waitFor(() -> text(content.getWindow().getDecorView(), R.id.infor_cont_tv_title).equals(title));
		return content;
	}

	@Test
	public void informationTabPagesNewsAndOpensArticlesAndBanners() throws Exception {
		login();
		MainActivity main = informationTab();
		View list = main.findViewById(R.id.information_lv);
		// The first page holds 10 items; one pull up appends the next page, giving 12.
		waitFor(() -> rows(list) == 10);
		pull(main.findViewById(R.id.information_sv), true);
		waitFor(() -> rows(list) == 12);
		pull(main.findViewById(R.id.information_sv), true);
		// A pull down right after the second pull up must leave 10 rows: a refresh replaces the
		// list with page one rather than appending to it.
		pull(main.findViewById(R.id.information_sv), false);
		waitFor(() -> rows(list) == 10);
		// Data row 1 is the second item, hence the article for number 2.
		clickRow(list, 1);
		Activity content = article(main, "考试资讯：执业药师第2期");
		// The body is handed to the WebView as data with a base URL, so it shows up in the
		// shadow's last loadDataWithBaseURL rather than in a loaded URL.
		assertTrue(shadowOf((WebView) content.findViewById(R.id.infor_cont_wv_web)).getLastLoadDataWithBaseURL().data.contains("第2期的正文"));

		// The banner's first child is the ViewPager that holds the slides.
		ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.information_icv_banner)).getChildAt(0);
		// Both an adapter and two slide views are needed before clicking: one slide opens an
		// article, the other a web page.
		waitFor(() -> ((ViewPager) banner).getAdapter() != null && banner.getChildCount() == 2);
		banner.getChildAt(0).performClick();
		article(main, "考试资讯：执业药师第1期");
		banner.getChildAt(1).performClick();
		// The second slide opens HomePageWebActivity and passes the slide page's address in the
		// url extra.
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(HomePageWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://203.0.113.1/page/slide-5.html", web.getStringExtra("url"));
	}

	@Test
	public void industryInformationListsThreeKindsOfArticles() throws Exception {
		login();
		IndustryInformationActivity ind = start(IndustryInformationActivity.class);
		// Each pair is the tab to tap and the pull list that tab shows.
		int[][] tabs = {{R.id.ind_cons_rl_tzgg, R.id.fragment_not_ann_prlv}, {R.id.ind_cons_rl_hyxw, R.id.fragment_ind_news_prlv},
				{R.id.ind_cons_rl_flfg, R.id.fragment_laws_reg_prlv}};
		for (int[] tab : tabs) {
			ind.findViewById(tab[0]).performClick();
			waitFor(() -> ind.findViewById(tab[1]) != null && rows(ind.findViewById(tab[1])) == 3);
			// With all 3 items already loaded, a pull up must leave the count at 3; the wait for
			// refreshing to end keeps the assertion from landing mid-load.
			pull(ind.findViewById(tab[1]), true);
			waitFor(() -> !((PullToRefreshBase<?>) ind.findViewById(tab[1])).isRefreshing());
			assertEquals(3, rows(ind.findViewById(tab[1])));
		}
		// After the loop the laws tab is the one on screen, so its list can be clicked.
		clickRow(ind.findViewById(R.id.fragment_laws_reg_prlv), 0);
		article(ind, "法律法规：执业药师第1期");
	}

	@Test
	public void examGuideCommonProblemsAndCertificatesShowTheirPages() throws Exception {
		login();
		MainActivity main = informationTab();
		main.findViewById(R.id.information_ll_kszn).performClick();
		// Taken as a controller so its lifecycle can be driven to the saved-state step below.
		ActivityController<? extends Activity> guideController = nextController(main);
		Activity guide = guideController.get();
		ViewPager pager = guide.findViewById(R.id.exam_guide_pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("报名时间", pager.getAdapter().getPageTitle(1));
		guideController.pause().stop().saveInstanceState(new Bundle()); // the Home key: pages keep their state

		// The common problems page is reached through the personal tab's settings.
		main.findViewById(R.id.main_footbar_my).performClick();
		waitFor(() -> main.findViewById(R.id.person_rl_setting) != null);
		main.findViewById(R.id.person_rl_setting).performClick();
		Activity setting = next(main);
		setting.findViewById(R.id.setting_ll_bzzx).performClick();
		Activity problems = next(setting);
		waitFor(() -> rows(problems.findViewById(R.id.comprob_lv)) == 3);
		ListAdapter a = ((ListView) problems.findViewById(R.id.comprob_lv)).getAdapter();
		// getView with no recycled view binds row 0 afresh, so the title comes from the loaded
		// data.
		assertEquals("如何选择考试科目？", text(a.getView(0, null, null), R.id.item_common_problem_title));

		// Built directly rather than from a started intent; it needs no extras.
		ActivityController<CertificateRegisterActivity> certController = Robolectric.buildActivity(CertificateRegisterActivity.class).setup();
		ViewPager certPager = certController.get().findViewById(R.id.cerreg_pager);
		waitFor(() -> certPager.getAdapter() != null);
		assertEquals(2, certPager.getAdapter().getCount());
		assertEquals("延续注册", certPager.getAdapter().getPageTitle(1));
		// Saving state after stop must not throw; the test fails if it does.
		certController.pause().stop().saveInstanceState(new Bundle());
	}

	@Test
	public void experienceFeedPostRepliesPraiseAndPraisers() throws Exception {
		login();
		MainActivity main = informationTab();
		main.findViewById(R.id.information_ll_jyxd).performClick();
		ActivityController<? extends Activity> expc = nextController(main);
		Activity exp = expc.get();
		View feed = exp.findViewById(R.id.fragment_examin_ilv);
		waitFor(() -> rows(feed) == 10);
		// Swapping the getTestResult handler for a failure makes the next page load report its
		// message as a toast.
		server.handle("infomation/getTestResult", r -> KstkServer.fail("网络不给力"));
		pull(exp.findViewById(R.id.fragment_examin_prlv), true); // a failed page comes with the next pull
		waitFor(() -> "网络不给力".equals(toast()));
		// Registering InformationApi again puts the normal handlers back, so the retried pull
		// succeeds.
		new InformationApi().register(server);
		pull(exp.findViewById(R.id.fragment_examin_prlv), true);
		waitFor(() -> rows(feed) == 12);
		exp.findViewById(R.id.top_ll_right).performClick();
		// The top-right button opens the post editor.
		Activity edit = next(exp);
		((EditText) edit.findViewById(R.id.edit_expe_et_edit)).setText("我的备考心得");
		edit.findViewById(R.id.edit_expe_btn_ok).performClick();
		// The editor finishes itself only after the post is accepted.
		waitFor(edit::isFinishing);
		assertEquals("发表成功", toast());
		// Pause and resume reload the feed from page one, so the count drops back to 10 with the
		// new post first.
		expc.pause().resume();
		waitFor(() -> rows(feed) == 10 && post(feed, 0).getContent().equals("我的备考心得"));
		assertEquals("小明", post(feed, 0).getNickname());

		clickRow(feed, 0);
		Activity details = next(exp);
		details.findViewById(R.id.expe_detals_btn_ok).performClick();
		// An empty reply is turned down with a toast, synchronously, before any request.
		assertEquals("请输入发表内容", toast());
		((EditText) details.findViewById(R.id.expe_detals_et_edit)).setText("补充一点");
		details.findViewById(R.id.expe_detals_btn_ok).performClick();
		waitFor(() -> rows(details.findViewById(R.id.expe_detals_ilv)) == 1);
		// One reply shows both as a list row and as the reply count.
		assertEquals("1", text(details.getWindow().getDecorView(), R.id.expe_detals_tv_eva));
		details.findViewById(R.id.expe_detals_iv_zan).performClick();
		View praisers = details.findViewById(R.id.expe_detals_igv);
		// Praising adds the user to the praiser grid and raises the count to 1.
		waitFor(() -> rows(praisers) == 1);
		assertEquals("1", text(details.getWindow().getDecorView(), R.id.expe_detals_tv_zan));
		// Tapping a praiser opens the full list of praisers.
		clickRow(praisers, 0);
		Activity zan = next(details);
		View zanList = zan.findViewById(R.id.exper_detzan_ilv);
		waitFor(() -> rows(zanList) == 1);
		assertEquals("小明", ((ExperienceDetailsZan) ((AdapterView<?>) zanList).getItemAtPosition(0)).getNickname());

		expc.pause().resume();
		// After a reload the first post must reflect both actions: praised by this user, one reply
		// and one praise.
		waitFor(() -> rows(feed) > 0 && "true".equals(post(feed, 0).getIs_praise()));
		assertEquals("1", post(feed, 0).getRe_num());
		assertEquals("1", post(feed, 0).getPraise());
		exp.findViewById(R.id.exp_cons_rl_ksjq).performClick();
		// The exam-skills tab holds 3 articles; row 2 is the third.
		waitFor(() -> exp.findViewById(R.id.fragment_test_tech_prlv) != null && rows(exp.findViewById(R.id.fragment_test_tech_prlv)) == 3);
		clickRow(exp.findViewById(R.id.fragment_test_tech_prlv), 2);
		article(exp, "应试技巧：执业药师第3期");
	}

	@Test
	public void praiseNeedsLoginAndCountsOncePerUser() throws Exception {
		// Not logged in here, so praising must be refused.
		MainActivity main = informationTab();
		main.findViewById(R.id.information_ll_jyxd).performClick();
		Activity exp = next(main);
		View feed = exp.findViewById(R.id.fragment_examin_ilv);
		waitFor(() -> rows(feed) == 10);
		ListAdapter a = ((ListView) feed).getAdapter();
		// The row is bound outside the list, but its praise icon still triggers the adapter's
		// click handler.
		a.getView(0, null, (ViewGroup) feed).findViewById(R.id.item_exam_frag_ivzan).performClick();
		waitFor(() -> "请先登录".equals(toast()));

		login();
		// The screen is opened again after login so the feed loads as this user.
		main.findViewById(R.id.information_ll_jyxd).performClick();
		ActivityController<? extends Activity> expc = nextController(main);
		View feed2 = expc.get().findViewById(R.id.fragment_examin_ilv);
		waitFor(() -> rows(feed2) == 10);
		// The first post starts with one praise from someone else.
		assertEquals("1", post(feed2, 0).getPraise());
		ListAdapter a2 = ((ListView) feed2).getAdapter();
		a2.getView(0, null, (ViewGroup) feed2).findViewById(R.id.item_exam_frag_ivzan).performClick();
		waitFor(() -> "点赞成功".equals(toast()));
		expc.pause().resume();
		waitFor(() -> rows(feed2) > 0 && "true".equals(post(feed2, 0).getIs_praise()));
		// This user's praise raises it to 2.
		assertEquals("2", post(feed2, 0).getPraise());
		((ListView) feed2).getAdapter().getView(0, null, (ViewGroup) feed2).findViewById(R.id.item_exam_frag_ivzan).performClick();
		// The repeat is refused at once, with no wait, because the row already shows the post as
		// praised.
		assertEquals("你已赞过", toast());
		// The store is locked for the read; exactly two praise records for post 1 shows the
		// refused repeat was never saved.
		synchronized (server.store) {
			assertEquals(2, server.store.find("praises", "ttrid", "1").size());
		}
	}

	@Test
	public void teacherTabsListTheCourseTeachersAndOpenDetails() {
		login();
		MainActivity main = informationTab();
		main.findViewById(R.id.information_ll_mstj).performClick();
		Activity rec = next(main);
		ViewPager pager = rec.findViewById(R.id.teach_recom_pager);
		// ViewPager creates only the current page and its neighbour, so 2 of the 4 tabs exist; the
		// first course has 2 teachers, the second 1.
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2
				&& rows(pager.getChildAt(0).findViewById(R.id.teacher_recom_list)) == 2
				&& rows(pager.getChildAt(1).findViewById(R.id.teacher_recom_list)) == 1);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("药学专业知识（二）", pager.getAdapter().getPageTitle(1));
		clickRow(pager.getChildAt(0).findViewById(R.id.teacher_recom_list), 0);
		Activity details = next(rec);
		waitFor(() -> text(details.getWindow().getDecorView(), R.id.teach_details_tv_nick).equals("王老师"));
		assertEquals("条理清晰，重点突出", text(details.getWindow().getDecorView(), R.id.teach_details_tv_style));
		// The detail list holds the teacher's 2 entries.
		assertEquals(2, rows(details.findViewById(R.id.teach_details_hlv)));

		// turned: the system rebuilds the tabs, each still for its course
		ViewPager turned = org.robolectric.Robolectric.buildActivity(TeacherRecommendActivity.class, rec.getIntent()).setup().recreate().get()
				.findViewById(R.id.teach_recom_pager);
		// recreate stands in for a configuration change; after rebuilding, the second page must
		// still show its own course's single teacher.
		waitFor(() -> turned.getChildCount() == 2 && rows(turned.getChildAt(1).findViewById(R.id.teacher_recom_list)) == 1);
	}

	@Test
	public void forumOpensItsAddressAndVideoTeachingSaysItIsComing() {
		String forum = "http://buluo.qq.com/mobile/barindex.html?_bid=128&_wv=1027&bid=309607";
		MainActivity main = informationTab();
		// The forum button opens the address in an outside browser through ACTION_VIEW;
		// LearningForumActivity loads the same address in its own WebView.
		main.findViewById(R.id.information_ll_xxlt).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(forum, browser.getDataString());
		Activity inApp = start(LearningForumActivity.class);
		assertEquals(forum, shadowOf((WebView) inApp.findViewById(R.id.learn_forum_wv_web)).getLastLoadedUrl());
		// Video teaching only shows a toast.
		start(VideoTeachActivity.class);
		assertEquals("最新视频整理中...", toast());
	}
}
