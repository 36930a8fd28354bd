/*
 * Launches the app as a launcher would: the launch intent is taken from the package manager, its
 * activity class is loaded by name and set up with Robolectric, and the test waits until a
 * course_id preference is stored. collectTexts walks the decor view depth-first and keeps the
 * non-empty texts of shown TextViews; the test prints them, requires the three tab labels, then
 * draws the root into an ARGB_8888 bitmap and saves it as target/main-screen.png. Native graphics
 * mode makes drawing produce real pixels.
 */
package com.bravalor.hsh.examquestionbank;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the activity that the manifest marks MAIN/LAUNCHER, with the kstk-api
 * stand-in on loopback, prints the texts on the main screen and writes target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

	@Test
	public void launcherActivityStartsAndShowsTheHomePage() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		// A stored course_id is the sign that the start-up requests have been answered.
		waitFor(() -> !pref("course_id").isEmpty());

		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("Main screen (" + cls.getSimpleName() + "): " + texts);
		assertTrue(texts.contains("学习") && texts.contains("资讯") && texts.contains("我的"));

		// The root has its size from the layout done by setup; a zero size would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		// The stream is closed even if compress throws.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void collectTexts(View v, List<String> texts) {
		// Hidden and empty views are skipped, but their children are still visited.
		if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
	}
}
