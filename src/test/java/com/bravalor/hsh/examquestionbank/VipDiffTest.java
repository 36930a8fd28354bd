package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** VIP题库, 难点攻克 and 试题详情 (issue 8). */
public class VipDiffTest extends AppTestBase {

	/** The row view of a group (child -1) or child of an expandable list, as the adapter binds it. */
	private static View row(Activity a, int listId, int group, int child) {
		ExpandableListView elv = (ExpandableListView) a.findViewById(listId);
		waitFor(() -> elv.getExpandableListAdapter() != null && elv.getExpandableListAdapter().getGroupCount() > group);
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		return child < 0 ? ad.getGroupView(group, false, null, elv) : ad.getChildView(group, child, false, null, elv);
	}

	/** The page of question n (0-based) in a practice screen's pager, once loaded. */
	private static View page(Activity a, int pagerId, int xhId, int n) {
		ViewPager vp = (ViewPager) a.findViewById(pagerId);
		View[] found = new View[1];
		waitFor(() -> {
			for (int i = 0; i < vp.getChildCount(); i++)
				if (text(vp.getChildAt(i), xhId).startsWith((n + 1) + "/")) found[0] = vp.getChildAt(i);
			return found[0] != null;
		});
		return found[0];
	}

	private static void tick(View page, int optionsId, int option) {
		// The option's CheckBox gets its index as id, so it is found by type.
		View row = ((ViewGroup) page.findViewById(optionsId)).getChildAt(option);
		while (!(row instanceof CheckBox)) row = ((ViewGroup) row).getChildAt(0);
		row.performClick();
	}

	@Test
	public void vipPackagesChaptersAndPractice() {
		login();
		Activity list = Robolectric.buildActivity(VIPQuestionsActivity.class, new Intent()).setup().get();
		View free = row(list, R.id.vip_question_elv, 0, -1);
		assertEquals("VIP题库·药学专业知识（一）精讲", text(free, R.id.item_vip_questions_group_tvtitle));
		assertEquals("做题", text(free, R.id.item_vip_questions_group_btnbuy));
		View paid = row(list, R.id.vip_question_elv, 1, -1);
		assertEquals("￥8/年", text(paid, R.id.item_vip_questions_group_tvhyj));
		assertEquals("立即购买", text(paid, R.id.item_vip_questions_group_btnbuy));
		free.findViewById(R.id.item_vip_questions_group_btnbuy).performClick();
		Activity chapters = next(list);
		View section = row(chapters, R.id.vipque_chapter_elv, 0, 0);
		assertEquals("第一节 药物的分类", text(section, R.id.item_vipque_chapter_item_tv));
		section.findViewById(R.id.item_vipque_chapter_item_btn).performClick();
		Activity practice = next(chapters);
		View q1 = page(practice, R.id.vip_practice_vp, R.id.item_vip_practice_mode_tv_xh, 0);
		assertEquals("1/3", text(q1, R.id.item_vip_practice_mode_tv_xh));
		tick(q1, R.id.item_vip_practice_mode_ll_xx, 1);
		waitFor(() -> !server.store.find("answers", "aid", "1", "qid", "10093").isEmpty());
		assertEquals(View.VISIBLE, q1.findViewById(R.id.item_vip_practice_mode_ll_answer).getVisibility());
	}
}
