package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 模拟考试: the paper list and buying, overview, practice and review, timed test, results and rankings. */
public class SimulationTest extends AppTestBase {

	/** Logs in as user 1, picks course 1011 and opens 模拟考试 from the home tab. */
	private SimulationTestActivity openList() {
		login();
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "course_id", "1011");
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.home_page_ll_mnks).performClick();
		SimulationTestActivity list = (SimulationTestActivity) next(main);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
		return list;
	}

	private static ListAdapter rows(SimulationTestActivity list) {
		return ((ListView) list.findViewById(R.id.simulation_test_ilv)).getAdapter();
	}

	private static View row(SimulationTestActivity list, int i) {
		return rows(list).getView(i, null, (ViewGroup) list.findViewById(R.id.simulation_test_ilv));
	}

	/** Clicks the view under root that shows exactly this text. */
	private static void click(View root, String label) {
		View v = find(root, label);
		assertNotNull("no view " + label, v);
		v.performClick();
	}

	private static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null) return found;
			}
		return null;
	}

	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The view of question page i of a screen's ViewPager. */
	private static View page(Activity a, int pagerId, int i) {
		ViewPager vp = (ViewPager) a.findViewById(pagerId);
		return ((Fragment) ((android.support.v4.app.FragmentStatePagerAdapter) vp.getAdapter()).getItem(i)).getView();
	}

	/** Waits for the next activity that a started from. */
	private static android.content.Intent started(Activity a) {
		android.content.Intent[] next = new android.content.Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the free paper 3001's overview from the list. */
	private ExamPaperAnalysisActivity openOverview() {
		SimulationTestActivity list = openList();
		row(list, 0).findViewById(R.id.item_simulation_test_btn).performClick();
		ExamPaperAnalysisActivity overview = (ExamPaperAnalysisActivity) next(list);
		waitFor(() -> text(overview.getWindow().getDecorView(), R.id.exam_paper_analysis_tv_zf).equals("总分:10"));
		return overview;
	}

	@Test
	public void listPagesAndBuysByBalance() {
		SimulationTestActivity list = openList();
		assertEquals("药学专业知识（一）模拟试卷（第2套）", text(row(list, 1), R.id.item_simulation_test_title));
		assertEquals("5.0元", text(row(list, 1), R.id.item_simulation_test_price));
		assertEquals("购买", text(row(list, 1), R.id.item_simulation_test_btn));
		list.onPullUpToRefresh(null);
		waitFor(() -> rows(list).getCount() == 12);

		row(list, 1).findViewById(R.id.item_simulation_test_btn).performClick();
		click(dialog(), "余额支付");
		waitFor(() -> "购买成功".equals(toast()));
		assertEquals("1500", server.store.user("1").money);
		waitFor(() -> rows(list).getCount() == 10 && text(row(list, 1), R.id.item_simulation_test_btn).equals("答题"));
		assertEquals("1人已购买", text(row(list, 1), R.id.item_simulation_test_do_people));
		row(list, 1).findViewById(R.id.item_simulation_test_btn).performClick();
		assertEquals(ExamPaperAnalysisActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void purchaseRefusedWhenShortAndUnpaidByWeChatOrAlipay() {
		SimulationTestActivity list = openList();
		row(list, 2).findViewById(R.id.item_simulation_test_btn).performClick();
		click(dialog(), "余额支付");
		waitFor(() -> "您的账户余额不足，请充值".equals(toast()));
		assertEquals("2000", server.store.user("1").money);

		row(list, 2).findViewById(R.id.item_simulation_test_btn).performClick();
		click(dialog(), "微信");
		assertEquals("com.bravalor.hsh.examquestionbank.wxapi.WXPayEntryActivity", started(list).getComponent().getClassName());
		row(list, 2).findViewById(R.id.item_simulation_test_btn).performClick();
		click(dialog(), "支付宝");
		android.content.Intent ali = started(list);
		assertEquals("6001", ali.getStringExtra("errCode"));
		for (Map<String, String> o : server.store.find("orders", "exam_id", "3003")) assertEquals("0", o.get("status"));
		assertEquals(2, server.store.find("orders", "exam_id", "3003").size());
		waitFor(() -> rows(list).getCount() == 10);
		assertEquals("购买", text(row(list, 2), R.id.item_simulation_test_btn));
	}
}
