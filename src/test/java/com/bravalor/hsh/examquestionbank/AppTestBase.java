package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.function.BooleanSupplier;

import kstk.KstkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the kstk-api stand-in on loopback for each test and points the HTTP proxy setting at
 * it, so the app's requests to its hosts reach the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected KstkServer server;

	@Before
	public void startServer() {
		server = KstkServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (answers arrive from other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
		return controller.get();
	}

	/** The next activity started from this one, created and resumed. */
	protected static Activity next(Activity from) {
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The number of questions on the answer card that the latest popup shows, on screen a. */
	protected static int cardShown(Activity a) {
		PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = card == null ? null : card.getContentView().findViewById(R.id.popup_exam_card_gv);
		assertTrue("no card showing", grid != null && card.isShowing() && card.getContentView().getContext() == a);
		return grid.getAdapter().getCount();
	}

	/** Signs in through LoginActivity as the seed's test user 1 (13800000000 / 123456). */
	protected static void login() {
		login("13800000000", "123456");
	}

	protected static void login(String phone, String password) {
		LoginActivity activity = start(LoginActivity.class);
		((TextView) activity.findViewById(R.id.login_et_name)).setText(phone);
		((TextView) activity.findViewById(R.id.login_et_pwd)).setText(password);
		activity.findViewById(R.id.login_btn_next).performClick();
		waitFor(activity::isFinishing);
	}

	protected static String pref(String key) {
		return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), key, "");
	}

	/** The rows of a list (0 while it has no adapter). */
	protected static int count(Activity a, int list) {
		AdapterView<?> v = a.findViewById(list);
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
	}

	/** Row i of a list, freshly bound. */
	protected static View row(Activity a, int list, int i) {
		AdapterView<?> v = a.findViewById(list);
		return v.getAdapter().getView(i, null, (ViewGroup) v);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
