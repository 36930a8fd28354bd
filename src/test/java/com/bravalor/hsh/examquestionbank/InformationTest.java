package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The 资讯 area: news, articles, guides, problems, certificates, experience posts, teachers, forum. */
public class InformationTest extends AppTestBase {

	private static MainActivity informationTab() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_footbar_infor).performClick();
		waitFor(() -> main.findViewById(R.id.information_lv) != null);
		return main;
	}

	/** Rows of a list (a PullToRefreshListView's ListView without its loading header/footer). */
	private static int rows(View v) {
		if (v instanceof PullToRefreshListView) v = ((PullToRefreshListView) v).getRefreshableView();
		ListAdapter a = ((AdapterView<?>) v).getAdapter() instanceof ListAdapter ? (ListAdapter) ((AdapterView<?>) v).getAdapter() : null;
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		return a == null ? 0 : a.getCount();
	}

	private static void clickRow(View v, int row) {
		if (v instanceof PullToRefreshListView) v = ((PullToRefreshListView) v).getRefreshableView();
		int headers = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0;
		((AdapterView<?>) v).performItemClick(null, row + headers, 0);
	}

	/** Pulls a PullToRefresh view as a finger would: its registered listener gets the pull. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void pull(View ptr, boolean up) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
		if (up) l.onPullUpToRefresh((PullToRefreshBase) ptr);
		else l.onPullDownToRefresh((PullToRefreshBase) ptr);
	}

	private static Activity article(Activity from, String title) {
		Activity content = next(from);
		waitFor(() -> text(content.getWindow().getDecorView(), R.id.infor_cont_tv_title).equals(title));
		return content;
	}

	@Test
	public void informationTabPagesNewsAndOpensArticlesAndBanners() throws Exception {
		login();
		MainActivity main = informationTab();
		View list = main.findViewById(R.id.information_lv);
		waitFor(() -> rows(list) == 10);
		pull(main.findViewById(R.id.information_sv), true);
		waitFor(() -> rows(list) == 12);
		pull(main.findViewById(R.id.information_sv), true);
		pull(main.findViewById(R.id.information_sv), false);
		waitFor(() -> rows(list) == 10);
		clickRow(list, 1);
		Activity content = article(main, "考试资讯：执业药师第2期");
		assertTrue(shadowOf((WebView) content.findViewById(R.id.infor_cont_wv_web)).getLastLoadData().data.contains("第2期的正文"));

		ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.information_icv_banner)).getChildAt(0);
		waitFor(() -> ((ViewPager) banner).getAdapter() != null && banner.getChildCount() == 2);
		banner.getChildAt(0).performClick();
		article(main, "考试资讯：执业药师第1期");
		banner.getChildAt(1).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(HomePageWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://203.0.113.1/page/slide-5.html", web.getStringExtra("url"));
	}

	@Test
	public void industryInformationListsThreeKindsOfArticles() throws Exception {
		login();
		IndustryInformationActivity ind = start(IndustryInformationActivity.class);
		int[][] tabs = {{R.id.ind_cons_rl_tzgg, R.id.fragment_not_ann_prlv}, {R.id.ind_cons_rl_hyxw, R.id.fragment_ind_news_prlv},
				{R.id.ind_cons_rl_flfg, R.id.fragment_laws_reg_prlv}};
		for (int[] tab : tabs) {
			ind.findViewById(tab[0]).performClick();
			waitFor(() -> ind.findViewById(tab[1]) != null && rows(ind.findViewById(tab[1])) == 3);
			pull(ind.findViewById(tab[1]), true);
			waitFor(() -> !((PullToRefreshBase<?>) ind.findViewById(tab[1])).isRefreshing());
			assertEquals(3, rows(ind.findViewById(tab[1])));
		}
		clickRow(ind.findViewById(R.id.fragment_laws_reg_prlv), 0);
		article(ind, "法律法规：执业药师第1期");
	}

	@Test
	public void examGuideCommonProblemsAndCertificatesShowTheirPages() {
		login();
		MainActivity main = informationTab();
		main.findViewById(R.id.information_ll_kszn).performClick();
		Activity guide = next(main);
		ViewPager pager = guide.findViewById(R.id.exam_guide_pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("报名时间", pager.getAdapter().getPageTitle(1));

		main.findViewById(R.id.main_footbar_my).performClick();
		waitFor(() -> main.findViewById(R.id.person_rl_setting) != null);
		main.findViewById(R.id.person_rl_setting).performClick();
		Activity setting = next(main);
		setting.findViewById(R.id.setting_ll_bzzx).performClick();
		Activity problems = next(setting);
		waitFor(() -> rows(problems.findViewById(R.id.comprob_lv)) == 3);
		ListAdapter a = ((ListView) problems.findViewById(R.id.comprob_lv)).getAdapter();
		assertEquals("如何选择考试科目？", text(a.getView(0, null, null), R.id.item_common_problem_title));

		Activity cert = start(CertificateRegisterActivity.class);
		ViewPager certPager = cert.findViewById(R.id.cerreg_pager);
		waitFor(() -> certPager.getAdapter() != null);
		assertEquals(2, certPager.getAdapter().getCount());
		assertEquals("延续注册", certPager.getAdapter().getPageTitle(1));
	}
}
