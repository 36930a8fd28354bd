package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;


import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Chapter practice (章节练习) from the home tile, its analysis screen and its result page. */
public class ChapterTest extends AppTestBase {

	/** Logs in, opens the app and picks the course 1011 in the home page's course popup. */
	static MainActivity home() {
		login();
		MainActivity main = start(MainActivity.class);
		waitFor(() -> {
			main.findViewById(R.id.top_ll_left).performClick();
			ListView right = popup().getContentView().findViewById(R.id.pop_listview_right);
			return right.getAdapter() != null && right.getAdapter().getCount() > 0;
		});
		ListView right = popup().getContentView().findViewById(R.id.pop_listview_right);
		right.performItemClick(right.getAdapter().getView(0, null, right), 0, 0);
		assertEquals("1011", pref("course_id"));
		return main;
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The pager's page at position i (FragmentPagerAdapter's tag). */
	static View page(FragmentActivity a, int pagerId, int i) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + i);
		return f.getView();
	}

	/** The option (check box) of a question page; options have the ids 0, 1, 2... */
	static void option(View page, int i) {
		page.findViewById(i).performClick();
		waitFor(() -> true);
	}

	/** Latest answer of user 1 to a question ("1" right, "0" wrong), or null. */
	String answered(String qid) {
		synchronized (server.store) {
			return server.store.latestAnswers("1", null).get(qid);
		}
	}

	/** Home → 章节练习 → section 2001's 做题 or 继续 button → the next screen. */
	static Activity openSection(MainActivity main) {
		main.findViewById(R.id.home_page_ll_zjlx).performClick();
		Activity chapters = next(main);
		ExpandableListView elv = chapters.findViewById(R.id.module_exam_elv);
		waitFor(() -> elv.getExpandableListAdapter() != null);
		View row = elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv);
		row.findViewById(R.id.item_modulexam_item_btn).performClick();
		return chapters;
	}

	static ChapterPracticeActivity practise(MainActivity main) {
		Activity chooser = next(openSection(main));
		assertEquals("第一节 药物的来源与分类", text(chooser.getWindow().getDecorView(), R.id.choose_meq_title));
		chooser.findViewById(R.id.choose_meq_btnstart).performClick();
		ChapterPracticeActivity p = (ChapterPracticeActivity) next(chooser);
		waitFor(() -> p.getList().size() > 0);
		return p;
	}

	@Test
	public void practisesASectionWithGradingCardAndResult() {
		ChapterPracticeActivity p = practise(home());
		assertEquals(10, p.getList().size());
		// 1: single choice, B is right
		View q1 = page(p, R.id.chapter_practice_vp, 0);
		assertEquals("单选题", text(q1, R.id.item_chapter_practice_tv_tx));
		option(q1, 1);
		waitFor(() -> "1".equals(answered("10001")));
		assertEquals(View.VISIBLE, q1.findViewById(R.id.item_chapter_practice_ll_answer).getVisibility());
		waitFor(() -> text(q1, R.id.item_chapter_practice_tv_tj).length() > 0);
		// 2 (auto-turn is on by default): multiple choice, AC is right; B is ticked and unticked
		assertEquals(1, ((ViewPager) p.findViewById(R.id.chapter_practice_vp)).getCurrentItem());
		View q2 = page(p, R.id.chapter_practice_vp, 1);
		option(q2, 0);
		option(q2, 1);
		option(q2, 1);
		option(q2, 2);
		p.findViewById(R.id.chapter_practice_ll_answer).performClick();
		waitFor(() -> "1".equals(answered("10002")));
		// 3: true/false, the answer is 错误; 正确 is wrong and lands in the mistakes
		p.findViewById(R.id.chapter_practice_iv_right).performClick();
		option(page(p, R.id.chapter_practice_vp, 2), 0);
		waitFor(() -> "0".equals(answered("10003")));
		synchronized (server.store) {
			assertEquals(1, server.store.find("mistakes", "aid", "1", "qid", "10003", "type", "0").size());
			assertEquals("章节练习", server.store.find("answers", "aid", "1", "qid", "10003").get(0).get("title"));
			assertEquals(1, server.store.find("records", "aid", "1", "chapter_id", "1001", "section_id", "2001", "qtype", "0").size());
		}
		// answer card → finish → result popup
		p.findViewById(R.id.chapter_practice_ll_card).performClick();
		View card = popup().getContentView();
		assertEquals(10, ((GridView) card.findViewById(R.id.popup_exam_card_gv)).getAdapter().getCount());
		card.findViewById(R.id.popup_exam_card_btnend).performClick();
		View result = popup().getContentView();
		assertEquals("3道", text(result, R.id.popup_chapter_result_tv_yzt));
		assertEquals("2道", text(result, R.id.popup_chapter_result_tv_zdt));
		assertEquals("1道", text(result, R.id.popup_chapter_result_tv_zct));
		assertEquals("66.67%", text(result, R.id.popup_chapter_result_tv_zql));
		// 查看解析 → the analysis screen of the same section
		result.findViewById(R.id.popup_chapter_result_btn_ckjx).performClick();
		ChapterPracticeAnswerActivity review = (ChapterPracticeAnswerActivity) next(p);
		waitFor(() -> review.getList().size() > 0);
		View r1 = page(review, R.id.chapter_practice_vp, 0);
		assertEquals(View.VISIBLE, r1.findViewById(R.id.item_chapter_practice_ll_answer).getVisibility());
		assertEquals("B", text(r1, R.id.item_chapter_practice_tv_zqda));
	}
}
