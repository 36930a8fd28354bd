/*
 * Drives the account screens end to end under Robolectric: each test starts MainActivity or
 * LoginActivity, clicks and types into real views, and follows every started activity with next(),
 * while the KstkServer from AppTestBase answers the app's requests. Helpers find views in popups,
 * action sheets and freshly bound list rows, and read the server's store under its lock for SMS
 * codes and user fields. Assertions check toasts, preferences the app writes, and store rows, so
 * the tests depend on the store's initial users, such as 13800000000 with password 123456.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.fragment.MyMsgFragment;
import com.bravalor.hsh.examquestionbank.fragment.SysMsgFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kstk.AccountApi;
import kstk.KstkServer;
import kstk.Store;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account area's jobs, each run from MainActivity's "me" tab as a person would. */
public class AccountTest extends AppTestBase {

	/** MainActivity on its "me" tab, with getMyInfo answered. */
	private MainActivity me() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_footbar_my).performClick();
		// Both checks are needed: the member view exists only once the tab's layout is in place,
		// and its text stays empty until the getMyInfo answer arrives.
		waitFor(() -> main.findViewById(R.id.person_center_tv_member) != null
				&& text(main, R.id.person_center_tv_member).length() > 0);
		return main;
	}

	/**
	 * Clicks through the view's own listener; throws NullPointerException if id is not in the
	 * activity's current layout.
	 */
	private static View click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		return v;
	}

	/**
	 * Sets the text directly without focus or key events.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Picks row pos of the ListView id in the latest popup window. */
	private static void pickInPopup(int id, int pos) {
		// Only the most recently shown popup is searched, so the chooser must have been opened
		// just before.
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(id);
		// The item listener receives a null view and pos as both position and id.
		lv.performItemClick(null, pos, pos);
	}

	private static String text(Activity a, int id) {
		// Looks up the id from the activity's decor view and casts it to TextView.
		return text(a.getWindow().getDecorView(), id);
	}

	/** The texts and hints of a view and all within it. */
	private static String words(View v) {
		// Each TextView contributes its text, a space, its hint and a space, so a missing hint
		// shows up as "null"; callers use contains or startsWith on the result.
		String s = v instanceof TextView ? ((TextView) v).getText() + " " + ((TextView) v).getHint() + " " : "";
		// Children are visited in order, depth-first, so the first TextView found decides what
		// startsWith sees.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += words(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** Clicks the item named text of the latest ActionSheetDialog. */
	private static void pickInSheet(String text) {
		// Searches the sheet's item container; children that are not TextViews are skipped.
		ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		// Every item with the exact text is clicked, and nothing happens if none matches.
		for (int i = 0; i < items.getChildCount(); i++)
			if (items.getChildAt(i) instanceof TextView && text.equals(((TextView) items.getChildAt(i)).getText().toString()))
				items.getChildAt(i).performClick();
	}

	/** Hands the result of a finished child activity back to the activity that started it for a result. */
	private static void returnTo(Activity from, Activity child) {
		// Robolectric does not deliver a child's result by itself; passing the child's starting
		// intent lets receiveResult find the request code it was started with.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static int rows(Activity a, int listId) {
		ListView lv = a.findViewById(listId);
		// -1 means the list has no adapter yet, which keeps "not loaded" apart from an empty list
		// when waitFor compares exact counts.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/** Clicks view id inside row pos of the list listId. */
	private static void clickInRow(Activity a, int listId, int pos, int id) {
		ListView lv = a.findViewById(listId);
		// Binds a new row with no convertView instead of using an on-screen child, so the click
		// reaches the listeners the adapter sets in getView even for rows not laid out.
		lv.getAdapter().getView(pos, null, lv).findViewById(id).performClick();
	}

	/** The SMS code the server sent to phone (a person reads it on the phone). */
	private String sentCode(String phone) {
		// The store is locked because the server's threads write it; get(0) throws if no code was
		// recorded for the phone.
		synchronized (server.store) {
			return server.store.find("codes", "phone", phone).get(0).get("code");
		}
	}

	private Store.User user(String phone) {
		synchronized (server.store) {
			// Same lock as sentCode, for reading the user while the server may be changing it.
			return server.store.userByPhone(phone);
		}
	}

	@Test
	public void logInRefusesWrongInputRemembersAndIsSignedOutByANewerLogin() {
		MainActivity main = me();
		click(main, R.id.person_center_tv_name);
		Activity login = next(main);
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.login_et_name, "13800000000");
		// An empty password is refused on the click itself, so the toast is checked without
		// waiting.
		click(login, R.id.login_btn_next);
		assertEquals("密码不能为空", toast());
		type(login, R.id.login_et_pwd, "wrong1");
		click(login, R.id.login_btn_next);
		// A wrong password needs the server's answer, hence the wait.
		waitFor(() -> "密码错误".equals(toast()));
		type(login, R.id.login_et_pwd, "123456");
		click(login, R.id.login_btn_next);
		// A successful login finishes LoginActivity and stores the phone in preferences.
		waitFor(login::isFinishing);
		assertEquals("13800000000", pref("phone"));

		// remembered: a new start shows the user; a login elsewhere makes this one's requests answer -2
		assertEquals("小明", text(me(), R.id.person_center_tv_name));
		synchronized (server.store) {
			// A new single_time in the store, set under its lock, is how the server comes to see a
			// later login for this user.
			user("13800000000").single_time = server.store.newSingleTime();
		}
		MainActivity again = start(MainActivity.class);
		again.findViewById(R.id.main_footbar_my).performClick();
		// Waits for the tab's layout before clicking the wallet row.
		waitFor(() -> again.findViewById(R.id.person_rl_wdqb) != null);
		click(again, R.id.person_rl_wdqb);
		next(again);
		// The dialog comes after the wallet screen's request is answered, so the test waits for it
		// and for its title view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) d.findViewById(R.id.txt_title)).getText().toString().contains("异地登录"));
	}

	@Test
	public void registersWithSmsCodePasswordProvinceAndMajor() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_tv_regist);
		Activity verify = next(login);
		type(verify, R.id.verify_regist_et_phone, "13900000009");
		click(verify, R.id.verify_regist_btn_get);
		waitFor(() -> "验证码已发送".equals(toast()));
		// A seven-character code is refused at once, checked without waiting for the server.
		type(verify, R.id.verify_regist_et_code, "000000x");
		click(verify, R.id.verify_regist_btn_next);
		assertEquals("验证码不正确", toast());
		// The correct code is read from the server's store.
		type(verify, R.id.verify_regist_et_code, sentCode("13900000009"));
		click(verify, R.id.verify_regist_btn_next);
		Activity regist = next(verify);
		// Waits until both chooser rows have click listeners, since clicking before that would do
		// nothing.
		waitFor(() -> regist.findViewById(R.id.rigist_ll_zy).hasOnClickListeners()
				&& regist.findViewById(R.id.rigist_ll_sf).hasOnClickListeners());
		assertTrue(words(regist.findViewById(R.id.rigist_ll_sf)).contains("请选择省份") && words(regist.findViewById(R.id.rigist_ll_zy)).contains("请选择专业"));
		type(regist, R.id.rigist_et_pwd1, "abc123");
		type(regist, R.id.rigist_et_pwd2, "abc123");
		click(regist, R.id.rigist_ll_sf);
		// Province row 1 is 上海, as the assertion below confirms.
		pickInPopup(R.id.la_lv_pros, 1);
		click(regist, R.id.rigist_ll_zy);
		// Major row 1 gives major_id "12" in preferences after registering.
		pickInPopup(R.id.la_lv_majors, 1);
		assertEquals("上海", text(regist, R.id.rigist_tv_sf_font));
		click(regist, R.id.rigist_btn_next);
		waitFor(regist::isFinishing);
		assertEquals("13900000009", pref("phone"));
		assertEquals("12", pref("major_id"));
		// The province chosen in the popup reached the server's user record.
		assertEquals("上海", user("13900000009").province);

		// an already registered phone gets no code
		LoginActivity login2 = start(LoginActivity.class);
		click(login2, R.id.login_tv_regist);
		Activity verify2 = next(login2);
		type(verify2, R.id.verify_regist_et_phone, "13800000000");
		click(verify2, R.id.verify_regist_btn_get);
		waitFor(() -> "该手机号已注册".equals(toast()));
	}

	@Test
	public void resetsAForgottenPasswordAndChangesIt() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_tv_forget);
		Activity verify = next(login);
		type(verify, R.id.verify_pwd_et_phone, "13800000000");
		click(verify, R.id.verify_pwd_btn_get);
		waitFor(() -> "验证码已发送".equals(toast()));
		// The reset code is read from the store, as for registration.
		type(verify, R.id.verify_pwd_et_code, sentCode("13800000000"));
		click(verify, R.id.verify_pwd_btn_next);
		Activity forget = next(verify);
		type(forget, R.id.forgetpwd_et_new1, "654321");
		type(forget, R.id.forgetpwd_et_new2, "654321");
		click(forget, R.id.forgetpwd_btn);
		waitFor(forget::isFinishing);
		// Logging in with the new password shows the reset reached the server; id "1" is that
		// user's id.
		login("13800000000", "654321");
		assertEquals("1", pref("id"));

		MainActivity main = me();
		click(main, R.id.person_rl_setting);
		Activity setting = next(main);
		click(setting, R.id.setting_ll_xgmm);
		Activity change = next(setting);
		// The old password "123456" no longer holds after the reset; the refusal is checked
		// without waiting.
		type(change, R.id.changepwd_et_old, "123456");
		click(change, R.id.changepwd_btn);
		assertEquals("原始密码错误", toast());
		type(change, R.id.changepwd_et_old, "654321");
		type(change, R.id.changepwd_et_new1, "abcdef");
		type(change, R.id.changepwd_et_new2, "abcdef");
		click(change, R.id.changepwd_btn);
		waitFor(change::isFinishing);
		// The server's record holds the new password, so the change went through.
		assertEquals("abcdef", user("13800000000").password);
	}

	@Test
	public void editsAvatarNicknameSexAndProvince() throws Exception {
		login();
		MainActivity main = me();
		click(main, R.id.person_center_tv_name);
		Activity msg = next(main);
		// The province row's listener marks that the profile screen is ready.
		waitFor(() -> msg.findViewById(R.id.personmsg_ll_bksf).hasOnClickListeners());

		click(msg, R.id.personmsg_ll_tx); // avatar: album, then the system crop writes the picture
		pickInSheet("手机相册");
		// The album pick is an activity start that is captured, not run; its result is fed back
		// with a content Uri.
		Intent pick = shadowOf(msg).getNextStartedActivity();
		shadowOf(msg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(msg).getNextStartedActivity();
		// The crop request names its output file in EXTRA_OUTPUT; writing a few bytes there takes
		// the place of the crop app's work.
		File cut = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(cut.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		shadowOf(msg).receiveResult(crop, Activity.RESULT_OK, null);
		// The upload is done once the user's logo in the store points under /files/u.
		waitFor(() -> user("13800000000").logo.contains("/files/u"));

		click(msg, R.id.personmsg_ll_nc);
		// The nickname editor is its own activity, so its result is handed back with returnTo.
		Activity dialog = next(msg);
		type(dialog, R.id.alert_edit, "新昵称");
		click(dialog, R.id.alert_btn_ok);
		returnTo(msg, dialog);
		waitFor(() -> "新昵称".equals(pref("nickname")));

		click(msg, R.id.personmsg_ll_xb);
		pickInSheet("女");
		waitFor(() -> "女".equals(pref("sex")));
		click(msg, R.id.personmsg_ll_bksf);
		// Province row 2 is 广东.
		pickInPopup(R.id.la_lv_pros, 2);
		waitFor(() -> "广东".equals(pref("province")));
		assertEquals("广东", user("13800000000").province);
		assertEquals("女", user("13800000000").sex);

		// A new MainActivity shows the new nickname as the user name.
		assertEquals("新昵称", text(me(), R.id.person_center_tv_name));
	}

	@Test
	public void listsAddsEditsDefaultsAndDeletesAddresses() {
		login();
		MainActivity main = me();
		click(main, R.id.person_center_tv_name);
		Activity msg = next(main);
		click(msg, R.id.personmsg_ll_dz);
		Activity list = next(msg);
		// The list starts with the user's one existing address.
		waitFor(() -> rows(list, R.id.myaddr_ilv_shdi) == 1);

		click(list, R.id.top_ll_right);
		Activity add = next(list);
		type(add, R.id.address_et_name, "李四");
		type(add, R.id.address_et_phone, "13911112222");
		type(add, R.id.address_et_local, "上海市浦东新区1号");
		click(add, R.id.address_btn_save);
		waitFor(add::isFinishing);
		// Returning the add screen's result makes the list reload, which then shows two rows.
		returnTo(list, add);
		waitFor(() -> rows(list, R.id.myaddr_ilv_shdi) == 2);

		// Row 1 is the new address, as the name check below confirms.
		clickInRow(list, R.id.myaddr_ilv_shdi, 1, R.id.item_myadd_edit);
		Activity edit = next(list);
		assertEquals("李四", text(edit, R.id.edit_recadd_et_name));
		type(edit, R.id.edit_recadd_et_local, "上海市徐汇区2号");
		click(edit, R.id.edit_recadd_btn_save);
		waitFor(edit::isFinishing);
		returnTo(list, edit);
		// The change is checked in the store, since the list row may not show the full address.
		waitFor(() -> server.store.find("addresses", "address", "上海市徐汇区2号").size() == 1);

		clickInRow(list, R.id.myaddr_ilv_shdi, 1, R.id.item_myadd_default); // the click checks the box
		// Making the edited address the default sets its status to "1".
		waitFor(() -> "1".equals(server.store.find("addresses", "address", "上海市徐汇区2号").get(0).get("status")));
		// The former default, the address with id 1, drops to "0", so only one default remains.
		assertEquals("0", server.store.find("addresses", "id", "1").get(0).get("status"));

		clickInRow(list, R.id.myaddr_ilv_shdi, 0, R.id.item_myadd_delete);
		// Deletion waits for the confirmation dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(list, R.id.myaddr_ilv_shdi) == 1);
		// The remaining address of user 1 is the edited one, so row 0 was the original address.
		assertEquals("上海市徐汇区2号", server.store.find("addresses", "aid", "1").get(0).get("address"));
	}

	@Test
	public void showsWalletAndTopUpsStayUnpaid() {
		login();
		MainActivity main = me();
		click(main, R.id.person_rl_wdqb);
		Activity wallet = next(main);
		// The store keeps money in hundredths: 2000 is shown as ￥20.0.
		waitFor(() -> text(wallet, R.id.my_wallet_tv_balance).equals("￥20.0") && rows(wallet, R.id.my_wallet_ilv) == 1);
		click(wallet, R.id.my_wallet_btn_recharge);
		Activity pur = next(wallet);
		((TextView) pur.findViewById(R.id.pur_item_et_money)).getEditableText().append("十元"); // the amount takes numbers only
		// The appended Chinese text is filtered out entirely, leaving the field empty.
		assertEquals("", text(pur, R.id.pur_item_et_money));

		type(pur, R.id.pur_item_et_money, "50");
		// WeChat is chosen before paying; the Alipay row is chosen later the same way.
		click(pur, R.id.pur_item_rl_wx);
		click(pur, R.id.pur_item_btn_pay);
		// The result screen starts only after the order request is answered, so the test waits for
		// it.
		waitFor(() -> shadowOf(pur).peekNextStartedActivity() != null);
		Activity wx = next(pur);
		// No payment happens, so the WeChat result screen reports a cancellation.
		assertTrue(text(wx, R.id.wx_alert_message).contains("用户取消支付"));
		// Typing 50 stores an unpaid order with tof "5000", the same hundredths as the balance.
		assertEquals("5000", server.store.find("orders", "aid", "1", "status", "0").get(0).get("tof"));

		click(pur, R.id.pur_item_rl_zfb);
		click(pur, R.id.pur_item_btn_pay);
		waitFor(() -> shadowOf(pur).peekNextStartedActivity() != null);
		Activity ali = next(pur);
		assertTrue(text(ali, R.id.alipay_alert_message).contains("用户中途取消"));
		// Each channel left one unpaid order, two in all.
		assertEquals(2, server.store.find("orders", "aid", "1", "status", "0").size());
		// The balance stays 2000 (￥20.0), since neither top-up was paid.
		assertEquals("2000", user("13800000000").money);
	}

	@Test
	public void becomesAMemberBySharing() {
		login();
		MainActivity main = me();
		// A user who is not a member sees 未开通.
		assertEquals("未开通", text(main, R.id.person_center_tv_member));
		click(main, R.id.person_center_ll_member);
		Activity zero = next(main);
		// The share task reads 未完成 once the screen has loaded.
		waitFor(() -> text(zero, R.id.zero_mem_tv_share_wwc).equals("未完成"));
		assertTrue(words(zero.findViewById(R.id.zero_mem_ll_phone)).contains("手机注册") && words(zero.findViewById(R.id.zero_mem_ll_share)).contains("分享"));
		click(zero, R.id.zero_mem_ll_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick(); // 确认分享
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 微信朋友圈
		// Sharing makes the server set is_member, which the app copies into preferences.
		waitFor(() -> "1".equals(pref("is_member")));
		assertEquals("1", user("13800000000").is_member);
		assertEquals("已完成", text(zero, R.id.zero_mem_tv_share_wwc));
		// After sharing, the "me" tab reads 会员1级.
		assertEquals("会员1级", text(me(), R.id.person_center_tv_member));
	}

	/** Picks major pos of department dep in the major chooser's expandable list. */
	private static void pickMajor(Activity a, int dep, int pos) {
		// The adapter appears only after the majors load, so the test waits for it.
		waitFor(() -> ((ExpandableListView) a.findViewById(R.id.cho_major_elv)).getExpandableListAdapter() != null);
		ExpandableListView elv = a.findViewById(R.id.cho_major_elv);
		// Each department's only child row holds a GridView of its majors, so child 0 of group dep
		// is bound to reach it.
		GridView grid = elv.getExpandableListAdapter().getChildView(dep, 0, true, null, elv).findViewById(R.id.item_major_child_igv);
		// A null view is passed, with pos as both position and id.
		grid.performItemClick(null, pos, pos);
	}

	@Test
	public void choosesMajorThenSubjectAndTheHomeShowsIt() {
		MainActivity main = me(); // logged out: the major goes to preferences, then the subject screen
		click(main, R.id.person_rl_kskm);
		Activity majors = next(main);
		pickMajor(majors, 0, 0);
		Activity subject = next(majors);
		// The right-hand list holds the subjects of the chosen major, two here.
		waitFor(() -> rows(subject, R.id.choose_sub_lv_right) == 2);
		ListView right = subject.findViewById(R.id.choose_sub_lv_right);
		// Subject row 1 sets course_id to "1012" at once and opens the home screen.
		right.performItemClick(null, 1, 1);
		assertEquals("1012", pref("course_id"));
		Activity home = next(subject);
		// The home title shows the chosen subject's name once it has loaded.
		waitFor(() -> "药学专业知识（二）".equals(text(home, R.id.top_tv_middle1)));
		assertEquals("执业药师", text(me(), R.id.person_tv_kskm)); // getMyInfo names the chosen major
	}

	@Test
	public void changesTheMajorOfALoggedInUserFromTheUnlaunchedChooser() {
		login();
		Activity majors = start(ChooseMajorsActivity.class); // nothing in the app launches it
		// Department 0, major 1 is 护士资格, which has id 12, as in the registration test.
		pickMajor(majors, 0, 1);
		// With a user logged in, the chooser finishes after saving instead of opening the subject
		// screen.
		waitFor(majors::isFinishing);
		assertEquals("12", pref("major_id"));
		assertEquals("护士资格", user("13800000000").major);
		MainActivity me = me();
		assertEquals("护士资格", text(me, R.id.person_tv_kskm));
		// The row's first TextView carries its label 考试科目.
		assertTrue(words(me.findViewById(R.id.person_rl_kskm)).startsWith("考试科目"));
	}

	private static int adapterRows(AdapterView<?> v) {
		Adapter a = v.getAdapter();
		// Unwraps a HeaderViewListAdapter so header and footer views are not counted: six posts
		// plus one header count as 6, not 7.
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		return a == null ? -1 : a.getCount();
	}

	@Test
	public void likesAndRepliesToMyPostsAndPagesSystemMessages() {
		// Twenty system messages are added before the app loads any.
		for (int i = 0; i < 20; i++) server.store.add("sysmessages", "title", "通知" + i, "content", "内容" + i);
		login("13800000001", "123456"); // user 2 owns posts 1, 3, 5, 7, 9, 11
		MainActivity main = me();
		click(main, R.id.person_center_ll_message);
		Activity messages = next(main);
		// Checks both tab labels at once by joining them.
		assertEquals("我的消息系统消息", text(messages, R.id.msg_tv_my_msg) + text(messages, R.id.msg_tv_sys_msg));
		ListView mine = messages.findViewById(R.id.fragment_my_msg_ilv);
		waitFor(() -> adapterRows(mine) == 6);
		// Row 1 is post 3, as the praise check below shows.
		mine.getAdapter().getView(1, null, mine).findViewById(R.id.item_my_msg_ivzan).performClick();
		waitFor(() -> "点赞成功".equals(toast()));
		mine.getAdapter().getView(1, null, mine).findViewById(R.id.item_my_msg_ivzan).performClick(); // list not reloaded yet
		waitFor(() -> "你已赞过".equals(toast()));
		// Only one praise row exists for post 3 and user 2, so the second like was refused.
		assertEquals(1, server.store.find("praises", "ttrid", "3", "aid", "2").size());

		mine.performItemClick(null, 0, 0); // post 1: 2 replies, 1 liker
		MyMessageDetailsActivity details = (MyMessageDetailsActivity) next(messages);
		AdapterView<?> replies = details.findViewById(R.id.mymsg_deta_ilv), likers = details.findViewById(R.id.mymsg_deta_igv);
		// The seeded replies and likers of post 1 are loaded.
		waitFor(() -> adapterRows(replies) == 2 && adapterRows(likers) == 1);
		type(details, R.id.mymsg_deta_et_edit, "谢谢大家");
		click(details, R.id.mymsg_deta_btn_ok);
		// Sending a reply adds it to the list, three rows in all.
		waitFor(() -> adapterRows(replies) == 3);
		assertEquals("3", text(details, R.id.mymsg_deta_tv_eva));
		click(details, R.id.mymsg_deta_iv_zan);
		waitFor(() -> adapterRows(likers) == 2);
		// Liking adds user 2, making two likers, and the count text follows.
		assertEquals("2", text(details, R.id.mymsg_deta_tv_zan));
		details.onPullDownToRefresh(null); // the pull-down gesture's callback refills both lists
		waitFor(() -> adapterRows(replies) == 3 && adapterRows(likers) == 2);

		click(messages, R.id.msg_rl_sys_msg);
		waitFor(() -> messages.findViewById(R.id.sys_msg_lv) != null);
		PullToRefreshListView sys = messages.findViewById(R.id.sys_msg_lv);
		// The first load shows 20 rows.
		waitFor(() -> adapterRows(sys.getRefreshableView()) == 20);
		((PullToRefreshBase.OnRefreshListener2<ListView>) ((MessageActivity) messages).getSupportFragmentManager()
				.findFragmentByTag(SysMsgFragment.class.getName())).onPullUpToRefresh(sys);
		// The pull-up appends 3 more rows, 23 in all.
		waitFor(() -> adapterRows(sys.getRefreshableView()) == 23);
	}

	private static int page(Object fragment) {
		try {
			// Reads the fragment's private int field page by reflection; a missing field fails the
			// test with an AssertionError.
			java.lang.reflect.Field f = fragment.getClass().getDeclaredField("page");
			f.setAccessible(true);
			return f.getInt(fragment);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** My posts: a failed or empty pull-up keeps the page count, and a failed reload leaves an empty list that lays out. */
	@Test
	public void myPostsPageOnAfterAFailedOrEmptyPullUpAndAFailedReloadEmptiesTheList() {
		// Six more posts for user 2, added before login.
		for (int i = 0; i < 6; i++) server.store.add("posts", "aid", "2", "content", "心得" + i);
		login("13800000001", "123456"); // user 2 now has 12 posts
		MainActivity main = me();
		click(main, R.id.person_center_ll_message);
		MessageActivity messages = (MessageActivity) next(main);
		ListView mine = messages.findViewById(R.id.fragment_my_msg_ilv);
		@SuppressWarnings("unchecked")
		PullToRefreshBase.OnRefreshListener2<ScrollView> fragment = (PullToRefreshBase.OnRefreshListener2<ScrollView>) messages
				.getSupportFragmentManager().findFragmentByTag(MyMsgFragment.class.getName());
		// The first page shows 10 of the 12 posts.
		waitFor(() -> adapterRows(mine) == 10);
		// The request's handler is replaced by one that fails with this message.
		server.handle("infomation/getMyTestResult", r -> KstkServer.fail("网络不给力"));
		fragment.onPullUpToRefresh(null);
		waitFor(() -> "网络不给力".equals(toast()));
		// Registering the AccountApi again restores the normal handlers.
		new AccountApi().register(server);
		fragment.onPullUpToRefresh(null);
		// Page 2 adds the last 2 posts, 12 rows in all.
		waitFor(() -> adapterRows(mine) == 12);
		fragment.onPullUpToRefresh(null); // page 3 is empty
		// The empty page 3 leaves the page count at 2.
		waitFor(() -> page(fragment) == 2);
		for (int i = 0; i < 10; i++) server.store.add("posts", "aid", "2", "content", "新心得" + i);
		fragment.onPullUpToRefresh(null); // page 3 again, now the two oldest posts
		// With 22 posts and 10 to a page, page 3 holds 2 posts, so the rows go from 12 to 14.
		waitFor(() -> adapterRows(mine) == 14);

		server.handle("infomation/getMyTestResult", r -> KstkServer.fail("网络不给力"));
		// Clears the earlier toast with the same text, so the wait below sees only the new one.
		ShadowToast.reset();
		fragment.onPullDownToRefresh(null);
		waitFor(() -> "网络不给力".equals(toast()));
		// Changing the size forces a layout pass, after which the emptied list has no children.
		mine.layout(0, 0, mine.getWidth() + 1, mine.getHeight() + 1); // the next layout pass
		// The failed reload left the list with no rows.
		assertEquals(0, mine.getChildCount());
	}
}
