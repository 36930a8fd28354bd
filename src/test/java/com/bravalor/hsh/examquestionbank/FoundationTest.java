/*
 * Covers the app's start under Robolectric: the three footer tabs, the course popup and the course
 * prefs, the banner, countdown and rank on the home page, the personal centre before and after
 * login, the update check, and the settings screen. main() builds MainActivity and waits until a
 * course id is stored and the home bar has a title. settings() logs in and walks through 我的 to
 * SettingActivity. Some tests change the server seed's version or a system property before
 * building the activity.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravalor.hsh.examquestionbank.util.TabTopUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, the three tabs, the home page, the personal centre and the settings.
 */
public class FoundationTest extends AppTestBase {

	/** MainActivity with the home page loaded: subject chosen, slides and countdown in. */
	private ActivityController<MainActivity> main() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Both course_id and the home bar's title depend on server replies, so start-up counts as
		// done only when both are set.
		waitFor(() -> !pref("course_id").isEmpty() && TabTopUtil.top_tv_middle1.getText().length() > 0);
		return c;
	}

	private static boolean shown(Activity a, String tag) {
		android.support.v4.app.Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
		// A tab counts as shown only when its tagged fragment exists and is visible.
		return f != null && f.isVisible();
	}

	@Test
	public void tabsSwitch() {
		MainActivity a = main().get();
		// TAG1 is the study tab at start, and TAG2 and TAG3 follow the 资讯 and 我的 footer buttons.
		assertTrue(shown(a, "TAG1"));
		a.findViewById(R.id.main_footbar_infor).performClick();
		waitFor(() -> shown(a, "TAG2"));
		assertFalse(shown(a, "TAG1"));
		a.findViewById(R.id.main_footbar_my).performClick();
		waitFor(() -> shown(a, "TAG3"));
		a.findViewById(R.id.main_footbar_study).performClick();
		waitFor(() -> shown(a, "TAG1"));
	}

	@Test
	public void subjectIsChosenStoredAndShown() {
		MainActivity a = main().get();
		// the first run takes the first major's first sub-course, and the home bar names it
		assertEquals("11", pref("major_id"));
		assertEquals("1011", pref("course_id"));
		assertEquals(pref("course_name"), text(a.getWindow().getDecorView(), R.id.top_tv_middle1));
		a.findViewById(R.id.main_footbar_infor).performClick(); // 资讯 builds its own bar
		waitFor(() -> shown(a, "TAG2"));
		a.findViewById(R.id.main_footbar_study).performClick();
		waitFor(() -> shown(a, "TAG1"));
		a.findViewById(R.id.top_ll_middle).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView left = popup.getContentView().findViewById(R.id.pop_listview_left);
		ListView right = popup.getContentView().findViewById(R.id.pop_listview_right);
		// a course with sub-courses lists them on the right; one without is chosen at once
		assertEquals(2, right.getCount());
		// Left position 1 has no sub-courses, so clicking it stores course 102 and closes the
		// popup at once.
		left.performItemClick(left, 1, 1);
		assertFalse(popup.isShowing());
		assertEquals("102", pref("course_id"));
		assertEquals(pref("course_name"), text(a.getWindow().getDecorView(), R.id.top_tv_middle1));
		// The 资讯 tab keeps its own title in its own top bar, unaffected by the course change.
		assertEquals("资讯", text(a.getSupportFragmentManager().findFragmentByTag("TAG2").getView(), R.id.top_tv_middle1));
	}

	@Test
	public void bannerOpensWebPage() {
		MainActivity a = main().get();
		View banner = a.findViewById(R.id.home_page_icv_banner);
		// The banner's images load asynchronously, so the test waits until a shown image exists.
		waitFor(() -> firstImage(banner) != null);
		firstImage(banner).performClick();
		Activity web = next(a);
		assertTrue(web instanceof HomePageWebActivity);
		assertTrue(web.getIntent().getStringExtra("url").startsWith("http"));
	}

	private static ImageView firstImage(View v) {
		// isShown needs the view and every ancestor visible, so hidden images are skipped and the
		// first visible one in depth-first order is returned.
		if (v instanceof ImageView && v.isShown())
			return (ImageView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ImageView found = firstImage(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void countdownShowsDaysToExamOnFirstStart() {
		MainActivity a = main().get();
		waitFor(() -> a.findViewById(R.id.home_page_ll_countdown).getVisibility() == View.VISIBLE
				&& !text(a.getWindow().getDecorView(), R.id.home_page_tv_countdown_day).isEmpty());
		int days = Integer.parseInt(text(a.getWindow().getDecorView(), R.id.home_page_tv_countdown_day));
		assertTrue(days == 59 || days == 60);
	}

	@Test
	public void rankAndAnsweredCountFromServerAnswers() {
		login("13800000001", "123456"); // user 2: 10 answered, 7 right on course 1011
		ActivityController<MainActivity> c = main();
		// Pausing and resuming the controller runs the resume path again before the count and rank
		// are polled.
		c.pause().resume();
		View root = c.get().getWindow().getDecorView();
		waitFor(() -> text(root, R.id.home_page_tv_dui).equals("10"));
		// With 10 answers and 7 right on course 1011, user 2 ranks first.
		assertEquals("1", text(root, R.id.home_page_tv_myrank));
	}

	@Test
	public void cityComesFromLocation() {
		// The property sets the located city and is cleared in finally, so a failing wait cannot
		// leak it into later tests.
		System.setProperty("kstk.location.city", "北京市");
		try {
			main();
			waitFor(() -> "北京市".equals(TabTopUtil.top_tv_right1.getText().toString()));
		} finally {
			System.clearProperty("kstk.location.city");
		}
	}

	@Test
	public void personalCentreLoggedOutAndIn() {
		MainActivity a = main().get();
		a.findViewById(R.id.main_footbar_my).performClick();
		View root = a.getWindow().getDecorView();
		waitFor(() -> root.findViewById(R.id.person_center_tv_name) != null
				&& text(root, R.id.person_center_tv_name).equals("做题宝"));
		assertEquals("未开通", text(root, R.id.person_center_tv_member));

		// After login a new MainActivity is built, and its name must change from the logged-out
		// label to user 1's nickname.
		login();
		ActivityController<MainActivity> c = main();
		c.get().findViewById(R.id.main_footbar_my).performClick();
		View root2 = c.get().getWindow().getDecorView();
		waitFor(() -> root2.findViewById(R.id.person_center_tv_name) != null
				&& !text(root2, R.id.person_center_tv_name).equals("做题宝")
				&& !text(root2, R.id.person_center_tv_name).isEmpty());
		assertEquals(server.store.user("1").nickname, text(root2, R.id.person_center_tv_name));
		assertEquals(server.store.user("1").major, text(root2, R.id.person_tv_kskm));
	}

	@Test
	public void newerVersionOnServerOpensUpdateDialogAndSameVersionDoesNot() {
		main();
		// With the seeded version, no dialog other than a progress dialog opens.
		assertFalse(updateDialogShown());
		// Raising the server's version to 2.0 makes the next start offer an update.
		server.store.seed.version.version = "2.0";
		main();
		waitFor(FoundationTest::updateDialogShown);
	}

	/** A dialog other than the progress dialog is showing. */
	private static boolean updateDialogShown() {
		// getShownDialogs keeps every dialog shown so far, so only those still showing count, and
		// progress dialogs are left out.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && !(d instanceof ProgressDialog))
				return true;
		return false;
	}

	private SettingActivity settings() {
		login();
		MainActivity a = main().get();
		a.findViewById(R.id.main_footbar_my).performClick();
		// The 我的 fragment's setting row exists only after the tab switch.
		waitFor(() -> a.findViewById(R.id.person_rl_setting) != null);
		a.findViewById(R.id.person_rl_setting).performClick();
		return (SettingActivity) next(a);
	}

	@Test
	public void settingsAboutHelpAndCurrentVersion() {
		SettingActivity s = settings();
		s.findViewById(R.id.setting_ll_gywm).performClick();
		assertTrue(next(s) instanceof AboutActivity);
		s.findViewById(R.id.setting_ll_bzzx).performClick();
		assertTrue(next(s) instanceof CommonProblemActivity);
		// dqbb asks the server for its version on click, and with 2.0 there it opens the update
		// dialog.
		server.store.seed.version.version = "2.0";
		s.findViewById(R.id.setting_ll_dqbb).performClick();
		waitFor(FoundationTest::updateDialogShown);
	}

	@Test
	public void feedbackIsSentAndStored() {
		SettingActivity s = settings();
		s.findViewById(R.id.setting_ll_yjfk).performClick();
		FeedBackActivity f = (FeedBackActivity) next(s);
		((EditText) f.findViewById(R.id.feedback_et)).setText("题目太少");
		f.findViewById(R.id.feedback_btn).performClick();
		waitFor(f::isFinishing);
		// The stored feedback row has the typed text under con and user 1 as aid.
		List<Map<String, String>> stored = server.store.table("feedback");
		assertEquals("题目太少", stored.get(0).get("con"));
		assertEquals("1", stored.get(0).get("aid"));
	}

	@Test
	public void switchAccountAndLogOut() {
		SettingActivity s = settings();
		s.findViewById(R.id.setting_ll_qhzh).performClick();
		// qhzh opens login with isChange true, checked by its intent only.
		Intent change = shadowOf(s).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), change.getComponent().getClassName());
		assertTrue(change.getBooleanExtra("isChange", false));
		// tcdl clears the phone pref, sets id to -1, opens login and finishes the settings screen.
		s.findViewById(R.id.setting_btn_tcdl).performClick();
		assertEquals("", pref("phone"));
		assertEquals("-1", pref("id"));
		assertTrue(next(s) instanceof LoginActivity);
		assertTrue(s.isFinishing());
	}

	@Test
	public void bigPictureShowsThePicture() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigPictureActivity.class)
				.putExtra("pic", "http://203.0.113.10:8080/kstk-api/pic/q10002.png");
		ShowBigPictureActivity a = Robolectric.buildActivity(ShowBigPictureActivity.class, intent).setup().get();
		ImageView iv = a.findViewById(R.id.show_bigpic_iv);
		// The picture from the pic extra loads asynchronously, so the test waits until the
		// ImageView holds a drawable.
		waitFor(() -> iv.getDrawable() != null);
	}

	@Test
	public void alertDialogActivityReturnsItsText() {
		// These extras switch on edit mode with a title and a cancel button, and the typed text
		// comes back as returnValue in the result intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertDialog.class)
				.putExtra(AlertDialog.isEditText, true).putExtra(AlertDialog.isCancel, true)
				.putExtra(AlertDialog.isMsg, false).putExtra(AlertDialog.isTitle, true)
				.putExtra(AlertDialog.edit_hint, "请输入昵称");
		AlertDialog a = Robolectric.buildActivity(AlertDialog.class, intent).setup().get();
		((EditText) a.findViewById(R.id.alert_edit)).setText("小明");
		a.findViewById(R.id.alert_btn_ok).performClick();
		assertEquals("小明", shadowOf(a).getResultIntent().getStringExtra("returnValue"));
		assertTrue(a.isFinishing());

		// message mode hands back the message it shows
		intent = new Intent(RuntimeEnvironment.getApplication(), AlertDialog.class)
				.putExtra(AlertDialog.isMsg, true).putExtra(AlertDialog.msg, "确定退出吗？");
		AlertDialog m = Robolectric.buildActivity(AlertDialog.class, intent).setup().get();
		m.findViewById(R.id.alert_btn_ok).performClick();
		assertEquals("确定退出吗？", shadowOf(m).getResultIntent().getStringExtra("returnValue"));
	}
}
